<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="urn:com.is21.core.web.paginador" prefix="pag" %>
<%
	java.util.List elementos = new java.util.ArrayList();
	for (int i = 1; i <= 23; i++) {
		elementos.add("Elemento " + i);
	}
	request.setAttribute("elementos", elementos);
	request.setAttribute("vacia", new java.util.ArrayList());
%>
<html>
<head><title>Ejemplo del paginador</title></head>
<body>
<h1>Lista paginada</h1>
<pag:iteradorPaginador listaPrincipal="${elementos}" varId="elemento" tamanio="5" titulo="Ejemplo">
	<pag:iteradorPaginadorEncabezado>
		<table border="1">
		<tr><th>N&uacute;mero</th><th>Elemento</th><th>T&iacute;tulo</th><th>Texto</th><th>Elegido</th></tr>
	</pag:iteradorPaginadorEncabezado>
	<pag:iteradorPaginadorCuerpo>
		<tr>
			<td>${numeroElementoAbs}</td>
			<td>${elemento}</td>
			<td><%= titulo %></td>
			<td><input type="text" name="texto${numeroElementoAbs}" /></td>
			<td><input type="radio" name="elegido" value="${numeroElementoAbs}" /></td>
		</tr>
	</pag:iteradorPaginadorCuerpo>
	<pag:iteradorPaginadorPie>
		</table>
	</pag:iteradorPaginadorPie>
</pag:iteradorPaginador>
<pag:controlPaginador tamanio="3" mostrarIrA="true" />

<h1>Lista vac&iacute;a</h1>
<pag:iteradorPaginador listaPrincipal="${vacia}" mensajeNoDatos="Nada que mostrar">
	<pag:iteradorPaginadorEncabezado>
		<table border="1">
		<tr><th>Elemento</th></tr>
	</pag:iteradorPaginadorEncabezado>
	<pag:iteradorPaginadorCuerpo>
		<tr><td>${elemento}</td></tr>
	</pag:iteradorPaginadorCuerpo>
	<pag:iteradorPaginadorPie>
		</table>
	</pag:iteradorPaginadorPie>
</pag:iteradorPaginador>
</body>
</html>

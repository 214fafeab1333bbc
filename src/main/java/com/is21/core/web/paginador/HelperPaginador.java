/*
 * Helpers for a JSP paginator. getPaginadorId numbers each paginator on the current page and
 * registers its InfoPaginador in a session-scope map keyed by its toString text.
 * guardarVariablesLocales and generarJspFragment build JSP source that looks that object up again
 * and loops over the current range, and escribirFragmentoJsp writes such text to disk.
 * includeJspFragmentPath pulls the generated header, body and footer files into the response, and
 * construirJspControlPaginador renders the navigation bar. The session map must hold the
 * paginator, via getPaginadorId, before any generated scriptlet runs, because those scriptlets
 * fetch it by the same key.
 */
package com.is21.core.web.paginador;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

public class HelperPaginador {

	/**
	 * Session attribute name for the map from each paginator's toString text to its InfoPaginador.
	 */
	public static String PAGINADOR_LISTAPAGINADORES = "PAGINADOR_LISTAPAGINADORES";

	public static String PAGINADOR_CONTADOR_POR_PAGINA = "PAGINADOR_CONTADOR_POR_PAGINA";

	/**
	 * Prefix for session attributes holding a paginator's local variables; the full key is
	 * "PAGINADOR_LOCALATTS.<paginator text>.<variable name>".
	 */
	public static String PAGINADOR_LOCALATTS = "PAGINADOR_LOCALATTS";

	public static String PAGINADOR_FORM_NAME = "PAGINADOR_FORM_NAME";

	/**
	 * Name of the int declared in the generated loop and published as a page attribute; it
	 * restarts at 1 for each rendered page.
	 */
	public static String NUMERO_ELEMENTO_REL = "numeroElementoRel";

	/**
	 * Name of the absolute element number in the generated loop, starting at (paginaActual - 1) *
	 * tamanio + 1; for example page 3 with size 10 starts at 21.
	 */
	public static String NUMERO_ELEMENTO_ABS = "numeroElementoAbs";
	
	public static String PAGE_PAGINADOR_INFO="PAGE_PAGINADOR_INFO";

	/**
	 * Page-scope attribute name read by getExcepciongenerada.
	 */
	public static String PAGE_EXCEPCION="PAGE_EXCEPCION";
	
	/**
	 * Uses the JSP's runtime class name as the page id, so two paginators in one JSP share a page
	 * id and are told apart only by the per-request counter.
	 */
	public static void getPaginadorId(PageContext pageContext, InfoPaginador pagInfo) {
		String pagId = pageContext.getPage().getClass().getName();
		// The map lives in session scope, so it outlives the request and holds paginators from
		// earlier pages too.
		HashMap mapaPaginadores = 
			(HashMap) pageContext.getAttribute(
				PAGINADOR_LISTAPAGINADORES, PageContext.SESSION_SCOPE);
		if (mapaPaginadores == null) {
			mapaPaginadores = new HashMap();
			pageContext.setAttribute(PAGINADOR_LISTAPAGINADORES, mapaPaginadores, PageContext.SESSION_SCOPE);
		}
		
		// The count lives in page scope, so it restarts on every request: the first paginator gets
		// "1", the second "2".
		Integer numPaginadores = (Integer) pageContext.getAttribute(PAGINADOR_CONTADOR_POR_PAGINA,PageContext.PAGE_SCOPE);
		if (numPaginadores==null){
			numPaginadores=new Integer(0);
		}
		numPaginadores=new Integer(numPaginadores.intValue()+1);
		pageContext.setAttribute(PAGINADOR_CONTADOR_POR_PAGINA, numPaginadores,PageContext.PAGE_SCOPE);
		pagInfo.setId(numPaginadores.toString());
		pagInfo.setPaginaId(pagId);
		// Stored only after both setters run, so the key is taken from the object as completed
		// here.
		mapaPaginadores.put(pagInfo.toString(), pagInfo);
	}

	/**
	 * Returns a scriptlet that redeclares each entry of variables in the generated JSP and, as a
	 * side effect, copies each value into the session where that scriptlet reads it back. Each
	 * value must be non-null, since its runtime class name becomes the declared type and the cast.
	 */
	public static String guardarVariablesLocales(
		HashMap variables,
		InfoPaginador paginadorInfo,
		PageContext pageContext) {
		String jspFrag = "";
		jspFrag += "<%\n";
		// The generated code reads the map and the entry that getPaginadorId stored, so that
		// method must already have run in this session.
		jspFrag += "java.util.HashMap mapaPaginadores = (java.util.HashMap)session.getAttribute(\"" + PAGINADOR_LISTAPAGINADORES + "\");\n";
		jspFrag += "com.is21.core.web.paginador.InfoPaginador paginadorInfo = (com.is21.core.web.paginador.InfoPaginador)mapaPaginadores.get(\"" + paginadorInfo.toString() + "\");\n";

		Set nombresAt = variables.keySet();
		
		for (Iterator nombresIt = nombresAt.iterator();	nombresIt.hasNext();) {
			String keyName = (String) nombresIt.next();
			Object valor = variables.get(keyName);
			jspFrag += valor.getClass().getName();
			jspFrag += " " + keyName + " = ";
			jspFrag += "(" + valor.getClass().getName() + ")"; 
			jspFrag += "session.getAttribute(\"" + PAGINADOR_LOCALATTS + "." + paginadorInfo.toString() + "." + keyName + "\");";
			// Written under the exact key that the line generated just above reads; for paginator
			// text "X" and key "fecha" this is "PAGINADOR_LOCALATTS.X.fecha".
			pageContext.setAttribute(PAGINADOR_LOCALATTS + "." + paginadorInfo.toString() + "." + keyName, valor, PageContext.SESSION_SCOPE);
		}
		jspFrag += "\n%>";
		return jspFrag;
	}

	/**
	 * Wraps the body text in sw inside a generated for-loop over the current range. On any failure
	 * it writes error markup into sw and returns sw's whole content, the original body followed by
	 * the error, in place of the loop.
	 */
	public static String generarJspFragment(
		StringWriter sw,
		InfoPaginador paginadorInfo) {
		String jspFrag = "";
		try {
			String claseDeObjeto = paginadorInfo.getVarClass();
			// A null class is treated as empty, which sends control into the inference branch
			// below.
			if (claseDeObjeto == null) {
				claseDeObjeto = "";
			}
	
			if (claseDeObjeto.equalsIgnoreCase("")) {
				IListaPorRangos listaPorRangos;
				listaPorRangos = paginadorInfo.getListaPorRangos();
				if (listaPorRangos == null) {
					throw new Exception("La lista de elementos es vacia; defina el atributo listaPrincipal o listaPorRangos en el tag IteradorPaginador");
				}
				
				// Without an explicit class, the runtime class of element 0 of the whole list
				// becomes the loop variable's type; every element is then cast to it by the
				// generated loop, so all elements must be of that class or a subclass.
				List sublista = paginadorInfo.getListaPorRangos().obtenerSubLista(0,1);
				if (sublista == null || sublista.isEmpty()) {
					throw new Exception("La sub lista de elementos (0,1] es vacia");
				}
				Object objeto1 = sublista.get(0);
				claseDeObjeto = objeto1.getClass().getName();
			}
			
			jspFrag += "<%";
			// The generated code relies on a variable named paginadorInfo being in scope, as
			// declared by the scriptlet from guardarVariablesLocales, so that scriptlet must
			// precede this one.
			jspFrag+="java.util.List listaPorRangos = paginadorInfo.getListaPorRangos().obtenerSubLista(paginadorInfo.getRangoInf(), paginadorInfo.getRangoSup());\n";
			jspFrag+="\tint " + NUMERO_ELEMENTO_REL + "= 1;\n";
			jspFrag+="\tint " + NUMERO_ELEMENTO_ABS + "= (paginadorInfo.getPaginaActual() -1)* paginadorInfo.getTamanio() +1;\n";
			jspFrag+="\tfor (java.util.Iterator iteradorObjetos = listaPorRangos.iterator(); iteradorObjetos.hasNext();) {\n";
			jspFrag+="\t\tObject objectVar = iteradorObjetos.next();\n";
			// varId serves as both a Java identifier and a page attribute name, so it must be a
			// valid identifier.
			jspFrag+="\t\t" + claseDeObjeto + " " + paginadorInfo.getVarId() + " = (" + claseDeObjeto + ")objectVar;\n";
			jspFrag+="\t\tpageContext.setAttribute(\"" + paginadorInfo.getVarId() + "\"," + paginadorInfo.getVarId() + ",javax.servlet.jsp.PageContext.PAGE_SCOPE);\n";
			jspFrag+="\t\tpageContext.setAttribute(\"" + NUMERO_ELEMENTO_REL + "\", new Integer(" + NUMERO_ELEMENTO_REL + ") ,javax.servlet.jsp.PageContext.PAGE_SCOPE);\n";
			jspFrag+="\t\tpageContext.setAttribute(\"" + NUMERO_ELEMENTO_ABS + "\", new Integer(" + NUMERO_ELEMENTO_ABS + ") ,javax.servlet.jsp.PageContext.PAGE_SCOPE);\n";
			jspFrag+="%>";
			// The body is placed between the closing and reopening scriptlet tags, so it is
			// emitted once per element after the three page attributes are set.
			jspFrag+=sw.toString();
			jspFrag+="<%\n";
			// Both counters advance after the body, so inside the body the first element sees
			// numeroElementoRel = 1.
			jspFrag+="\t" + NUMERO_ELEMENTO_REL + "++;\n";
			jspFrag+="\t" + NUMERO_ELEMENTO_ABS + "++;\n";	
			jspFrag+="}\n";
			jspFrag+="\n%>";
			
		} catch (Throwable th){
			mostrarError(sw,th);
			return sw.toString();
		}
		
		return jspFrag;
	}

	/**
	 * Includes three generated files in a fixed order: the name plus "enc", the bare name, then
	 * the name plus "pie". A failure in any include skips the rest and writes error markup to the
	 * page output.
	 */
	public static void includeJspFragmentPath(PageContext context, InfoPaginador paginadorInfo )  {

		String jspFileName = paginadorInfo.toString();
		try {
			context.include("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + "enc" + ".jsp");
			context.include("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + ".jsp");
			context.include("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + "pie" + ".jsp");
		} catch (Throwable th ) {
			mostrarError(context.getOut(),th);
		}
	}

	/**
	 * Same three includes via request dispatchers, for callers that have no PageContext; on
	 * failure the error markup is built in memory and then printed to the response writer.
	 */
	public static void includeJspFragmentPath(HttpServletRequest request, HttpServletResponse response, InfoPaginador paginadorInfo )  {
		String jspFileName = paginadorInfo.toString();
		try {
			
			request.getRequestDispatcher("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + "enc" + ".jsp").include(request, response);
			request.getRequestDispatcher("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + ".jsp").include(request, response);
			request.getRequestDispatcher("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + "pie" + ".jsp").include(request, response);
		} catch (Throwable th ) {
			StringWriter sw = new StringWriter();
			mostrarError(sw,th);
			
            try {
				response.getWriter().print(sw.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes an HTML block with the top message, one row per nested cause (indented wider) and the
	 * stack trace into the same writer. The trace also goes to standard error. Any exception while
	 * writing is caught and printed, so this method does not throw.
	 */
	public static void mostrarError(Writer writer, Throwable th) {
		try {
			writer.write("<div>");
			writer.write("<H1>");
			writer.write("<p>Error generando Contenido:</p>");
			writer.write("</H1>");
			writer.write("<TABLE>");		
				writer.write("<TR>");
					writer.write("<TD WIDTH=\"10PX\">");
					writer.write("</TD>");
					writer.write("<TD>");
					writer.write(th.getMessage());
					writer.write("</TD>");
				writer.write("</TR>");
				Throwable th2 = th.getCause(); 
				while (th2!=null) {
					writer.write("<TR>");
						writer.write("<TD WIDTH=\"30PX\">");
						writer.write("</TD>");
						writer.write("<TD>");
						writer.write(th2.getMessage());
						writer.write("</TD>");
					writer.write("</TR>");	
					th2 = th2.getCause();
				}
				PrintWriter pw = new PrintWriter(writer);
				th.printStackTrace(pw);
				th.printStackTrace(); 
			writer.write("</TABLE>");
			writer.write("</div>");
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Reads the existing file whole and rewrites it only when its content differs from
	 * datos.toString(), so an unchanged fragment leaves the file untouched. datos must be a Writer
	 * whose toString returns its text, such as a StringWriter. Bytes are decoded and encoded with
	 * the platform default charset.
	 */
	public static void escribirFragmentoJsp(Writer datos, String nombreArchivo) throws IOException {
		File fileIn = new File(nombreArchivo);
		String lastJsp = "";
		if (fileIn.canRead()) {
			FileInputStream fis = new FileInputStream(nombreArchivo);
			byte[] buffer = new byte[255];
			int bRead = 0;
			bRead = fis.read(buffer);
			while (bRead >= 0) {
				lastJsp += new String(buffer, 0 , bRead);
				bRead = fis.read(buffer);
					
			}
			fis.close();
		}	
		if (!lastJsp.equals(datos.toString())) {
			FileOutputStream fos = new FileOutputStream(nombreArchivo);
			fos.write(datos.toString().getBytes());
			fos.close();
		}
	}
	
	/**
	 * With crearNuevo true, any InfoPaginador already in page scope is replaced by a fresh one;
	 * otherwise the existing one is returned or lazily created.
	 */
	public static InfoPaginador getPaginadorInfo(PageContext contexto, boolean crearNuevo)  {
		InfoPaginador infoPaginador= null;
		if (crearNuevo) {
			infoPaginador = new InfoPaginador();
			contexto.setAttribute(PAGE_PAGINADOR_INFO, infoPaginador, PageContext.PAGE_SCOPE);
		} else {
			infoPaginador = getPaginadorInfo(contexto); 
		}
		return  infoPaginador;
	}
	public static InfoPaginador getPaginadorInfo(PageContext contexto)  {
		 InfoPaginador infoPaginador = (InfoPaginador) contexto.getAttribute(PAGE_PAGINADOR_INFO, PageContext.PAGE_SCOPE);
		 if (infoPaginador==null){
			 infoPaginador = new InfoPaginador();
			 contexto.setAttribute(PAGE_PAGINADOR_INFO, infoPaginador, PageContext.PAGE_SCOPE);
		 }
		return  infoPaginador;
	}

	/**
	 * Returns null when the attribute is unset.
	 */
	public static Throwable getExcepciongenerada(PageContext contexto)  {
		Throwable excepcion= (Throwable) contexto.getAttribute(PAGE_EXCEPCION, PageContext.PAGE_SCOPE);
		return excepcion;
	}

	/**
	 * Shows a window of tamanioControl page numbers. Example: 95 elements, tamanio 10,
	 * tamanioControl 5, window 2 gives paginaInf 6, paginaSup 10 and paginaMax 10. That shows
	 * pages 6 to 10, a previous link to 5, and disabled next and last. tamanio must be non-zero,
	 * or the division throws ArithmeticException.
	 */
	public static String construirJspControlPaginador(InfoPaginador infoPaginador) {
		String jspOut="";
		jspOut+="  <table class=\"PAGINADOR_MARCO\">";
		jspOut+="  <tr>";
		jspOut+="  <td class=\"PAGINADOR_PREPAGINAS\">&nbsp;</td>";
		int paginaInf =(infoPaginador.getControlInteradorAcutal()-1)*infoPaginador.getTamanioControl()+1;
		int paginaSup = infoPaginador.getControlInteradorAcutal()*infoPaginador.getTamanioControl();
		int mod = infoPaginador.getListaPorRangos().getMaximo() % infoPaginador.getTamanio();
		int paginaMax = infoPaginador.getListaPorRangos().getMaximo() / infoPaginador.getTamanio();
		String onChangeFnc = "";
		if (infoPaginador.getOnChange() != null && !infoPaginador.getOnChange().equals("")) {
			onChangeFnc = infoPaginador.getOnChange();
		}
		
		// On the first window, the first and previous cells are rendered without links.
		if (infoPaginador.getControlInteradorAcutal()==1) {
			jspOut+="  <td class=\"PAGINADOR_PAGINAINICIAL_DES\">";
			jspOut+="</td>";
			jspOut+="  <td class=\"PAGINADOR_PAGINAANTERIOR_DES\"></td>";
		} else {					
			jspOut+="  <td class=\"PAGINADOR_PREPAGINAS\">&nbsp;</td>";
			jspOut+="  <td class=\"PAGINADOR_PAGINAINICIAL\">";
			// Every link calls page-side cambiarPagina with the element whose id is
			// "PAGINADOR_FORM_NAME.<id>", so the form must carry that id, followed by the optional
			// onChange script.
			jspOut+="<a class=\"PAGINADOR_PAGINAINICIAL\" " +
					"href=\"javascript: cambiarPagina(document.getElementById('PAGINADOR_FORM_NAME" 
					+ "."+ infoPaginador.getId()+"'),'"
					+ infoPaginador.toString()
					+ "', '" + 1 + "');" +
							" " + onChangeFnc + "\">" +
							"&nbsp;&nbsp;&nbsp;" +
							"</a>";
			jspOut+="</td>";
			jspOut+="  <td class=\"PAGINADOR_PAGINAANTERIOR\">";
			jspOut+="<a class=\"PAGINADOR_PAGINAANTERIOR\" " +
					"href=\"javascript: cambiarPagina(document.getElementById('PAGINADOR_FORM_NAME"
					+ "."+ infoPaginador.getId()+"'),'"
					+infoPaginador.toString()
					+ "', '" + (paginaInf-1) + "');" +
					" " + onChangeFnc + "\">" +
					"&nbsp;&nbsp;&nbsp;"
					+ "</a></td>";
		}
		
		// Rounds up: 95 / 10 gives 9 with remainder 5, so paginaMax becomes 10, while 100 / 10
		// stays 10.
		if (mod>0) {
			paginaMax++;
		}
		// Stops at paginaMax, so the last window may be shorter; with no elements, paginaMax is 0
		// and no numbers appear.
		for (int i = paginaInf; i <= paginaSup && i <= paginaMax; i++) {
			jspOut+="  <td class=\"PAGINADOR_NUMPAGINA\" >";
			// The current page is rendered as plain text; every other number is a link.
			if (i!= infoPaginador.getPaginaActual()) {
				jspOut+="<a class=\"PAGINADOR_NUM_PAGINA\" " +
						"href=\"javascript: cambiarPagina(document.getElementById('PAGINADOR_FORM_NAME" 
						+ "."+ infoPaginador.getId()+"'),'"
						+  infoPaginador.toString()
						+ "', '" + i 
						+ "'); " + onChangeFnc + "\">";
			}
			jspOut+=i;
			if (i!= infoPaginador.getPaginaActual()) {
				jspOut+="</a>";
			}
			jspOut+="</td>";
		}
		
		// Next and last are disabled once the window reaches the last page.
		if (paginaSup>=paginaMax) {
			jspOut+="  <td class=\"PAGINADOR_PAGINASIGUIENTE_DES\"></td>";
			jspOut+="  <td class=\"PAGINADOR_PAGINAFINAL_DES\"></td>";
		} else {
			jspOut+="  <td class=\"PAGINADOR_PAGINASIGUIENTE\">";
			jspOut+="<a class=\"PAGINADOR_PAGINASIGUIENTE\" " +
					"href=\"javascript: cambiarPagina(document.getElementById('PAGINADOR_FORM_NAME" 
					+ "."+ infoPaginador.getId()+"'),'"
					+ infoPaginador.toString() 
					+ "', '" + (paginaSup+1) + "');" +
							" " + onChangeFnc + "\">" +
							"&nbsp;&nbsp;&nbsp;";
					
			jspOut+="</a></td>";

			jspOut+="  <td class=\"PAGINADOR_PAGINAFINAL\">";
			jspOut+="<a class=\"PAGINADOR_PAGINAFINAL\" " +
					"href=\"javascript: cambiarPagina(document.getElementById('PAGINADOR_FORM_NAME" 
					+ "."+ infoPaginador.getId()+"'),'"
					+ infoPaginador.toString()
					+ "', '" + paginaMax + "'); " + onChangeFnc + ";\">" +
					"&nbsp;&nbsp;&nbsp;";
			jspOut+="</a></td>";
		}
		jspOut+="  <td class=\"PAGINADOR_POSPAGINAS\"></td>";
		jspOut+="  <td class=\"PAGINADOR_IRAPAGINATXT\">";
		if  (infoPaginador.isMostrarIrA()){
			// The go-to box is prefilled with the current page number.
			jspOut+="<input CLASS=\"PAGINADOR_IRAPAGINATXT\" " +
					"type=\"text\" size=\"1\" " +
					"name=\"PAGINADOR_IRAPAGINA." + infoPaginador.getId()+ "\" " +
					"id=\"PAGINADOR_IRAPAGINA." + infoPaginador.getId()  + "\" " +
					"value=\"" + infoPaginador.getPaginaActual() + "\" " +
					"/>";
		}
		jspOut+="</td>";
		if  (infoPaginador.isMostrarIrA()){
			// The generated script navigates only when the typed value differs from the current
			// page, passes page-side isInteger, and lies between 1 and paginaMax; otherwise it
			// shows an alert.
			String labelValue = "document.getElementById('PAGINADOR_IRAPAGINA."+ infoPaginador.getId() +"').value";
			jspOut+="  <td class=\"PAGINADOR_IRAPAGINABT\"><a " +
					"href=\"javascript: if ((" 
					+ labelValue + 
					" != " + Integer.toString(infoPaginador.getPaginaActual()) +
					") && isInteger(" + labelValue + ")){" + 
					"if(document.getElementById('PAGINADOR_IRAPAGINA." + infoPaginador.getId() +"').value <= " + 
					paginaMax + 
					" && document.getElementById('PAGINADOR_IRAPAGINA." + infoPaginador.getId() +"').value > 0 ) { " + 
					"cambiarPagina(document.getElementById('PAGINADOR_FORM_NAME" 
					+ "."+ infoPaginador.getId()+"'),'"
					+ infoPaginador.toString() + "'" +
					", document.getElementById('PAGINADOR_IRAPAGINA." + infoPaginador.getId() + "').value); " + onChangeFnc + "; } " +
					"else { alert('La p&aacute;gina solicitada no existe')}" +
					"};\">" +
					"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</a></td>";
		} else {
			jspOut+="  <td class=\"PAGINADOR_IRAPAGINABT_DES\"></td>";
		}
		jspOut+="  <td class=\"PAGINADOR_POSIRABT\">&nbsp;</td>";
		jspOut+="</tr>";
		jspOut+="</table>";
		return jspOut;
	}

	public static String replaceInvalidChars(String oldStr, String replace)  {
	      StringBuffer result = new StringBuffer();
	      for (int i = 0; i < oldStr.length(); i++) {
	           char character = oldStr.charAt(i);
	           if (	character == 0x9 ||
	                   character == 0xA ||
	                   character == 0xD ||
	                   (character >= 0x20 && character <= 0xDFFF) ||
	                   (character >= 0xE000 && character <= 0xFFFD))
	        	   
	                  result.append(character);
	            else
	          	   result.append(replace);   
	      }
	      return result.toString();
}

	/**
	 * Escapes the five markup-significant characters. Text that is already escaped is escaped
	 * again, e.g. "&lt;" becomes "&amp;lt;".
	 */
	public static String replaceEscapeCharacters(String str) {
		StringBuffer result = new StringBuffer();
		for(int i = 0; i < str.length(); i++) {
			char character =   str.charAt(i);
			// Both quote kinds are escaped, so the result can sit inside an attribute value quoted
			// either way.
			if(character == '\"')
				result.append("&quot;");
			else if(character == '\'')
				result.append("&apos;");
			else if(character == '&')
				result.append("&amp;");
			else if(character == '<')
				result.append("&lt;");
			else if(character == '>')
				result.append("&gt;");
			else
				result.append(character);
		}
		return result.toString();	
}	}

/*
 * Tests the paginator tag library and its servlet against the example web app, run in an embedded
 * Tomcat that starts once per class on a free port after leftover fragment files are deleted. Most
 * tests load index.jsp first and then POST actions to servletpaginador through pedir and servlet.
 * They name the list by PAGINADOR and check the returned HTML or XML by substring. The last test
 * instead clicks through the page with JavaScript on.
 */
package com.is21.core.web.paginador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.catalina.startup.Tomcat;
import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Los trabajos del paginador sobre la aplicacion de ejemplo en Tomcat 9 embebido.
 */
public class EjemploPaginadorTest {

	/**
	 * Name of the paginator on index.jsp: sent as NOMBRE_PAGINA and part of the ids of its row and
	 * control elements.
	 */
	private static final String PAGINADOR = "org.apache.jsp.index_jsp.1";

	/**
	 * Shared by all tests; url is built from the port Tomcat actually bound.
	 */
	private static Tomcat tomcat;
	private static String url;

	/**
	 * A new client per test, so no cookies carry over from another test.
	 */
	private WebClient cliente;

	@BeforeClass
	public static void iniciar() throws Exception {
		// Sin fragmentos de una ejecucion anterior
		File salida = new File("ejemplo/" + ConstantesPaginador.JSP_OUTPUT_DIR);
		// Without mkdirs a missing folder makes listFiles return null and the loop below would
		// throw.
		salida.mkdirs();
		File[] fragmentos = salida.listFiles();
		for (int i = 0; i < fragmentos.length; i++) {
			fragmentos[i].delete();
		}
		// Port 0 lets Tomcat pick any free port; the real one is read back from the connector.
		tomcat = IniciarEjemplo.iniciar(0);
		url = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/";
	}

	@AfterClass
	public static void detener() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	@Before
	public void abrirSesion() {
		cliente = new WebClient();
		// With scripts off a request simply returns the server response; only the browser test
		// turns them on.
		cliente.getOptions().setJavaScriptEnabled(false);
		cliente.getOptions().setCssEnabled(false);
	}

	/**
	 * Parameters come as name, value pairs: pedir("x", "a", "1", "b", "2") posts a=1 and b=2. An
	 * odd count throws on parametros[i + 1]. The body comes back as a string whatever its type.
	 */
	private String pedir(String recurso, String... parametros) throws Exception {
		WebRequest peticion = new WebRequest(new URL(url + recurso), HttpMethod.POST);
		List<NameValuePair> pares = new ArrayList<NameValuePair>();
		for (int i = 0; i < parametros.length; i += 2) {
			pares.add(new NameValuePair(parametros[i], parametros[i + 1]));
		}
		peticion.setRequestParameters(pares);
		return cliente.getPage(peticion).getWebResponse().getContentAsString();
	}

	private String servlet(String... parametros) throws Exception {
		return pedir("servletpaginador", parametros);
	}

	/** Los fragmentos que este proceso tiene abiertos (solo se ven en Linux) */
	private static int fragmentosAbiertos() throws Exception {
		int abiertos = 0;
		// getCanonicalPath resolves each descriptor link to its file. Without /proc, listFiles
		// gives null and the count stays 0.
		File[] descriptores = new File("/proc/self/fd").listFiles();
		for (int i = 0; descriptores != null && i < descriptores.length; i++) {
			if (descriptores[i].getCanonicalPath().contains("JSPOUT"))
				abiertos++;
		}
		return abiertos;
	}

	@Test
	public void laPaginaMuestraLaPrimeraPaginaElControlYElMensajeDeLaListaVacia() throws Exception {
		pedir("index.jsp");
		// The page is requested twice and only the second response is checked; no fragment file
		// may stay open afterwards.
		String pagina = pedir("index.jsp");
		assertEquals(0, fragmentosAbiertos());
		// The first page holds Elemento 1 to 5, so this list shows five rows per page.
		for (int i = 1; i <= 5; i++) {
			assertTrue(pagina.contains("<td>Elemento " + i + "</td>"));
		}
		assertFalse(pagina.contains("<td>Elemento 6</td>"));
		// The -1 limit keeps trailing empty pieces, so pieces minus one counts every occurrence.
		assertEquals(5, pagina.split("<td>Ejemplo</td>", -1).length - 1);
		assertTrue(pagina.contains("<form name=\"PAGINADOR_FORM_NAME.1\""));
		assertTrue(pagina.contains("<div id=\"CONTROLPAGINADOR." + PAGINADOR + "\">"));
		// (?s) lets the dot match newlines; the empty list puts its message row straight after its
		// header row.
		assertTrue(pagina.matches("(?s).*<th>Elemento</th></tr>\\s*<tr><td colspan=\"5\">Nada que mostrar</td></tr>\\s*</table>.*"));
		assertFalse(pagina.contains("Error generando Contenido"));
	}

	@Test
	public void lasOpcionesDelIteradorYDelControl() throws Exception {
		// Writes a JSP into the running example app, so it is compiled on its first request.
		Writer jsp = new FileWriter("ejemplo/IS21/opciones.jsp");
		jsp.write("<%@ taglib uri=\"urn:com.is21.core.web.paginador\" prefix=\"pag\" %>\n"
				+ "<% java.util.List l = new java.util.ArrayList();\n"
				+ "for (int i = 1; i <= 25; i++) l.add(i % 2 == 0 ? (Object) new Long(i) : new Integer(i));\n"
				+ "request.setAttribute(\"rangos\", new com.is21.core.web.paginador.DefaultListaPorRangos(l));\n"
				+ "request.setAttribute(\"corta\", java.util.Arrays.asList(\"a\", \"b\", \"c\")); %>\n"
				+ "<pag:iteradorPaginador listaPorRangos=\"${rangos}\" varId=\"n\" varClass=\"java.lang.Number\" paginaInicial=\"3\">"
				+ "<pag:iteradorPaginadorEncabezado>{</pag:iteradorPaginadorEncabezado>"
				+ "<pag:iteradorPaginadorCuerpo>[${numeroElementoRel}/${numeroElementoAbs}:<%= n.intValue() %>]</pag:iteradorPaginadorCuerpo>"
				+ "<pag:iteradorPaginadorPie>}</pag:iteradorPaginadorPie>"
				+ "</pag:iteradorPaginador>\n"
				+ "<pag:controlPaginador estilo=\"propio.css\" onChange=\"avisar()\" />\n"
				+ "<pag:iteradorPaginador listaPrincipal=\"${corta}\" varId=\"m\">"
				+ "<pag:iteradorPaginadorEncabezado>{</pag:iteradorPaginadorEncabezado>"
				+ "<pag:iteradorPaginadorCuerpo>(${m})</pag:iteradorPaginadorCuerpo>"
				+ "<pag:iteradorPaginadorPie>}</pag:iteradorPaginadorPie>"
				+ "</pag:iteradorPaginador>\n"
				+ "<pag:controlPaginador />\n");
		jsp.close();
		String pagina = pedir("IS21/opciones.jsp");
		// The body shows the number within the page and the number in the whole list, 1/21 to
		// 5/25. Both the Long and the Integer values are read through Number.
		assertTrue(pagina.contains("{[1/21:21][2/22:22][3/23:23][4/24:24][5/25:25]}"));
		assertFalse(pagina.contains("[1/1:1]"));
		// A given stylesheet replaces the default one.
		assertTrue(pagina.contains("@import 'propio.css';") && !pagina.contains("css/paginador.css"));
		// The onChange script is appended after the page change call in the links.
		assertTrue(pagina.contains("'2'); avisar()\">"));
		assertTrue(pagina.contains("{(a)(b)(c)}"));
		// Two controlPaginador tags are on the page, yet only one control is rendered.
		assertEquals(1, pagina.split("CONTROLPAGINADOR", -1).length - 1);
	}

	@Test
	public void cambiarPaginaGuardaLosCamposDeLaPaginaQueSeDeja() throws Exception {
		pedir("index.jsp");
		// Leaving page 1 for page 4 posts texto1 with characters that need escaping. The reply is
		// only the rows table of page 4, Elemento 16 to 20.
		String filas = servlet("ACCION", "CAMBIAR_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "4", "texto1", "a<b & \"c\"");
		assertTrue(filas.contains("<td>Elemento 16</td>") && filas.contains("<td>Elemento 20</td>"));
		assertFalse(filas.contains("<td>Elemento 15</td>") || filas.contains("<td>Elemento 21</td>"));
		assertTrue(filas.contains("<th>Elemento</th>") && filas.contains("</table>"));

		String xml = servlet("ACCION", "OBTENER_PARAMETROS_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "1");
		// The fields are stored under the page that was left, with XML entities. The action
		// parameter itself is not stored.
		assertTrue(xml.contains("<parametro id=\"texto1\" valor=\"a&lt;b &amp; &quot;c&quot;\"/>"));
		assertFalse(xml.contains("CAMBIAR_PAGINA"));
	}

	@Test
	public void elControlMuestraElBloqueDeLaPaginaActual() throws Exception {
		pedir("index.jsp");
		servlet("ACCION", "CAMBIAR_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "4");
		String control = servlet("ACCION", "OBTENER_CONTROL_PAGINADOR", "NOMBRE_PAGINA", PAGINADOR);
		// The current page is a plain cell, page 5 is a link, and page 3 is not shown as a link.
		assertTrue(control.contains("<td class=\"PAGINADOR_NUMPAGINA\" >4</td>"));
		assertTrue(control.contains("'" + PAGINADOR + "', '5'); \">5</a>"));
		assertFalse(control.contains(">3</a>"));
		assertTrue(control.contains("<a class=\"PAGINADOR_PAGINAANTERIOR\""));
		assertTrue(control.contains("PAGINADOR_PAGINASIGUIENTE_DES"));
	}

	@Test
	public void unRadioSeGuardaEnUnaSolaPagina() throws Exception {
		pedir("index.jsp");
		// elegido is declared a radio field; it is sent with 3 while leaving page 1, then saved as
		// 7 on page 2.
		servlet("ACCION", "CAMBIAR_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "2", "elegido", "3", "CAMPOS_RADIO_BUTTON", "elegido");
		servlet("ACCION", "GUARDAR_DATOS_PAGINADOR", "NOMBRE_PAGINA", PAGINADOR, "elegido", "7", "texto6", "x", "CAMPOS_RADIO_BUTTON", "elegido");
		// Saving the radio on page 2 leaves it out of page 1, and the CAMPOS_RADIO_BUTTON list is
		// not stored as a field.
		assertFalse(servlet("ACCION", "OBTENER_PARAMETROS_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "1").contains("elegido"));
		String pagina2 = servlet("ACCION", "OBTENER_PARAMETROS_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "2");
		assertTrue(pagina2.contains("<parametro id=\"elegido\" valor=\"7\"/>") && pagina2.contains("<parametro id=\"texto6\" valor=\"x\"/>"));
		assertFalse(pagina2.contains("CAMPOS_RADIO_BUTTON"));
	}

	@Test
	public void losRecursosSeSirvenSoloDesdeSuCarpeta() throws Exception {
		pedir("index.jsp");
		// A GET with a query string; the resource is returned with its CSS content type.
		WebRequest css = new WebRequest(new URL(url + "servletpaginador?ACCION=OBTENER_RECURSO&NOMBRE_RECURSO=css/paginador.css"));
		assertEquals("text/css", cliente.getPage(css).getWebResponse().getContentType());
		assertTrue(servlet("ACCION", "OBTENER_RECURSO", "NOMBRE_RECURSO", "javascript/ajaxpaginador.js").contains("function cambiarPagina("));
		// Names that climb out of the resource folder, or absolute ones, get an empty body.
		String[] fuera = { "../ServletPaginador.class", "css/../../paginador/ServletPaginador.class", "/META-INF/paginador.tld" };
		for (int i = 0; i < fuera.length; i++) {
			assertEquals("", servlet("ACCION", "OBTENER_RECURSO", "NOMBRE_RECURSO", fuera[i]));
		}
	}

	@Test
	public void losErroresMuestranSuMensaje() throws Exception {
		// This client has not loaded index.jsp yet, so no paginator exists and the reply is empty.
		assertEquals("", servlet("ACCION", "CAMBIAR_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "2"));
		pedir("index.jsp");
		// An unknown paginator name renders an error table inside a div.
		String error = servlet("ACCION", "CAMBIAR_PAGINA", "NOMBRE_PAGINA", "otro", "NUM_PAGINA", "2");
		assertTrue(error.contains("<TD>No se encontro el paginador</TD>"));
		assertTrue(error.endsWith("</TABLE></div>"));
		// A page number that is not numeric shows the parse exception message.
		assertTrue(servlet("ACCION", "CAMBIAR_PAGINA", "NOMBRE_PAGINA", PAGINADOR, "NUM_PAGINA", "dos").contains("<TD>For input string: \"dos\"</TD>"));
	}

	@Test
	public void elNavegadorCambiaDePaginaYRecuperaLosValores() throws Exception {
		// Scripts on, so the control links run their requests in the page.
		cliente.getOptions().setJavaScriptEnabled(true);
		HtmlPage pagina = cliente.getPage(url);
		pagina.<HtmlInput>getElementByName("texto1").type("hola");
		HtmlElement control = pagina.getHtmlElementById("CONTROLPAGINADOR." + PAGINADOR);
		// On page 1 the first number link leads to page 2.
		pagina = control.getOneHtmlElementByAttribute("a", "class", "PAGINADOR_NUM_PAGINA").click();
		String filas = pagina.getHtmlElementById("PAGINADOR." + PAGINADOR).asNormalizedText();
		assertTrue(filas.contains("Elemento 6") && filas.contains("Elemento 10") && !filas.contains("Elemento 5"));
		control = pagina.getHtmlElementById("CONTROLPAGINADOR." + PAGINADOR);
		List<HtmlElement> numeros = control.getElementsByAttribute("td", "class", "PAGINADOR_NUMPAGINA");
		// The second number cell is the current page 2, shown as text with no link.
		assertEquals("2", numeros.get(1).asNormalizedText());
		assertEquals(null, numeros.get(1).getFirstElementChild());

		// From page 2 the first number link returns to page 1, where the typed value must come
		// back.
		pagina = control.getOneHtmlElementByAttribute("a", "class", "PAGINADOR_NUM_PAGINA").click();
		assertTrue(pagina.getHtmlElementById("PAGINADOR." + PAGINADOR).asNormalizedText().contains("Elemento 1"));
		assertEquals("hola", pagina.<HtmlInput>getElementByName("texto1").getValue());

		// Fills the go-to field with 5 and clicks the button in its cell; page 5 contains Elemento
		// 23.
		pagina.<HtmlInput>getElementByName("PAGINADOR_IRAPAGINA.1").setValue("5");
		pagina = pagina.getHtmlElementById("CONTROLPAGINADOR." + PAGINADOR)
				.getOneHtmlElementByAttribute("td", "class", "PAGINADOR_IRAPAGINABT").getFirstElementChild().click();
		assertTrue(pagina.getHtmlElementById("PAGINADOR." + PAGINADOR).asNormalizedText().contains("Elemento 23"));
	}
}

/*
 * Serves the paging feature over HTTP, dispatching each session-bound request on its ACCION
 * parameter either to stream a static file from the classpath resource folder or to work on the
 * paginators kept in the session. The paginator actions share one flow: they read NOMBRE_PAGINA,
 * look up an InfoPaginador in the session map stored under
 * HelperPaginador.PAGINADOR_LISTAPAGINADORES, then change or read its current page and its saved
 * form parameters per page. The extension-to-MIME map is static and filled in init, so it must run
 * before any request uses it. Errors in the paginator actions are written into the response body
 * through HelperPaginador.mostrarError instead of being thrown.
 */
package com.is21.core.web.paginador;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase para servir recursos y realizar tareas de paginado
 * 
 */
public class ServletPaginador extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Name of the request parameter whose value picks the action; the constants below are the
	 * values processRequest compares it against.
	 */
	public static final String ACCION = "ACCION";
	public static final String OBTENER_RECURSO = "OBTENER_RECURSO";
	public static final String CAMBIAR_PAGINA = "CAMBIAR_PAGINA";
	public static final String GUARDAR_DATOS_PAGINADOR = "GUARDAR_DATOS_PAGINADOR";
	public static final String OBTENER_PARAMETROS_PAGINA = "OBTENER_PARAMETROS_PAGINA";
	public static final String OBTENER_CONTROL_PAGINADOR = "OBTENER_CONTROL_PAGINADOR";

	/**
	 * Request parameter names that identify the paginator in the session map and the target page
	 * number.
	 */
	public static final String NOMBRE_PAGINA = "NOMBRE_PAGINA";
	public static final String NUM_PAGINA = "NUM_PAGINA";

	/**
	 * Classpath prefix prepended to NOMBRE_RECURSO, so every served file is looked up under this
	 * folder.
	 */
	private static final String RUTA_RECURSOS = "com/is21/core/web/paginador/recursos/";
	public static final String NOMBRE_RECURSO = "NOMBRE_RECURSO";
	/**
	 * Static, so one map is shared by every instance; it is rebuilt on each init call.
	 */
	private static HashMap contentsType;

	/**
	 * @see Servlet#init(ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		contentsType = new HashMap();
		contentsType.put("js", "application/x-javascript");
		contentsType.put("gif", "image/gif");
		contentsType.put("jpg", "image/jpg");
		contentsType.put("css", "text/css");
		contentsType.put("xml", "text/xml");
	}
	
	

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
	 *      response)
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		processRequest(request, response);
	}

	/**
	 * Procesa la peticion para determinar cual accion necesita realizar el
	 * servlet
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		// Requests without a valid session get an empty response, since every paginator action
		// depends on session state.
		if (!request.isRequestedSessionIdValid()) return;
		
		
		String accion = request.getParameter(ACCION);
		// Missing, empty or unrecognised ACCION values fall through and produce an empty response;
		// the values are distinct, so at most one branch runs.
		if (accion != null && !accion.equals("")) {
			if (accion.equals(OBTENER_RECURSO))
				obtenerRecurso(request, response);
			if (accion.equals(CAMBIAR_PAGINA))
				cambiarPagina(request, response);
			if (accion.equals(OBTENER_PARAMETROS_PAGINA))
				obtenerParametrosPagina(request, response);
			if (accion.equals(OBTENER_CONTROL_PAGINADOR))
				obtenerControlPaginador(request, response);
			if (accion.equals(GUARDAR_DATOS_PAGINADOR))
				guardarDatosPaginador(request, response);

		}
	}
	
	

	/**
	 * Obtiene un recurso (javascript css imagen)
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void obtenerRecurso(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		String nombreRecurso = request.getParameter(NOMBRE_RECURSO);
		// The name must contain a dot after its first character, so "x.js" passes while ".js" or
		// "js" are ignored and get an empty response.
		if (nombreRecurso != null && !nombreRecurso.equals("")
				&& nombreRecurso.indexOf(".") > 0
				&& esRutaDentroDeRecursos(nombreRecurso)) {

			// Takes the text after the last dot, so "lib/a.min.js" yields "js"; an extension
			// missing from contentsType gives a null content type.
			String extencionRecurso = nombreRecurso.substring(nombreRecurso
					.lastIndexOf(".") + 1, nombreRecurso.length());
			String contentType = (String) contentsType.get(extencionRecurso);
			response.setContentType(contentType);

			OutputStream os = response.getOutputStream();
			InputStream in = null;

			try {

				in = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream(
								new StringBuffer(RUTA_RECURSOS).append(
										nombreRecurso).toString());
				if (in == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}

				// The loop writes before it reads, so the first pass writes zero bytes; read
				// returns -1 at end of stream, which ends the loop before that value is ever used
				// as a length.
				byte[] buffer = new byte[255];

				int bRead = 0;
				while (bRead >= 0) {
					os.write(buffer, 0, bRead);
					bRead = in.read(buffer);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null)
					in.close();
			}
		}

	}

	/**
	 * Indica si el nombre del recurso queda dentro de la ruta de recursos
	 * 
	 * @param nombreRecurso
	 * @return true si no sale de la ruta de recursos
	 */
	private static boolean esRutaDentroDeRecursos(String nombreRecurso) {
		// Rejects absolute names, drive or protocol style names containing a colon, and embedded
		// NUL characters before checking segments.
		if (nombreRecurso.startsWith("/") || nombreRecurso.startsWith("\\")
				|| nombreRecurso.indexOf(':') >= 0
				|| nombreRecurso.indexOf('\0') >= 0)
			return false;
		// Splits on both slash kinds, so "img/../x.gif" and "img\\..\\x.gif" both yield a ".."
		// segment and are refused, while "img/..x.gif" is allowed.
		String[] segmentos = nombreRecurso.split("[/\\\\]");
		for (int i = 0; i < segmentos.length; i++) {
			if (segmentos[i].equals(".."))
				return false;
		}
		return true;
	}

	/**
	 * Mueve el grupo de datos de una pagina a otra
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */

	public void cambiarPagina(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		try {
			String nombrePagina = request.getParameter(NOMBRE_PAGINA);
			String numPagina = request.getParameter(NUM_PAGINA);

			HashMap mapaPaginadores = (HashMap) request.getSession()
					.getAttribute(HelperPaginador.PAGINADOR_LISTAPAGINADORES);

			if (mapaPaginadores == null)
				throw new Exception("No se encontro el mapa de paginadores");

			InfoPaginador infoPaginador = (InfoPaginador) mapaPaginadores
					.get(nombrePagina);

			if (infoPaginador == null)
				throw new Exception("No se encontro el paginador");

			// The old page number is captured before setPaginaActual, because the submitted form
			// fields belong to the page being left and are saved under it afterwards.
			String paginaActual = Integer.toString(infoPaginador
					.getPaginaActual());
			// A missing or non-numeric NUM_PAGINA throws NumberFormatException here, which the
			// Throwable handler below turns into an error written to the response.
			infoPaginador.setPaginaActual(Integer.parseInt(numPagina));
			// Cache headers stop the browser from reusing an earlier page fragment for the same
			// URL.
			response.setHeader("Pragma", "no-cache");
			response.addHeader("Cache-Control", "must-revalidate");
			response.addHeader("Cache-Control", "no-cache");
			response.addHeader("Cache-Control", "no-store");
			response.setDateHeader("Expires", 0);

			// The fragment for the new page is included into the response before the old page's
			// parameters are stored, so the rendering sees the paginator already set to the new
			// page.
			HelperPaginador.includeJspFragmentPath(request, response,
					infoPaginador);

			HashMap parametrosPagina = new HashMap();
			// Copies the request's own parameter map and drops the routing parameters, leaving
			// only the form fields of the page being left.
			parametrosPagina.putAll(request.getParameterMap());
			parametrosPagina.remove(ACCION);
			parametrosPagina.remove(NOMBRE_PAGINA);
			parametrosPagina.remove(NUM_PAGINA);

			parametrosPagina.get("texto0");

			// Se guardan los parametros en la pagina anterior
			infoPaginador.setParametrosPagina(paginaActual, parametrosPagina);
			guadarDatosPaginaActual(request, infoPaginador, Integer
					.parseInt(paginaActual));

		} catch (Throwable th) {
			StringWriter sw = new StringWriter();
			HelperPaginador.mostrarError(sw, th);
			response.getWriter().print(sw.toString());
		}

		}

	/**
	 * Obtiene los parametros guardados del grupo de datos de una pagina
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */

	public void obtenerParametrosPagina(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		try {

			String nombrePagina = request.getParameter(NOMBRE_PAGINA);
			String numPagina = request.getParameter(NUM_PAGINA);

			HashMap mapaPaginadores = (HashMap) request.getSession()
					.getAttribute(HelperPaginador.PAGINADOR_LISTAPAGINADORES);
			
			if (mapaPaginadores == null)
				throw new Exception("No se encontro el mapa de paginadores");

			InfoPaginador infoPaginador = (InfoPaginador) mapaPaginadores
					.get(nombrePagina);
			// A paginator name not found in the map leaves infoPaginador null, and the resulting
			// NullPointerException is reported through the catch below.
			HashMap parametrosPagina = infoPaginador
					.getParametrosPagina(numPagina);

			Writer xmlWriter = new StringWriter();
			xmlWriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			xmlWriter.write("<parametros>\n");
			// A page with no saved parameters still yields a valid empty parameters document.
			if (parametrosPagina != null) {
				Set entrySet = parametrosPagina.entrySet();
				Iterator entrysItera = entrySet.iterator();
				while (entrysItera.hasNext()) {
					Map.Entry entry = (Map.Entry) entrysItera.next();
					// Values are arrays because they come from getParameterMap; a field with
					// several values produces one parametro element per value, all with the same
					// id.
					String[] valores = (String[]) entry.getValue();
					for (int i = 0; i < valores.length; i++) {
						xmlWriter.write("<parametro");
						xmlWriter.write(" id=\"");

						String id = (String) entry.getKey();
						// Keys and values are escaped before being placed inside the double-quoted
						// attributes, giving lines like <parametro id="campo" valor="abc"/>.
						id = HelperPaginador.replaceEscapeCharacters(id);
						HelperPaginador.replaceInvalidChars(id, id);
						xmlWriter.write(id);

						xmlWriter.write("\"");

						xmlWriter.write(" valor=\"");

						String valor = valores[i];
						valor = HelperPaginador.replaceEscapeCharacters(valor);
						HelperPaginador.replaceInvalidChars(valor, valor);
						xmlWriter.write(valor);

						xmlWriter.write("\"");

						xmlWriter.write("/>\n");
					}
				}
			}
			xmlWriter.write("</parametros>");

			String respuestaXml = xmlWriter.toString();

			String contentType = (String) contentsType.get("xml");
			response.setContentType(contentType);

			response.setHeader("Pragma", "no-cache");
			response.addHeader("Cache-Control", "must-revalidate");
			response.addHeader("Cache-Control", "no-cache");
			response.addHeader("Cache-Control", "no-store");
			response.setDateHeader("Expires", 0);

			response.getWriter().print(respuestaXml);
		} catch (Exception e) {

			StringWriter sw = new StringWriter();
			HelperPaginador.mostrarError(sw, e);
			response.getWriter().print(sw.toString());
		}
	}

	
	/**
	 * Obtiene la plantilla del control paginador
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */

	public void obtenerControlPaginador(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		try {			
			String nombrePagina = request.getParameter(NOMBRE_PAGINA);

			HashMap mapaPaginadores = (HashMap) request.getSession()
					.getAttribute(HelperPaginador.PAGINADOR_LISTAPAGINADORES);
			if (mapaPaginadores == null)
				throw new Exception("No se encontro el mapa de paginadores");

			InfoPaginador infoPaginador = (InfoPaginador) mapaPaginadores
					.get(nombrePagina);

			if (infoPaginador == null)
				throw new Exception("No se encontro el paginador");

			// valida que pagina debe mostrar en el control
			int posControl = infoPaginador.getPaginaActual()
					/ infoPaginador.getTamanioControl();

			// A tamanioControl of zero makes the division above throw ArithmeticException, which
			// the catch reports in the response.
			if ((infoPaginador.getPaginaActual() % infoPaginador
					.getTamanioControl()) > 0)
				posControl++;
			infoPaginador.setControlInteradorAcutal(posControl);
			response.setHeader("Pragma", "no-cache");
			response.addHeader("Cache-Control", "must-revalidate");
			response.addHeader("Cache-Control", "no-cache");
			response.addHeader("Cache-Control", "no-store");
			response.setDateHeader("Expires", 0);

			// The control markup is built after the block index is stored, since
			// construirJspControlPaginador reads it from infoPaginador.
			String html = HelperPaginador
					.construirJspControlPaginador(infoPaginador);

			response.getWriter().print(html);
			
		} catch (Throwable th) {
			StringWriter sw = new StringWriter();
			HelperPaginador.mostrarError(sw, th);
			response.getWriter().print(sw.toString());
		}

	}

	/**
	 * Guarda los datos de la pagina actual en memoria
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void guardarDatosPaginador(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// Unlike the other actions, a missing map or paginator is ignored silently and nothing is
		// written to the response.
		String nombrePagina = request.getParameter(NOMBRE_PAGINA);

		HashMap mapaPaginadores = (HashMap) request.getSession().getAttribute(
				HelperPaginador.PAGINADOR_LISTAPAGINADORES);
		if (mapaPaginadores == null)
			return;
		InfoPaginador infoPaginador = (InfoPaginador) mapaPaginadores
				.get(nombrePagina);
		if (infoPaginador == null)
			return;
		// Saves the fields under the current page without changing pages.
		guadarDatosPaginaActual(request, infoPaginador, infoPaginador
				.getPaginaActual());
	}

	/**
	 * Guarda los parametros de la peticion como datos de la pagina indicada,
	 * quitando antes de todas las paginas los radio buttons enviados
	 * 
	 * @param request
	 * @param infoPaginador
	 * @param paginaActual
	 */
	private void guadarDatosPaginaActual(HttpServletRequest request,
			InfoPaginador infoPaginador, int paginaActual) {
		// CAMPOS_RADIO_BUTTON is a semicolon separated list of field names, e.g. "sexo;tipo".
		String camposRadioButton = request.getParameter("CAMPOS_RADIO_BUTTON");
		if (camposRadioButton != null && !camposRadioButton.equals("")) {
			String[] campos = camposRadioButton.split(";");

			// getParametros is treated as a map from page number to that page's field map.
			Map parametrosPaginas = infoPaginador.getParametros();
			Set entradas = parametrosPaginas.entrySet();
			Iterator entItera = entradas.iterator();
			while (entItera.hasNext()) {
				Map.Entry entrada = (Map.Entry) entItera.next();
				Map mapa = (Map) entrada.getValue();
				for (int i = 0; i < campos.length; i++) {
					// A radio name present in this request is removed from every page's saved
					// fields, so a choice made now replaces any choice stored on another page;
					// names not sent in this request keep their saved values.
					if (request.getParameter(campos[i]) != null) {
						mapa.remove(campos[i]);
					}
				}
			}
		}

		// Se guardan los parametros
		HashMap parametrosPagina = new HashMap();
		parametrosPagina.putAll(request.getParameterMap());
		parametrosPagina.remove(ACCION);
		parametrosPagina.remove(NOMBRE_PAGINA);
		parametrosPagina.remove(NUM_PAGINA);
		// The radio list is control data rather than a form field, so it is not stored with the
		// page.
		parametrosPagina.remove("CAMPOS_RADIO_BUTTON");

		infoPaginador.setParametrosPagina(Integer.toString(paginaActual),
				parametrosPagina);
	}
}

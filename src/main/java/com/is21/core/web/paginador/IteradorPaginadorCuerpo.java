/*
 * Turns the evaluated body of the paginator's body tag into a JSP page named after
 * InfoPaginador.toString(). The page is prefixed with the local-variable fragment from
 * HelperPaginador, written under JSP_OUTPUT_DIR and then included. When there are no rows, it
 * writes instead a single table row holding the no-data message, so the later include by
 * IteradorPaginador still finds a page.
 */
package com.is21.core.web.paginador;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Etiqueta cuerpo del paginador, obtiene el cuerpo como string y lo parsea para
 * las variables iteradoras y las constantes dvar.
 * 
 */
public class IteradorPaginadorCuerpo extends BodyTagSupport
{

	public int doStartTag() throws JspException
	{
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {

		BodyContent body = getBodyContent();
		final StringWriter sw = new StringWriter();
        try {
            // On an IOException the trace is printed and processing continues with whatever
            // reached sw.
            body.writeOut(sw);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
		
		// An exception recorded earlier for this page is reported but does not stop the page from
		// being generated.
		Throwable ex = HelperPaginador.getExcepciongenerada(pageContext);
		if (ex != null)
			HelperPaginador.mostrarError(pageContext.getOut(), ex);

		InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext);

        if (infoPaginador != null && infoPaginador.getListaPorRangos() != null && infoPaginador.getListaPorRangos().getMaximo() > 0) {
			// A numeric paginaInicial such as "3" selects page 3, so with tamanio 10 getRangoInf
			// gives 20. A non-numeric value falls back to page 1, and a blank one keeps the 1 set
			// by IteradorPaginador.
			if (infoPaginador.getPaginaInicial() != null && !infoPaginador.getPaginaInicial().equals("")) {
				try {
					infoPaginador.setPaginaActual(Integer.parseInt(infoPaginador.getPaginaInicial()));
				}
				catch (NumberFormatException e) { 
					infoPaginador.setPaginaActual(1);
				}
			}

			String localVarJspFrag = HelperPaginador.guardarVariablesLocales(infoPaginador.getVariablesLocales(), infoPaginador, pageContext);

			Writer writer = new StringWriter();
			try {
				writer.write(localVarJspFrag);
				writer.write(HelperPaginador.generarJspFragment(sw, infoPaginador));
				
                String jspFileName = infoPaginador.toString();
				String jspOutDir = pageContext.getServletContext().getRealPath("/");
				jspOutDir = jspOutDir + ConstantesPaginador.JSP_OUTPUT_DIR + "/";

				File outDir = new File(jspOutDir);
				if (!outDir.isDirectory()) {
					outDir.mkdirs();
				}

				HelperPaginador.escribirFragmentoJsp(writer, jspOutDir + jspFileName + ".jsp");

			}
			catch (Exception e) {
				HelperPaginador.mostrarError(pageContext.getOut(), e);
			}

			
			try{  
				pageContext.include("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + infoPaginador.toString() + ".jsp");
			} catch(Exception e){
				HelperPaginador.mostrarError(pageContext.getOut(), e);
			}

		}
        else {
            try {
                // Only IOException is caught here; the no-data row goes to the same path the data
                // branch uses.
                HelperPaginador.escribirFragmentoJsp(new StringWriter().append("<tr>" + "<td colspan=\"5\">" + infoPaginador.getMensajeNoDatos() + "</td>" + "</tr>"),
                        pageContext.getServletContext().getRealPath("/") + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + infoPaginador.toString() + ".jsp");
            }
            catch (IOException e) {
                HelperPaginador.mostrarError(pageContext.getOut(), e);
            }
		}

		return EVAL_PAGE;

	}
}

/*
 * Saves the evaluated body of the footer tag as <paginaId>.<id>pie.jsp under JSP_OUTPUT_DIR,
 * creating the directory when missing. IteradorPaginador includes it after the header and body
 * pages, and the text is stored unchanged.
 */
package com.is21.core.web.paginador;

import java.io.File;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IteradorPaginadorPie extends BodyTagSupport
{
	IteradorPaginador  iteradorPaginadorTag;
	
	public void doInitBody() throws JspException
	{
		
	}
	public int doStartTag() throws JspException
	{
		return EVAL_BODY_BUFFERED;
	}
	
	
	public int doEndTag() throws JspException
	{
	
	 try {
			StringWriter jspWriter = new StringWriter();
 		
			InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext);
			String jspFileName = infoPaginador.toString();
			
			
			  String jspOutDir = pageContext.getServletContext().getRealPath("/");
			  jspOutDir = jspOutDir + ConstantesPaginador.JSP_OUTPUT_DIR + "/";
			  File  outDir = new File (jspOutDir);
			  
			  if (!outDir.isDirectory())
					outDir.mkdirs();
			
		 
			// Any failure here, including a missing InfoPaginador, is reported through
			// mostrarError, and the page continues with EVAL_PAGE.
			getBodyContent().writeOut(jspWriter);
			 HelperPaginador.escribirFragmentoJsp(jspWriter, jspOutDir + jspFileName + "pie.jsp");
		
		}catch (Exception  e){
				HelperPaginador.mostrarError(pageContext.getOut(), e);
			} 
	  
		return EVAL_PAGE;

	}
}

/*
 * Saves the evaluated body of the header tag as <paginaId>.<id>enc.jsp under JSP_OUTPUT_DIR,
 * creating the directory when missing, for IteradorPaginador to include before the body page.
 * Unlike the body tag, the text is stored without parsing.
 */
package com.is21.core.web.paginador;

import java.io.File;
import java.io.StringWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class  IteradorPaginadorEncabezado extends BodyTagSupport
{
	public void doInitBody() throws JspException
	{
	}
	public int doStartTag() throws JspException
	{
		return  EVAL_BODY_BUFFERED;
	}
	
	
	public int doEndTag() throws JspException
	{	
		try {
			
			
			// If no paginator info is stored, toString throws and the catch reports it through
			// mostrarError.
			InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext);
			String jspFileName = infoPaginador.toString();
			 String jspOutDir = pageContext.getServletContext().getRealPath("/");
			  jspOutDir = jspOutDir + ConstantesPaginador.JSP_OUTPUT_DIR + "/";
			  
			  
			  File  outDir = new File (jspOutDir);
			  
			  if (!outDir.isDirectory())
					outDir.mkdirs();
			  
			  final StringWriter sw = new StringWriter();
			  getBodyContent().writeOut(sw);
			  HelperPaginador.escribirFragmentoJsp(sw, jspOutDir + jspFileName + "enc.jsp");

		}catch (Exception  e){
			HelperPaginador.mostrarError(pageContext.getOut(), e);
		}
		
  
	  
		return EVAL_PAGE;

		
	}
}

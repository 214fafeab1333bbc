/*
 * JSP tag that writes the pager control at its end tag: a stylesheet import, two script includes
 * and a div holding the markup from HelperPaginador.construirJspControlPaginador. It reads the
 * pager state through HelperPaginador.getPaginadorInfo(pageContext) and sets the control size and
 * onChange on it before the markup is built. It writes nothing unless the list holds more items
 * than that state's tamanio.
 */
package com.is21.core.web.paginador;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ControlPaginador extends TagSupport {

	//Número de páginas que muestra por defecto
	public static int DEFAULT_NUMERO_PAGINAS = 5;
	
	private String estilo;
	
	private String tamanio;
	
	private String onChange;
	
	/**
	 * @return the onChange
	 */
	public String getOnChange() {
		return onChange;
	}

	/**
	 * @param onChange the onChange to set
	 */
	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}


	public String getEstilo() {
		return estilo;
	}


	public void setEstilo(String estilo) {
		this.estilo = estilo;
	}

	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {

		InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext);
		
		// The test is strict: with tamanio 10, a list of 11 items renders the control and a list
		// of 10 does not.
		if(infoPaginador != null && infoPaginador.getListaPorRangos() != null 
			&& infoPaginador.getListaPorRangos().getMaximo() > infoPaginador.getTamanio() ) {
			
			String jspOut = "<div>";
			jspOut += "  <style type=\"text/css\">";
			
			
			String urlEstilo = "servletpaginador?ACCION=OBTENER_RECURSO&NOMBRE_RECURSO=css/paginador.css";	
			
			// A non-empty estilo replaces the default stylesheet URL.
			if(estilo != null && !"".equals(estilo)){
				urlEstilo = estilo;
			}
			
			// A non-numeric tamanio makes parseInt throw NumberFormatException; an unset or empty
			// one falls back to 5 pages.
			if (getTamanio() != null && !"".equals(getTamanio())) {
				infoPaginador.setTamanioControl(Integer.parseInt(getTamanio()));
			}
			else {
				infoPaginador.setTamanioControl(DEFAULT_NUMERO_PAGINAS);
			}
			
			// Stored on the pager state before the markup below is built from it.
			infoPaginador.setOnChange(onChange);
			
			jspOut += "    @import '" + urlEstilo + "';";						
			jspOut += "  </style>";
			
			jspOut += "  <SCRIPT Language=Javascript SRC='servletpaginador?ACCION=OBTENER_RECURSO&NOMBRE_RECURSO=javascript/urlencoder.js'></SCRIPT>";
			jspOut += "  <SCRIPT Language=Javascript SRC='servletpaginador?ACCION=OBTENER_RECURSO&NOMBRE_RECURSO=javascript/ajaxpaginador.js'></SCRIPT>";

		
			//Generar jsp
			jspOut += "<div id=\"CONTROLPAGINADOR." + HelperPaginador.getPaginadorInfo(pageContext) + "\">";
			jspOut += HelperPaginador.construirJspControlPaginador(HelperPaginador.getPaginadorInfo(pageContext));
			jspOut += "</div>";
			
			
			try {
				pageContext.getOut().write(jspOut);
			} catch (IOException e) {
				// The IOException is handed to mostrarError along with the same writer.
				HelperPaginador.mostrarError(pageContext.getOut(), e);
			}
			
		}
		
		// The rest of the page is evaluated whether or not the control was written.
		return EVAL_PAGE;
	}


	/**
	 * @return the tamanio
	 */
	public String getTamanio() {
		return tamanio;
	}


	/**
	 * @param tamanio the tamanio to set
	 */
	public void setTamanio(String tamanio) {
		this.tamanio = tamanio;
	}


	/**
	 * @return the mostrarIrA
	 */
	public boolean getMostrarIrA() {
		
		// Needs pager state in the page context, because the lookup result is used without a null
		// check.
		return HelperPaginador.getPaginadorInfo(pageContext).isMostrarIrA();
		
	}
	
	
	/**
	 * @param mostrarIrA the mostrarIrA to set
	 */
	public void setMostrarIrA(boolean mostrarIrA) {
		
		HelperPaginador.getPaginadorInfo(pageContext).setMostrarIrA(mostrarIrA);
		
	}
	
	
}

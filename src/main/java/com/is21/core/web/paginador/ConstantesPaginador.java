/*
 * Default values for the pager, held as mutable static fields.
 */
package com.is21.core.web.paginador;

public class ConstantesPaginador {

	public static String JSP_OUTPUT_DIR = "IS21/PAGINADOR/JSPOUT";
	
	public static int DEFAULT_REGS_POR_PAGINA = 10;
	
	public static int DEFAULT_INITIAL_RANGO_INF = 0; 
	
	/**
	 * Copies the page size once at class load, so it starts at 10.
	 */
	public static int DEFAULT_INITIAL_RANGO_SUP =  DEFAULT_REGS_POR_PAGINA;
	
	public static String DEFAULT_MENSAJE_NO_DATOS = "No se encontraron datos";
}

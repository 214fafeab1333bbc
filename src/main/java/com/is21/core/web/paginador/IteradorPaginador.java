/*
 * Acts as the outer paginator tag: its attributes, and any undeclared ones, are collected into
 * fields and copied into the page's shared InfoPaginador before the body runs. The nested header,
 * body and footer tags then read that object to write their JSP pages. On close, the tag wraps the
 * output in a form posting to servletpaginador and includes the three generated pages in header,
 * body, footer order. The getters read back from the shared InfoPaginador, so they only make sense
 * once doInitBody has stored it.
 */
package com.is21.core.web.paginador;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.DynamicAttributes;

/**
 * <p/>
 * Etiqueta principal del paginador. Registra la informacion del paginador y al
 * final incluye los JSP generados para el encabezado, el cuerpo y el pie.
 */

public class IteradorPaginador extends BodyTagSupport implements DynamicAttributes {

    /**
     * Holds every undeclared attribute, keyed by local name; doInitBody hands this same map to
     * InfoPaginador as its local variables.
     */
    private HashMap variablesLocales = new HashMap();

    private IListaPorRangos listaPorRangos;
    private List listaPrincipal;

    private Map mapaParametros;

    private String varClass;
    private String tamanio;
    private String paginaInicial;
    private String varId;
    private String mensajeNoDatos;

    /**
     * The namespace URI is ignored, so two attributes with the same local name overwrite each
     * other and the later one wins.
     */
    public void setDynamicAttribute(String uri, String localName, Object value) throws JspException {
        variablesLocales.put(localName, value);

    }

    @Override
    public int doStartTag() throws JspException {
        // Buffering the body makes the container call doInitBody before the nested tags run, so
        // they find InfoPaginador already filled in.
        return EVAL_BODY_BUFFERED;

    }

    @Override
    public void doInitBody() {

        // A plain list takes precedence: when listaPrincipal is set it is wrapped in a
        // DefaultListaPorRangos that replaces any listaPorRangos given directly.
        if (getListaPrincipal() != null) setListaPorRangos(new DefaultListaPorRangos(getListaPrincipal()));

        InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext, true);
        // Rendering starts on page 1; IteradorPaginadorCuerpo may later move it to paginaInicial.
        infoPaginador.setPaginaActual(1);

        HelperPaginador.getPaginadorId(pageContext, infoPaginador);

        // An empty map keeps InfoPaginador.getParametrosPagina from calling get on null when no
        // parameter map was given.
        if (mapaParametros == null) mapaParametros = new HashMap();

        infoPaginador.setParametros(mapaParametros);

        infoPaginador.setVarClass(varClass);
        // Passed as a string so that a missing or empty value falls back to
        // ConstantesPaginador.DEFAULT_REGS_POR_PAGINA.
        infoPaginador.setTamanio(tamanio);
        infoPaginador.setVarId(varId);

        infoPaginador.setPaginaInicial(paginaInicial);

        infoPaginador.setListaPorRangos(listaPorRangos);
        infoPaginador.setListaPrincipal(listaPrincipal);

        infoPaginador.setVariablesLocales(variablesLocales);

        infoPaginador.setMensajeNoDatos(mensajeNoDatos);

    }

    @Override
    public int doEndTag() {

        // Each of the three steps has its own try, so a failure in one is reported through
        // mostrarError without skipping the others.
        try {

            JspWriter jspWriter = pageContext.getOut();

            InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext);
            // The form and div open only when the list has at least one row; the closing step
            // repeats the same test so the markup stays balanced.
            if (infoPaginador != null && infoPaginador.getListaPorRangos() != null && infoPaginador.getListaPorRangos().getMaximo() > 0) {

                // With paginaId "lista" and id "p1", the form id ends in ".p1" and NOMBRE_PAGINA
                // carries "lista.p1", sent to servletpaginador with the CAMBIAR_PAGINA action.
                jspWriter.write("<form name=\"" + HelperPaginador.PAGINADOR_FORM_NAME + "." + infoPaginador.getId() + "\" "
                        + "id=\"" + HelperPaginador.PAGINADOR_FORM_NAME + "." + infoPaginador.getId() + "\""
                        + " ACTION=\"servletpaginador\" METHOD=\"POST\">\n");
                jspWriter.write("<input type=\"hidden\" name=\"ACCION\" id=\"ACCION\" value=\"CAMBIAR_PAGINA\" />\n");
                jspWriter.write("<input type=\"hidden\" name=\"NOMBRE_PAGINA\" id=\"NOMBRE_PAGINA\" value=\"" + infoPaginador.toString() + "\" />\n");
                // Inicio el div con el id del paginador.
                jspWriter.write("<div id=\"PAGINADOR." + infoPaginador.toString() + "\">\n");

            }
        } catch (Exception e) {
            HelperPaginador.mostrarError(pageContext.getOut(), e);
        }

        try {

            InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext);
            String jspFileName = infoPaginador.toString();

            // Included whether or not there are rows; with the example name these are
            // lista.p1enc.jsp, lista.p1.jsp and lista.p1pie.jsp, written earlier by the nested
            // tags.
            pageContext.include("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + "enc.jsp");

            pageContext.include("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + ".jsp");

            pageContext.include("/" + ConstantesPaginador.JSP_OUTPUT_DIR + "/" + jspFileName + "pie.jsp");

        } catch (Exception e) {
            HelperPaginador.mostrarError(pageContext.getOut(), e);
        }

        try {
            JspWriter jspWriter = pageContext.getOut();

            InfoPaginador infoPaginador = HelperPaginador.getPaginadorInfo(pageContext);
            if (infoPaginador != null && infoPaginador.getListaPorRangos() != null && infoPaginador.getListaPorRangos().getMaximo() > 0) {

                jspWriter.write("</div>\n");
                jspWriter.write("</form>\n");

            }
        } catch (Exception e) {
            HelperPaginador.mostrarError(pageContext.getOut(), e);
        }

        return EVAL_PAGE;
    }

    /**
     * Reads from the shared InfoPaginador rather than the field, so after doInitBody it returns
     * the wrapped list.
     */
    public IListaPorRangos getListaPorRangos() {
        return HelperPaginador.getPaginadorInfo(pageContext).getListaPorRangos();
    }

    public void setListaPorRangos(IListaPorRangos listaPorRangos) {
        this.listaPorRangos = listaPorRangos;
    }

    public List getListaPrincipal() {
        return listaPrincipal;
    }

    public void setListaPrincipal(List listaPrincipal) {
		this.listaPrincipal = listaPrincipal;
	}
    
    public String getVarId() {
        return HelperPaginador.getPaginadorInfo(pageContext).getVarId();
    }

    public void setVarId(String varId) {
        this.varId = varId;
    }

    public String getPaginaInicial() {
        return HelperPaginador.getPaginadorInfo(pageContext).getPaginaInicial();
    }

    public void setPaginaInicial(String paginaInicial) {
        this.paginaInicial = paginaInicial;
    }

    public void setTamanio(String tamanio) {
        this.tamanio = tamanio;
    }

    public String getVarClass() {
        return HelperPaginador.getPaginadorInfo(pageContext).getVarClass();
    }

    public void setVarClass(String varClass) {
        this.varClass = varClass;
    }

    public HashMap getVariablesLocales() {
        return HelperPaginador.getPaginadorInfo(pageContext).getVariablesLocales();
    }

    /**
     * Unlike the other setters, this writes into the shared InfoPaginador immediately.
     */
    public void setVariablesLocales(HashMap variablesLocales) {

        HelperPaginador.getPaginadorInfo(pageContext).setVariablesLocales(variablesLocales);

    }

    public Map getMapaParametros() {
        return HelperPaginador.getPaginadorInfo(pageContext).getParametros();
    }

    /**
     * A null map is ignored, leaving doInitBody to supply an empty one.
     */
    public void setMapaParametros(Map mapaParametros) {
        if (mapaParametros != null) this.mapaParametros = mapaParametros;
    }

	/**
	 * Returns the attribute as given; the default message is applied only by
	 * InfoPaginador.getMensajeNoDatos.
	 */
	public String getMensajeNoDatos() {
		return mensajeNoDatos;
	}

	public void setMensajeNoDatos(String mensajeNoDatos) {
		this.mensajeNoDatos = mensajeNoDatos;
	}

}

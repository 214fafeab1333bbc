package com.is21.core.web.paginador;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contiene la informacion necesaria para generar los botones del paginador.
 *
 */
public class InfoPaginador implements Serializable {
    /**
     * Id del paginador
     */
    private String id;
    /**
     * Id de la pagina html donde se encuentra incrustado el control
     */
    private String paginaId;
    /**
     * Indica si este paginador esta pendiente de implementar un control
    * 
     */
    private boolean pendienteControl = true;

    /**
     * Lista principal de informacion en el cual se encontraria la variable
     * iteradora.
     */
    private IListaPorRangos listaPorRangos;
    private List listaPrincipal;

    /**
     * Variable iteradora.
     */
    private String varId;
    /**
     * Clase de la variable iteradora.
     */
    private String varClass;

    /**
     * Informacion del rango especifica de la ultima pagina ejecutada.
     */
    private int paginaActual;
    /**
     * Tamanio de la pagina para cada una de las paginas
     */
    private int tamanio;
    /**
     * Mapa de parametros del paginador. Contiene un HashMap configurado para
     * cada una de las paginas.
     */
    private Map parametros;

    /**
     * Las variables locales son variables cuyo contenido se muestra en cada una
     * de las paginas del paginador.
     */
    private HashMap variablesLocales = new HashMap();
    /**
     * Pagina inicial para el paginador.
     */
    private String paginaInicial;

    /**
     * Indica el numero maxiomo que podira almacenar el paginador para almacenar
     */
    private int tamanioControl;
    
    /**
     * Flag de irA
     */
    private boolean mostrarIrA;
    
    /**
     * Mensaje a mostrar cuando no exista datos en el paginador
     */
    private String mensajeNoDatos;
    
    /**
     * onChange a ser llamado por el select
     */
    private String onChange;

	public String getOnChange() {
		return onChange;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}
	public int getTamanioControl() {
		return tamanioControl;
	}
    public void setTamanioControl(int tamanioControl) {
		this.tamanioControl = tamanioControl;
	}

    public InfoPaginador() {
        this.parametros = new HashMap();
    }

    /**
     * Obtiene el nombre del archivo jsp, sin extension, que se generar
     * automaticamente para este paginador
     */
    @Override
    public String toString() {
        return (new StringBuffer(String.valueOf(getPaginaId()))).append(".").append(getId()).toString();
    }

    public int getRangoInf() {
        return (this.paginaActual - 1) * this.tamanio;
    }

    public int getRangoSup() {
        int r = this.paginaActual * this.tamanio;
        int max = getListaPorRangos().getMaximo();
        return r <= max ? r : max;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public IListaPorRangos getListaPorRangos() {
        return this.listaPorRangos;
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
    
    public int getPaginaActual() {
        return this.paginaActual;
    }

    public void setPaginaActual(int paginaActual) {
        this.paginaActual = paginaActual;
    }

    public void setPaginaActual(String paginaActual) {
        if (paginaActual != null) setPaginaActual(Integer.parseInt(paginaActual));
        else this.paginaActual = 1;
    }

    public String getPaginaId() {
        return this.paginaId;
    }

    public void setPaginaId(String paginaId) {
        this.paginaId = paginaId;
    }

    public boolean isPendienteControl() {
        return this.pendienteControl;
    }

    public void setPendienteControl(boolean pendienteControl) {
        this.pendienteControl = pendienteControl;
    }

    public int getTamanio() {
        return this.tamanio;
    }

    public void setTamanio(int tamanio) {
        this.tamanio = tamanio;
    }

    public void setTamanio(String tamanio) {
        if (tamanio != null && !tamanio.equals("")) this.tamanio = Integer.parseInt(tamanio);
        else this.tamanio = ConstantesPaginador.DEFAULT_REGS_POR_PAGINA;
    }

    public String getVarClass() {
        return this.varClass;
    }

    public void setVarClass(String varClass) {
        this.varClass = varClass;
    }

    public String getVarId() {
        return this.varId;
    }

    public void setVarId(String varId) {
        this.varId = varId;
    }

    public HashMap getParametrosPagina(String pagina) {
        return (HashMap)this.parametros.get(pagina);
    }

    public void setParametrosPagina(String pagina, HashMap parametros) {
        this.parametros.put(pagina, parametros);
    }

    public HashMap getVariablesLocales() {
        return this.variablesLocales;
    }

    public void setVariablesLocales(HashMap variablesLocales) {
        this.variablesLocales = variablesLocales;
    }

    public String getPaginaInicial() {
        return this.paginaInicial;
    }

    public void setPaginaInicial(String paginaInicial) {
        this.paginaInicial = paginaInicial;
    }

    private int controlInteradorAcutal = 1;

    public int getControlInteradorAcutal() {
        return controlInteradorAcutal;
    }

    public void setControlInteradorAcutal(int controlInteradorAcutal) {
        this.controlInteradorAcutal = controlInteradorAcutal;
    }

    public Map getParametros() {
        return parametros;
    }

    public void setParametros(Map parametros) {
        this.parametros = parametros;
    }
    public boolean isMostrarIrA() {
		return mostrarIrA;
	}

	public void setMostrarIrA(boolean mostrarIrA) {
		this.mostrarIrA = mostrarIrA;
	}

	public String getMensajeNoDatos() {
	    if (mensajeNoDatos == null || mensajeNoDatos.equals("")) return ConstantesPaginador.DEFAULT_MENSAJE_NO_DATOS;
		return mensajeNoDatos;
	}

	public void setMensajeNoDatos(String mensajeNoDatos) {
		this.mensajeNoDatos = mensajeNoDatos;
	}
}

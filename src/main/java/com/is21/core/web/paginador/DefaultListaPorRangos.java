/*
 * Range view over a plain List: obtenerSubLista returns a subList slice and getMaximo the element
 * count, with the list set by the constructor or the setter.
 */
package com.is21.core.web.paginador;

import java.util.List;

public class DefaultListaPorRangos implements IListaPorRangos {
	
	private List listaPrincipal; 
	
	public DefaultListaPorRangos() {
		listaPrincipal = null;
	}
	
	public DefaultListaPorRangos(List listaPrincipal) {
		this.listaPrincipal = listaPrincipal;
	}
	
	/* (non-Javadoc)
	 * @see com.is21.core.web.paginador.IListaPorRangos#obtenerSubLista(int, int)
	 */
	public List obtenerSubLista(int rangoInf, int rangoSup) {
		List sublista = null;
		
		// Bounds are half-open, so (0, 10) gives ten elements; negative or reversed bounds return
		// null, and a rangoSup past the size makes subList throw.
		if(rangoInf >= 0 && rangoSup >= rangoInf) {
			
			sublista = listaPrincipal.subList(rangoInf, rangoSup);
		}
		
		return sublista;
	}

	/**
	 * @return the listaPrincipal
	 */
	public List getListaPrincipal() {
		return listaPrincipal;
	}

	/**
	 * @param listaPrincipal the listaPrincipal to set
	 */
	public void setListaPrincipal(List listaPrincipal) {
		this.listaPrincipal = listaPrincipal;
	}

	/* (non-Javadoc)
	 * @see com.is21.core.web.paginador.IListaPorRangos#getMaximo()
	 */
	public int getMaximo() {
		// A null list counts as zero items.
		if(listaPrincipal != null) {
			return listaPrincipal.size();
		}
		
		return 0;
	}
	

}

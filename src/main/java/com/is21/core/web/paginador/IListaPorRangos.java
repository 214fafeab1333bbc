package com.is21.core.web.paginador;

import java.io.Serializable;
import java.util.List;

/**
 * This is Serializable because it is reached through paginator info stored in the session.
 */
public interface IListaPorRangos extends Serializable{
	
	/**
	 * Obtiene una sublista con los elementos de la lista general del paginador usando un sublimte y un superlimite, desde 0.
	 */
	public abstract List obtenerSubLista(int rangoInf, int rangoSup);
	
	/**
	 * Obtiene la cantidad de elementos de la lista del paginador
	 * @return cantidad de elementos de la lista general
	 */
	public abstract int getMaximo();

}

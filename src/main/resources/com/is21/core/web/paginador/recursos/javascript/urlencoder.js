/*
 * Codifica un nombre o un valor para el cuerpo de una peticion
 * application/x-www-form-urlencoded en UTF-8.
 */
function URLEncode(texto) {
	return encodeURIComponent(String(texto)).replace(/%20/g, "+");
}

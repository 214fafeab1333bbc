/*
 * Cambio de pagina del paginador en el navegador por medio de ServletPaginador.
 * Necesita urlencoder.js.
 */

function enviarPeticionPaginador(datos) {
	var peticion = new XMLHttpRequest();
	peticion.open("POST", "servletpaginador", false);
	peticion.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	peticion.send(datos);
	return peticion;
}

function cambiarPagina(formulario, nombrePagina, numPagina) {
	// Se envian los campos del formulario como en un submit: check boxes y radios solo marcados
	var datos = "";
	var camposRadio = "";
	for (var i = 0; i < formulario.elements.length; i++) {
		var campo = formulario.elements[i];
		if (!campo.name) continue;
		if (campo.type == "radio" && (";" + camposRadio + ";").indexOf(";" + campo.name + ";") < 0) {
			camposRadio += (camposRadio == "" ? "" : ";") + campo.name;
		}
		if ((campo.type == "checkbox" || campo.type == "radio") && !campo.checked) continue;
		datos += URLEncode(campo.name) + "=" + URLEncode(campo.value) + "&";
	}
	datos += "NUM_PAGINA=" + URLEncode(numPagina) + "&CAMPOS_RADIO_BUTTON=" + URLEncode(camposRadio);
	document.getElementById("PAGINADOR." + nombrePagina).innerHTML = enviarPeticionPaginador(datos).responseText;

	var paginador = "&NOMBRE_PAGINA=" + URLEncode(nombrePagina);
	document.getElementById("CONTROLPAGINADOR." + nombrePagina).innerHTML =
		enviarPeticionPaginador("ACCION=OBTENER_CONTROL_PAGINADOR" + paginador).responseText;

	// Se devuelven a los campos los valores guardados de la pagina
	var xml = enviarPeticionPaginador("ACCION=OBTENER_PARAMETROS_PAGINA" + paginador
		+ "&NUM_PAGINA=" + URLEncode(numPagina)).responseXML;
	if (xml == null) return;
	var parametros = xml.getElementsByTagName("parametro");
	for (var j = 0; j < parametros.length; j++) {
		var id = parametros[j].getAttribute("id");
		var valor = parametros[j].getAttribute("valor");
		for (var k = 0; k < formulario.elements.length; k++) {
			var campo = formulario.elements[k];
			if (campo.name != id) continue;
			if (campo.type == "checkbox" || campo.type == "radio") {
				if (campo.value == valor) campo.checked = true;
			} else {
				campo.value = valor;
			}
		}
	}
}

function isInteger(valor) {
	return /^\d+$/.test(valor);
}

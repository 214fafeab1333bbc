package com.is21.core.web.paginador;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Inicia Tomcat 9 embebido con la aplicacion web de ejemplo (carpeta ejemplo).
 * El puerto se toma del primer argumento o de la propiedad "puerto"; por defecto 8080.
 */
public class IniciarEjemplo {

	public static Tomcat iniciar(int puerto) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
		tomcat.setPort(puerto);
		tomcat.getConnector();
		Context contexto = tomcat.addWebapp("", new File("ejemplo").getAbsolutePath());
		contexto.setParentClassLoader(IniciarEjemplo.class.getClassLoader());
		((StandardJarScanner) contexto.getJarScanner()).setScanManifest(false);
		tomcat.start();
		return tomcat;
	}

	public static void main(String[] args) throws Exception {
		String puerto = args.length > 0 ? args[0] : System.getProperty("puerto", "8080");
		Tomcat tomcat = iniciar(Integer.parseInt(puerto));
		System.out.println("Ejemplo en http://localhost:" + tomcat.getConnector().getLocalPort() + "/");
		tomcat.getServer().await();
	}
}

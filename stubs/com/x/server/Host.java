/*
 * Stand-in for the platform's server that loads this module: it starts the persistence unit, the
 * document-server stand-in at the url of config/yozoConfig.json, and Jetty serving the module's
 * JAX-RS application at /jaxrs/*.
 */
package com.x.server;

import com.x.base.core.container.factory.EntityManagerContainerFactory;
import com.x.base.core.project.config.Config;
import com.x.yozofile.assemble.control.ActionApplication;
import com.x.yozofile.assemble.control.jaxrs.yozo.utility.ConfigManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

public class Host {

	public static void main(String[] args) throws Exception {
		start(20020).join();
	}

	public static Server start(int port) throws Exception {
		EntityManagerContainerFactory.instance();
		DocumentServer.start(ConfigManager.init(Config.base()));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ServletContainer(ResourceConfig.forApplicationClass(ActionApplication.class))),
				"/jaxrs/*");
		Server server = new Server(port);
		server.setHandler(context);
		server.start();
		return server;
	}
}

/* Stand-in for the platform's Config: the server's base folder, the working directory or -Dx.base. */
package com.x.base.core.project.config;

public class Config {

	public static String base() {
		return System.getProperty("x.base", ".");
	}
}

/* Stand-in for the platform's Logger, over java.util.logging. */
package com.x.base.core.project.logger;

import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger logger;

	Logger(String name) {
		this.logger = java.util.logging.Logger.getLogger(name);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void debug(String message) {
		logger.fine(message);
	}

	public void error(Exception e) {
		logger.log(Level.SEVERE, e.getMessage(), e);
	}
}

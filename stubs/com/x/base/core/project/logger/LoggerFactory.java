/* Stand-in for the platform's LoggerFactory. */
package com.x.base.core.project.logger;

public class LoggerFactory {

	public static Logger getLogger(Class<?> cls) {
		return new Logger(cls.getName());
	}
}

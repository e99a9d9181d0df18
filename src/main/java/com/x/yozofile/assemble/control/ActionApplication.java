/*
 * Registers the yozo resource as the only JAX-RS class, so every route is served under the jaxrs
 * path.
 */
package com.x.yozofile.assemble.control;

import com.x.yozofile.assemble.control.jaxrs.yozo.YozoAction;

import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("jaxrs")
public class ActionApplication extends Application {

	@Override
	public Set<Class<?>> getClasses() {
		return Set.of(YozoAction.class);
	}
}

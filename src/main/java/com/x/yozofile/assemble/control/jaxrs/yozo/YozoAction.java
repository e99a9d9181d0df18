/*
 * Maps the module's HTTP routes onto action objects. Each method builds a new action for the
 * request, hands it the person named by the request, and lets response turn the action's result,
 * or the exception it throws, into the HTTP answer. The person lookup and the JSON parsing of POST
 * bodies sit inside the lambda, so they run only when response calls it.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import com.google.gson.JsonParser;
import com.x.base.core.project.jaxrs.JaxrsAction;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("yozo")
public class YozoAction extends JaxrsAction {

	@GET
	@Path("{id}")
	public Response getFileInfo(@Context HttpServletRequest request, @PathParam("id") String id) {
		return response(() -> new ActionGetFileInfo().execute(request, effectivePerson(request), id));
	}

	@GET
	@Path("{id}/file")
	public Response getFile(@Context HttpServletRequest request, @PathParam("id") String id) {
		return response(() -> new ActionGetFile().execute(request, effectivePerson(request), id));
	}

	@GET
	@Path("version/{id}/file")
	public Response getFileVersion(@Context HttpServletRequest request, @PathParam("id") String id) {
		return response(() -> new ActionGetFileVersion().execute(request, effectivePerson(request), id));
	}

	/**
	 * The JSON body carries the choice of page; the test sends {"permission":"write"} for the edit
	 * link.
	 */
	@POST
	@Path("{id}/url")
	public Response getFileUrl(@Context HttpServletRequest request, @PathParam("id") String id, String body) {
		return response(() -> new ActionGetFileUrl().execute(request, effectivePerson(request), id,
				JsonParser.parseString(body)));
	}

	/**
	 * Page and size are bound as Integer, so a path segment that is not a number is rejected by
	 * JAX-RS before this method runs.
	 */
	@POST
	@Path("list/paging/{page}/size/{size}")
	public Response paging(@Context HttpServletRequest request, @PathParam("page") Integer page,
			@PathParam("size") Integer size, String body) {
		return response(() -> new ActionPaging().execute(effectivePerson(request), page, size,
				JsonParser.parseString(body)));
	}

	@DELETE
	@Path("{id}")
	public Response remove(@Context HttpServletRequest request, @PathParam("id") String id) {
		return response(() -> new ActionRemove().execute(request, effectivePerson(request), id));
	}
}

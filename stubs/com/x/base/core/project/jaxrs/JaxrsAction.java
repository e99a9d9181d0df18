/*
 * Stand-in for the platform's base of actions and resources: wrap-in reading, file headers,
 * sign-in from the x-person header, and answers as JSON or as a file's bytes.
 */
package com.x.base.core.project.jaxrs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.x.base.core.project.http.ActionResult;
import com.x.base.core.project.http.EffectivePerson;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public abstract class JaxrsAction {

	protected static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping()
			.create();

	protected <T> T convertToWrapIn(JsonElement jsonElement, Class<T> cls) {
		return gson.fromJson(jsonElement, cls);
	}

	protected String contentType(boolean attachment, String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		return type == null ? MediaType.APPLICATION_OCTET_STREAM : type;
	}

	protected String contentDisposition(boolean attachment, String fileName) {
		return (attachment ? "attachment" : "inline") + "; filename*=UTF-8''"
				+ URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
	}

	protected EffectivePerson effectivePerson(HttpServletRequest request) {
		String person = request.getHeader("x-person");
		return new EffectivePerson(person == null ? "anonymous" : person);
	}

	protected Response response(Callable<ActionResult<?>> action) {
		ActionResult<?> result;
		try {
			result = action.call();
		} catch (Exception e) {
			result = new ActionResult<>();
			result.error(e);
		}
		if (result.getData() instanceof WoFile) {
			WoFile wo = (WoFile) result.getData();
			return Response.ok(wo.getBytes(), wo.getContentType())
					.header("Content-Disposition", wo.getContentDisposition()).build();
		}
		return Response.status(result.isError() ? 500 : 200).type(MediaType.APPLICATION_JSON + ";charset=UTF-8")
				.entity(gson.toJson(result)).build();
	}
}

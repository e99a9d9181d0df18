/*
 * Stand-in for the outside document-editing server: it checks the sign of each request with the
 * appId and appKey of config/yozoConfig.json, then answers the view and edit pages of a file
 * version with a line naming it, and a delete with {"errorcode":0}. A wrong sign gets 403, or
 * {"errorcode":1} for a delete.
 */
package com.x.server;

import client.UaaAppAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.x.yozofile.assemble.control.jaxrs.yozo.utility.ConfigManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DocumentServer {

	public static HttpServer start(ConfigManager config) throws Exception {
		URI url = URI.create(config.getUrl());
		HttpServer server = HttpServer.create(new InetSocketAddress(url.getPort()), 0);
		for (String page : new String[] { "view", "edit", "delete" }) {
			server.createContext(url.getPath() + "/" + page, exchange -> {
				Map<String, String[]> params = params(exchange);
				boolean signed = signed(params, config);
				if (page.equals("delete")) {
					answer(exchange, 200, "{\"errorcode\":" + (signed ? 0 : 1) + "}");
				} else if (signed) {
					answer(exchange, 200, page + " file version " + params.get("fileVersionId")[0]);
				} else {
					answer(exchange, 403, "wrong sign");
				}
			});
		}
		server.start();
		return server;
	}

	private static Map<String, String[]> params(HttpExchange exchange) {
		Map<String, String[]> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					new String[] { URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8) });
		}
		return params;
	}

	private static boolean signed(Map<String, String[]> params, ConfigManager config) {
		try {
			return params.containsKey("sign") && config.getAppId().equals(params.get("appId")[0])
					&& new UaaAppAuthenticator("sign", null, "appId").generateSign(config.getAppKey(), params)
							.equals(params.get("sign")[0]);
		} catch (Exception e) {
			return false;
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

/*
 * Sends one JSON POST over HttpURLConnection and returns the answer body as UTF-8 text.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo.utility;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {

	/** Posts the JSON content and returns the answer's body; throws when the post fails. */
	public static String doPost(String url, String content) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		connection.setDoOutput(true);
		// The body stream is closed before the answer is read; getInputStream throws IOException
		// for a 4xx or 5xx status, so such answers reach the caller as exceptions.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

/*
 * Tests the signing helper and the callback poster. getSign must add the app id to the given map
 * and give a sign that changes with the key and with each parameter value, while an equal map
 * signs the same. callBacko2oa reads callBackUrl from the settings under x.base and posts a JSON
 * body with fun and data members; the test expects false when the post fails, and true with
 * nothing sent when the address is empty.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YozoUtilityTest {

	@Rule
	public TemporaryFolder base = new TemporaryFolder();

	@Test
	public void getSignSignsTheMapWithAppIdAdded() throws Exception {
		Map<String, String[]> map = new HashMap<>();
		map.put("fileVersionId", new String[] { "v1" });
		String sign = YozoUtility.getSign(map, "app", "key");
		assertEquals("app", map.get("appId")[0]);
		// The copy already holds appId, so adding it again leaves the sign unchanged.
		assertEquals(sign, YozoUtility.getSign(new HashMap<>(map), "app", "key"));
		assertNotEquals(sign, YozoUtility.getSign(map, "app", "other key"));
		map.put("fileVersionId", new String[] { "v2" });
		assertNotEquals(sign, YozoUtility.getSign(map, "app", "key"));
	}

	@Test
	public void callBackPostsToTheConfiguredUrlOnly() throws Exception {
		List<String> posted = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/callback", exchange -> {
			posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// x.base must name the temporary folder before callBacko2oa reads its settings.
		System.setProperty("x.base", base.getRoot().getPath());
		callBackUrl("http://localhost:" + server.getAddress().getPort() + "/callback");
		// The quote in the id shows the body is built as valid JSON; userId must be the part of
		// the person string between the two @ signs.
		assertTrue(YozoUtility.callBacko2oa("f\"1", "Zhang San@zhangsan@P", "edit"));
		JsonObject body = JsonParser.parseString(posted.get(0)).getAsJsonObject();
		assertEquals("callback", body.get("fun").getAsString());
		JsonObject data = body.getAsJsonObject("data");
		assertEquals("f\"1", data.get("documentId").getAsString());
		assertEquals("zhangsan", data.get("userId").getAsString());
		assertEquals("edit", data.get("action").getAsString());

		// Once the server stops, the post fails and false comes back; an empty address then skips
		// the post yet gives true, and posted still holds only the first body.
		server.stop(0);
		assertFalse(YozoUtility.callBacko2oa("f1", "zhangsan", "edit"));
		callBackUrl("");
		assertTrue(YozoUtility.callBacko2oa("f1", "zhangsan", "edit"));
		assertEquals(1, posted.size());
	}

	/**
	 * The file holds only callBackUrl, so url, appId and appKey read back as null.
	 */
	private void callBackUrl(String url) throws Exception {
		File config = new File(base.getRoot(), "config/yozoConfig.json");
		config.getParentFile().mkdirs();
		Files.writeString(config.toPath(), "{\"callBackUrl\": \"" + url + "\"}");
	}
}

/*
 * Runs the module end to end over HTTP. start writes a settings file naming a free local port as
 * the document server, sets the base folder and an in-memory H2 database, boots the host on a free
 * port, and inserts four file records and one version through native SQL. Each test calls the
 * service with an x-person header and checks the JSON or the raw bytes it answers. The records the
 * remove test adds have another creator and earlier dates, so they fall outside every paging
 * filter used here.
 */
package com.x.yozofile.assemble.control.jaxrs.yozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.x.base.core.container.EntityManagerContainer;
import com.x.base.core.container.factory.EntityManagerContainerFactory;
import com.x.server.Host;
import com.x.yozofile.core.entity.YOZOFile;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The six actions over HTTP, through the host stand-in and the document-server stand-in. */
public class YozoActionTest {

	@ClassRule
	public static TemporaryFolder base = new TemporaryFolder();

	private static String service;
	private static Path config;
	private static String documentServer;

	@BeforeClass
	public static void start() throws Exception {
		// The socket is closed at once; only its port number is kept, as the document server
		// address.
		try (ServerSocket socket = new ServerSocket(0)) {
			documentServer = "http://localhost:" + socket.getLocalPort();
		}
		config = base.newFolder("config").toPath().resolve("yozoConfig.json");
		config(documentServer);
		// Both properties are set before the host starts, so the settings folder and the database
		// URL are in place when the server and database come up.
		System.setProperty("x.base", base.getRoot().getPath());
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so rows inserted by one EntityManager survive for the next.
		System.setProperty("javax.persistence.jdbc.url", "jdbc:h2:mem:yozofile;DB_CLOSE_DELAY=-1");
		// Port 0 lets the host pick a free port; the base URL ends in a slash so tests append
		// routes such as f1/file.
		service = "http://localhost:" + Host.start(0).getURI().getPort() + "/jaxrs/yozo/";
		// f1 belongs to the same person as the x-person header; f2 to f4 share another creator on
		// successive days, with f3 soft-deleted and only f2's name holding report.
		file("f1", "报告 a.txt", "Zhang San@zhangsan@P", "2026-12-01 10:00:00", "normal", stored("hello"), "v1");
		file("f2", "b report.txt", "Li Si@lisi@P", "2026-12-02 10:00:00", "normal", stored("b"), "v2");
		file("f3", "c.txt", "Li Si@lisi@P", "2026-12-03 10:00:00", "softdelete", stored("c"), "v3");
		file("f4", "d.txt", "Li Si@lisi@P", "2026-12-04 10:00:00", "normal", stored("d"), "v4");
		version("fv1", "f1", "a-1.txt", stored("hello 1"));
	}

	@Test
	public void getFileInfoGivesTheRecord() throws Exception {
		JsonObject data = json("GET", "f1", null).getAsJsonObject("data");
		assertEquals("报告 a.txt", data.get("name").getAsString());
		assertEquals("2026-12-01 10:00:00", data.get("createTime").getAsString());
		assertEquals("v1", data.get("version").getAsString());
		// An unknown id must leave data out of the answer; the status code is not checked.
		assertNull(json("GET", "none", null).get("data"));
	}

	@Test
	public void getFileGivesTheStoredBytesAndName() throws Exception {
		// The body must equal the text given to stored, and the header must carry the name
		// percent-encoded as UTF-8, with the space as %20 rather than +.
		HttpResponse<String> response = call("GET", service + "f1/file", null);
		assertEquals("hello", response.body());
		assertEquals("attachment; filename*=UTF-8''%E6%8A%A5%E5%91%8A%20a.txt",
				response.headers().firstValue("Content-Disposition").get());
	}

	@Test
	public void getFileVersionGivesTheStoredBytes() throws Exception {
		HttpResponse<String> response = call("GET", service + "version/fv1/file", null);
		assertEquals("hello 1", response.body());
		// Only the end is checked, since letters, a hyphen and a dot stay the same when
		// percent-encoded.
		assertTrue(response.headers().firstValue("Content-Disposition").get().endsWith("a-1.txt"));
	}

	@Test
	public void getFileUrlGivesAPageThatTheDocumentServerAccepts() throws Exception {
		// Following the link yields this line only when its sign and appId match the settings, so
		// a match shows the link was signed with the configured key.
		String edit = json("POST", "f1/url", "{\"permission\":\"write\"}").getAsJsonObject("data")
				.get("redirectUrl").getAsString();
		assertTrue(edit.startsWith(documentServer + "/edit?"));
		assertEquals("edit file version v1", call("GET", edit, null).body());
		// Any permission other than write, here read with an empty userId, must give the view
		// page.
		String view = json("POST", "f1/url", "{\"userId\":\"\",\"permission\":\"read\"}").getAsJsonObject("data")
				.get("redirectUrl").getAsString();
		assertEquals("view file version v1", call("GET", view, null).body());
	}

	@Test
	public void pagingFiltersSortsAndCounts() throws Exception {
		// That creator owns f2, f3 and f4, yet the count is 2, so the soft-deleted f3 is left out
		// by default; newest first puts f4 on page 1 and f2 on page 2 at one per page.
		String lisi = "\"creator\":\"Li Si@lisi@P\"";
		assertPage("1/size/1", "{" + lisi + "}", 2, "f4");
		assertPage("2/size/1", "{" + lisi + "}", 2, "f2");
		// The name filter matches part of a name, and only f2's name contains report.
		assertPage("1/size/2", "{\"fileName\":\"report\"}", 1, "f2");
		// Asking for softdelete turns the default round and gives f3 alone.
		assertPage("1/size/2", "{" + lisi + ",\"fileStatus\":\"softdelete\"}", 1, "f3");
		// Noon on 1 December excludes f1 at 10:00 that day, f3 is soft-deleted, leaving f2 then f4
		// in ascending createTime.
		assertPage("1/size/5", "{\"startTime\":\"2026-12-01 12:00:00\",\"endTime\":\"2026-12-31 00:00:00\","
				+ "\"sortField\":\"createTime\",\"sortType\":\"asc\"}", 2, "f2", "f4");
	}

	@Test
	public void removeDeletesTheRecordItsVersionsAndTheirFiles() throws Exception {
		// Fresh stored files for the record and its version let the deletion be checked on disk.
		String stored = stored("r"), versionStored = stored("r 1");
		file("r1", "r.txt", "Wang Wu@wangwu@P", "2025-01-01 10:00:00", "normal", stored, "vr1");
		version("rv1", "r1", "r-1.txt", versionStored);
		assertTrue(json("DELETE", "r1", null).getAsJsonObject("data").get("requestStatus").getAsBoolean());
		assertFalse(new File(stored).exists() || new File(versionStored).exists());
		assertNull(json("GET", "r1", null).get("data"));
		// This reaches the version download route; with the version gone it must answer with no
		// data.
		assertNull(json("GET", "version/rv1/file", null).get("data"));

		// An unknown id must fail with requestStatus false and a message naming the id.
		JsonObject unknown = json("DELETE", "none", null).getAsJsonObject("data");
		assertFalse(unknown.get("requestStatus").getAsBoolean());
		assertEquals("没有找到id=none", unknown.get("message").getAsString());

		// r2 tries two failing deletes on the document server: first an address on port 1 of
		// localhost, then the right address with only the app key changed, so the sign no longer
		// matches.
		file("r2", "r2.txt", "Wang Wu@wangwu@P", "2025-01-01 10:00:00", "normal", stored("r2"), "vr2");
		config("http://localhost:1");
		try {
			assertFalse(json("DELETE", "r2", null).getAsJsonObject("data").get("requestStatus").getAsBoolean());
			config(documentServer);
			Files.writeString(config, Files.readString(config).replace("test key", "wrong key"));
			assertFalse(json("DELETE", "r2", null).getAsJsonObject("data").get("requestStatus").getAsBoolean());
		} finally {
			config(documentServer);
		}
		// After both failed deletes the record must still be readable.
		assertEquals("r2.txt", json("GET", "r2", null).getAsJsonObject("data").get("name").getAsString());
	}

	/**
	 * count must be the total over all pages, while data holds only this page, with the ids in the
	 * order given.
	 */
	private static void assertPage(String page, String filter, long count, String... ids) throws Exception {
		JsonObject result = json("POST", "list/paging/" + page, filter);
		assertEquals(count, result.get("count").getAsLong());
		assertEquals(ids.length, result.getAsJsonArray("data").size());
		for (int i = 0; i < ids.length; i++) {
			assertEquals(ids[i], result.getAsJsonArray("data").get(i).getAsJsonObject().get("id").getAsString());
		}
	}

	/**
	 * Replaces the whole settings file; the app key text test key is what the remove test swaps
	 * out.
	 */
	private static void config(String url) throws Exception {
		Files.writeString(config, "{\"url\":\"" + url + "\",\"appId\":\"test\",\"appKey\":\"test key\"}");
	}

	/**
	 * Each call makes a new uniquely named file in the temporary folder and returns its path for
	 * the downloadurl column.
	 */
	private static String stored(String text) throws Exception {
		File file = base.newFile();
		Files.writeString(file.toPath(), text);
		return file.getPath();
	}

	/**
	 * values are id, name, creator, createTime text for Timestamp.valueOf, status, stored path and
	 * document-server version id.
	 */
	private static void file(Object... values) throws Exception {
		insert("INSERT INTO YOZOFile(id, name, creator, createTime, deleted, downloadurl, version) VALUES (?, ?, ?, ?, ?, ?, ?)",
				values[0], values[1], values[2], Timestamp.valueOf((String) values[3]), values[4], values[5], values[6]);
	}

	private static void version(Object... values) throws Exception {
		insert("INSERT INTO YOZOFileVersion(id, fileId, name, downloadurl) VALUES (?, ?, ?, ?)", values);
	}

	/**
	 * Native inserts bypass the entity classes, so the column names must match the mapped tables;
	 * each insert commits in its own transaction.
	 */
	private static void insert(String sql, Object... values) throws Exception {
		try (EntityManagerContainer emc = EntityManagerContainerFactory.instance().create()) {
			EntityManager em = emc.get(YOZOFile.class);
			em.getTransaction().begin();
			Query query = em.createNativeQuery(sql);
			for (int i = 0; i < values.length; i++) {
				query.setParameter(i + 1, values[i]);
			}
			query.executeUpdate();
			em.getTransaction().commit();
		}
	}

	/**
	 * Parses the body as JSON whatever the status code.
	 */
	private static JsonObject json(String method, String path, String body) throws Exception {
		return JsonParser.parseString(call(method, service + path, body).body()).getAsJsonObject();
	}

	/**
	 * Every request carries the same x-person, the creator of f1; a null body sends an empty one.
	 */
	private static HttpResponse<String> call(String method, String url, String body) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
				.header("x-person", "Zhang San@zhangsan@P")
				.method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body)).build(),
				BodyHandlers.ofString());
	}
}

package com.x.yozofile.assemble.control.jaxrs.yozo.utility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The files that this server stores for the document server's records.
 */
public class DocumentManager {

	public static byte[] readFileToByteArray(String path) throws IOException {
		return Files.readAllBytes(Paths.get(path));
	}

	public static void deleteStoredFile(String path) {
		new File(path).delete();
	}

	/** A null text gives an empty file. */
	public static void writeStringToFile(String path, String text, String encoding) throws IOException {
		Files.write(Paths.get(path), (text == null ? "" : text).getBytes(encoding));
	}
}

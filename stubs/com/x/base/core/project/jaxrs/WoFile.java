/* Stand-in for the platform's WoFile: a file's bytes, answered as they are. */
package com.x.base.core.project.jaxrs;

public class WoFile {

	private final byte[] bytes;
	private final String contentType;
	private final String contentDisposition;

	public WoFile(byte[] bytes, String contentType, String contentDisposition) {
		this.bytes = bytes;
		this.contentType = contentType;
		this.contentDisposition = contentDisposition;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContentDisposition() {
		return contentDisposition;
	}
}

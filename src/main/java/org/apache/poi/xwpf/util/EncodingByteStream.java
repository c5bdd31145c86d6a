/*
 * A ByteArrayOutputStream that decodes its contents as UTF-8, the only encoding reachable because
 * the constructor taking an encoding is private.
 */
package org.apache.poi.xwpf.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class EncodingByteStream extends ByteArrayOutputStream {
	private final String encoding;

	public EncodingByteStream() {
		this("UTF-8");
	}

	private EncodingByteStream(final String encoding) {
		this.encoding = encoding;
	}

	public final String toDecodedString() throws UnsupportedEncodingException {
		// Reads buf and count directly, so the string is built without the array copy that
		// toByteArray would make.
		return new String(this.buf, 0, this.count, this.encoding);
	}

	public final EncodingByteStream clearAndReturn() {
		this.reset();
		return this;
	}
}

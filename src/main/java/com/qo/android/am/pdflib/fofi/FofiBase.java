package com.qo.android.am.pdflib.fofi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The font program of a built-in font. The programs themselves are not in the source: each is a
 * copy of a font of the machine, kept beside this class under the class's name (".ttf"); the
 * length given is the one of the original program.
 */
public abstract class FofiBase {
	private final int length;
	private byte[] data;

	protected FofiBase(String data, int length) {
		this.length = length;
		if (data != null && data.length() > 0) {
			this.data = new byte[data.length()];
			for (int i = 0; i < this.data.length; i++) {
				this.data[i] = (byte) data.charAt(i);
			}
		}
	}

	/** The bytes of the font program. */
	public synchronized byte[] getData() {
		if (data == null) {
			data = new byte[0];
			InputStream in = getClass().getResourceAsStream(getClass().getSimpleName() + ".ttf");
			if (in != null) {
				try {
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(length, 1024));
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
						data = out.toByteArray();
					} finally {
						in.close();
					}
				} catch (IOException e) {
					data = new byte[0];
				}
			}
		}
		return data;
	}
}

package com.qo.android.pdflib.pdf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The Adobe glyph list: the Unicode value of each standard glyph name, read from the copy that
 * the PDF library package ships.
 */
final class UnicodeNameTable {
	static final class Entry {
		final String name;
		final int unicode;

		Entry(String name, int unicode) {
			this.name = name;
			this.unicode = unicode;
		}
	}

	static final Entry[] entries = load();

	private UnicodeNameTable() {
	}

	private static Entry[] load() {
		ArrayList<Entry> list = new ArrayList<Entry>(4500);
		InputStream in = UnicodeNameTable.class.getResourceAsStream("/org/apache/pdfbox/resources/glyphlist/glyphlist.txt");
		if (in == null) {
			return new Entry[0];
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					if (line.startsWith("#")) {
						continue;
					}
					int semi = line.indexOf(';');
					if (semi <= 0) {
						continue;
					}
					String codes = line.substring(semi + 1).trim();
					int space = codes.indexOf(' ');
					// Names for a sequence of several characters keep only the first.
					list.add(new Entry(line.substring(0, semi), Integer.parseInt(space > 0 ? codes.substring(0, space) : codes, 16)));
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			PdfLog.error(-1, "Glyph list: " + e.getMessage());
		}
		return list.toArray(new Entry[list.size()]);
	}
}

package com.qo.android.pdflib.pdf;

/**
 * A small most-recently-used cache of ToUnicode maps, by name or by reference.
 */
final class CMapCache {
	private final CMap[] entries;

	CMapCache(int size) {
		entries = new CMap[size];
	}

	CMap find(String name, PDFRef ref) {
		for (int i = 0; i < entries.length; i++) {
			CMap c = entries[i];
			if (c != null && c.matches(name, ref)) {
				System.arraycopy(entries, 0, entries, 1, i);
				entries[0] = c;
				return c;
			}
		}
		return null;
	}

	void put(CMap cmap) {
		System.arraycopy(entries, 0, entries, 1, entries.length - 1);
		entries[0] = cmap;
	}
}

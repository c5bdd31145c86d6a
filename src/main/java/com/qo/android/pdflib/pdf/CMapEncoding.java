package com.qo.android.pdflib.pdf;

/**
 * The CMap of a CID font: how the bytes of a string become CIDs. The codes are looked up in a
 * tree of 256-entry arrays, one level per byte, with an Integer CID at the leaves; a null root
 * stands for two-byte codes that are their own CIDs (Identity-H and Identity-V).
 */
final class CMapEncoding {
	private final String collection;
	private final String name;
	Object root;
	private final int writingMode;

	private CMapEncoding(String collection, String name, Object root, int writingMode) {
		this.collection = collection;
		this.name = name;
		this.root = root;
		this.writingMode = writingMode;
	}

	/** The CMap of the given name for the collection, or null when it is not known. */
	static CMapEncoding load(String collection, String name) {
		if (name.equals("Identity-H") || name.equals("Identity-V")) {
			return new CMapEncoding(collection, name, null, name.endsWith("-V") ? 1 : 0);
		}
		PdfLog.error(-1, "Unknown CMap '" + name + "' for character collection '" + collection + "'");
		return null;
	}

	boolean matches(String collection, String name) {
		return this.collection.equals(collection) && this.name.equals(name);
	}

	int getWritingMode() {
		return writingMode;
	}
}

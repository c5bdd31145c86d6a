package com.qo.android.pdflib.pdf;

/**
 * The four CMaps used last, most recent first.
 */
final class FontCache {
	final CMapEncoding[] entries = new CMapEncoding[4];
}

package com.qo.android.pdflib.pdf;

/**
 * The output encodings used last, most recent first.
 */
final class MapTableCache {
	final BaseFont[] entries = new BaseFont[4];
}

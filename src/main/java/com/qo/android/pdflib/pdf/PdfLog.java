package com.qo.android.pdflib.pdf;

import android.util.Log;

/**
 * Log of the problems met while reading a document. The position is the file offset, or -1.
 */
public final class PdfLog {
	private static final String TAG = "PdfLib";

	/** Set when a file is encrypted by a security handler other than the standard one. */
	public static boolean nonStandardSecurityHandler;

	private PdfLog() {
	}

	public static void error(int pos, String message) {
		Log.w(TAG, pos >= 0 ? message + " (at " + pos + ")" : message);
	}

	public static void log(int pos, String message) {
		Log.i(TAG, pos >= 0 ? message + " (at " + pos + ")" : message);
	}
}

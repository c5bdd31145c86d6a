/*
 * Defines a final FofiBase subclass whose constructor passes fixed arguments upward.
 */
package com.qo.android.am.pdflib.fofi;

public final class EmptyFontEntry extends FofiBase {
	public EmptyFontEntry() {
		super("", 23884);
	}
}

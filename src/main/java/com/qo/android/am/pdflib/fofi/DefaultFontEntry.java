/*
 * Defines a final FofiBase subclass whose no-argument constructor passes fixed values to its
 * parent.
 */
package com.qo.android.am.pdflib.fofi;

public final class DefaultFontEntry extends FofiBase {

	public DefaultFontEntry() {
		super("", 42988);
	}

}

/*
 * Supplies FofiBase with fixed constructor arguments and adds no other behavior.
 */
package com.qo.android.am.pdflib.fofi;

public final class BlankKeyFont extends FofiBase {
	public BlankKeyFont() {
		super(""
				, 47112
				);
	}
}

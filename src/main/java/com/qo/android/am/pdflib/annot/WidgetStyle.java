package com.qo.android.am.pdflib.annot;

/**
 * Widget appearance style.
 */
final class WidgetStyle {
	/** label for buttons */
	String label;
	
	/**
	 * The label starts null; this constructor does not set it.
	 */
	WidgetStyle(WidgetAppearance appearance) {
		
	}
}

package com.qo.android.pdflib.pdf;

/**
 * What a renderer draws besides the page contents.
 */
final class RenderOptions {
	/** True to leave the form fields out. */
	boolean hideFormFields;
}

/*
 * Receives the chosen toolbar item's label, or an empty string when there are no labels.
 */
package com.qo.android.am.pdflib.app;

public interface SelectionCallback
{
	public abstract void onItemSelected(String search);
}

/*
 * Holds the text of one tab-separated field read from the system clipboard.
 */
package com.qo.android.quicksheet.copypaste;

public final class ClipboardCell {

	String text;
	
	public ClipboardCell(String text)
	{
		this.text =text;
	}
	
	public final String getText()
	{
		return text;
	}
}

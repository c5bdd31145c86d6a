package com.qo.android.text;

/**
 * The lines drawn with the current run: underline and strike through, sized from the text size.
 */
public class TextDecoration {
	public boolean underline;
	public boolean strikeThrough;
	public float textSize;
}

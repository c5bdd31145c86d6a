package com.qo.android.text;

/**
 * The plain format of a run drawn outside a TextLayout: kind 0 is text with its size (in half
 * points) and weight; other kinds only take the colours.
 */
public interface RunFormat {

	int getKind();

	int getColor();

	int getBackgroundColor();

	float getFontSize();

	boolean isBold();
}

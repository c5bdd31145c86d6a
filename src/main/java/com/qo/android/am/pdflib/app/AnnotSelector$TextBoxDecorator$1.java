/*
 * Posted 500 ms after an orientation change during editing; in landscape it scrolls the caret back
 * into view without the page-top limit.
 */
package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;

class AnnotSelector$TextBoxDecorator$1 implements Runnable {
	final AnnotSelector$TextBoxDecorator decorator;

	AnnotSelector$TextBoxDecorator$1(AnnotSelector$TextBoxDecorator deco) {
		decorator = deco;
	}
	public void run() {
		if (decorator.orientation == Configuration.ORIENTATION_LANDSCAPE)
			decorator.editor.scrollIntoView(false);
	}
}

/*
 * Selection for annotations that can be neither moved nor resized. Hit testing always misses, so
 * every touch is unhandled; updateRect does nothing, and neither a frame nor handles are drawn.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Canvas;
import android.graphics.Point;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;

/*
 * Annotations that cannot be moved or resized
 */
class AnnotSelector$StaticDecorator extends AnnotSelector$AnnotDecorator {
	AnnotSelector$StaticDecorator(AnnotSelector selector, RenderView rv, PdfAnnot annot) {
		super(selector, rv, annot);
	}
	protected AnnotSelector$ActionHandle hitTest(int x, int y) {
		return null;
	}
	protected void updateRect(Point pt) {
	}
	protected void draw(Canvas canvas) {
	}
	protected void drawHandles(Canvas canvas) {
	}
}

/*
 * Behaves like the base decorator except that clipToPage clamps far edges before near ones, so a
 * rectangle larger than the page ends with its left or top edge at 0.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;

class AnnotSelector$FreehandDecorator extends AnnotSelector$AnnotDecorator {
	AnnotSelector$FreehandDecorator(AnnotSelector selector, RenderView rv, PdfAnnot annot) {
		super(selector, rv, annot);
	}
	protected void clipToPage(XYRect rect) {
		if (rect.x + rect.width > maxDevPt.x)
			rect.x = maxDevPt.x - rect.width + 1;
		if (rect.y + rect.height > maxDevPt.y)
			rect.y = maxDevPt.y - rect.height + 1;
		if (rect.x < 0)
			rect.x = 0;
		if (rect.y < 0)
			rect.y = 0;
	}
}

/*
 * Stub PathObject whose constructor passes nulls and zeros to the base; initDefaults and applyClip
 * do nothing.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class PdfRenderStub extends PathObject {

	private static boolean flag = false;

	protected PdfRenderStub() {
		super(null, 0, 0.0f, null, 0, 0, null, null, null);
	}

	static void initDefaults() {
	}

	static void applyClip(Vector<RenderObject> v, XYRect rect) {
	}
}

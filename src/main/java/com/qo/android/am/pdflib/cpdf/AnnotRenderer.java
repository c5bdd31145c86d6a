/*
 * Base for annotation renderers: createInstance picks a subclass by the annotation's runtime type,
 * and each subclass supplies display objects through renderToObjects and writes an appearance
 * stream through renderAppearanceStream, which renderToStream collects into a byte array.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.render.RenderObj;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class AnnotRenderer
{
	PdfAnnot annot;
	AnnotRenderer(PdfAnnot annot)
	{
		this.annot = annot;
	}

	static AnnotRenderer createInstance(PdfAnnot annot)
	{
		if (annot instanceof PdfTextBoxAnnot)
			return new TextBoxRenderer(annot);
		else if (annot instanceof PdfDrawingAnnot)
			return new DrawingRenderer(annot);
		// Any other annotation type gets no renderer, so callers must handle null.
		return null;
	}
	
	public abstract Vector<RenderObj> renderToObjects(XYRect rect, int rotation, boolean forPrinting);
	
	protected abstract void renderAppearanceStream(DataOutputStream fout) throws IOException;
	
	public byte[] renderToStream(XYRect rect)
	{
		byte[] ret = null;
		try
		{
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteOut);
			renderAppearanceStream(out);
			out.flush();
			out.close();
			ret = byteOut.toByteArray();
		}
		catch (Exception e){}
		return ret;
	}
}

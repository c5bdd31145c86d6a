package com.qo.android.am.pdflib.annot;

import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Appearance of an annotation.
 */
public abstract class PdfAnnotAppearance {
	
	/** Annotation that contains this appearance */
	PdfAnnot annot;
	
	/** Factory method; creates subclass connected to a specified annot. */
	static PdfAnnotAppearance create(PdfAnnot annot) {
		// Returns null for any other annotation type, so callers must handle null.
		if (annot instanceof PdfTextBoxAnnot)
			return new TextBoxAppearance(annot);
		else if (annot instanceof PdfDrawingAnnot) {
			return new ShapeAnnot(annot);
		}
		return null;
	}
	
	/** Constructor. */ 
	PdfAnnotAppearance(PdfAnnot annot) {
		this.annot = annot;
	}

	/** Write appearance as PDF stream content, without dictionary wrapper.
	 * @param out	stream to write to
	 * @throws IOException */
	protected abstract void writeContent(DataOutputStream out) throws IOException;
	
	/** Generate rendering objects to draw appearance to a screen.
	 * @param docRect maximum bounds in document coordinate system */
	public abstract Vector<RenderObject> createRenderObjects(XYRect docRect, int rotate, boolean hidden);
	
	/** Create a byte array in correct PDF file encoding for appearance content,
	 * does not have PDF wrapper or filter.
	 * @return	content, or null if writing failed */
	public final byte[] toBytes() {
		// Stays null if writeContent or the stream throws any exception.
		byte[] app = null;
		try{
			ByteArrayOutputStream bstrm = new ByteArrayOutputStream();
			DataOutputStream dstrm = new DataOutputStream(bstrm);
			writeContent(dstrm);
			// Flushed and closed before toByteArray, so every written byte is in the buffer.
			dstrm.flush();
			dstrm.close();
			app = bstrm.toByteArray();
		} catch (Exception e) {
			// throw away returns null app
		}
		return app;
	}
}

package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Pdf drawing annotation.
 * 
 */
public class PdfDrawingAnnot extends PdfMarkupAnnot implements Serializable {

	/**
	 * RD array.
	 */
	private int[] rectDiffs = new int[4];

	/**
	 * Creates a new <code>PdfDrawingAnnot</code> instance from given properties.
	 * 
	 * @param type
	 *            PDF annotation type
	 * @param text
	 *            annotation text
	 * @param region
	 *            annotation region in user coordinates
	 * @param page
	 *            annotation page
	 * @param rotate
	 *            page rotate value
	 * @param color
	 *            annotation RGB color data
	 * @param opacity
	 *            annotation opacity
	 * @param bw
	 *            annotation border width in user units
	 * @param host
	 *            document host
	 */
	protected PdfDrawingAnnot(final int type, final String text, final Vector<XYRect> region, final int page, int rotate, final String color,
			final int opacity, final float bw, final PdfAnnotManager host) {

		super(type, text, region, page, rotate, color, opacity, bw, host);
		if (subtype == 5 || subtype == 6) {
			// Diffs are kept in hundredths of a user unit, half the border width on each side,
			// truncated. A width of 3 gives 150, which is 1.5 units.
			int diff = (int) ((bw * 100) / 2);

			rectDiffs[0] = rectDiffs[1] = rectDiffs[2] = rectDiffs[3] = diff;
		}

	}

	/**
	 * Creates a new <code>PdfDrawingAnnot</code> instance from a PDF dictionary.
	 * 
	 * @param type
	 *            PDF annotation type
	 * @param source
	 *            dictionary containing annotation properties
	 * @param srcRef
	 *            source ref for annotation private data
	 * @param page
	 *            annotation page
	 * @param rotate
	 *            page rotate value
	 * @param host
	 *            document host
	 * @exception Exception
	 *                if an error occurs
	 */
	protected PdfDrawingAnnot(final int type, final PDFDict source, final PDFRef srcRef, final int page, final int rotate, final PdfAnnotManager host)
			throws Exception {

		super(type, source, srcRef, page, rotate, host);

		/*
		 * Try read RD
		 */
		if (subtype == 5 || subtype == 6) {
			// Any failure here is caught and ignored, including the throw below for a missing or
			// malformed /RD. In that case rectDiffs stays all zero and the rect is left as the
			// base class read it.
			try {
				Object tmp = source.getResolved("/RD");
				if (tmp instanceof PdfArray && ((PdfArray) tmp).size() == 4) {
					int diffs[] = new int[4];

					Object item = ((PdfArray) tmp).getObject(0);
					if (item instanceof Number) {
						// Rounds to hundredths, so 1.5 becomes 150. An entry that is not a Number
						// leaves its side at 0.
						diffs[0] = (int) (((Number) item).doubleValue() * 100 + 0.5);
					}
					item = ((PdfArray) tmp).getObject(1);
					if (item instanceof Number) {
						diffs[1] = (int) (((Number) item).doubleValue() * 100 + 0.5);
					}
					item = ((PdfArray) tmp).getObject(2);
					if (item instanceof Number) {
						diffs[2] = (int) (((Number) item).doubleValue() * 100 + 0.5);
					}
					item = ((PdfArray) tmp).getObject(3);
					if (item instanceof Number) {
						diffs[3] = (int) (((Number) item).doubleValue() * 100 + 0.5);
					}

					// RD order is left, top, right, bottom. With y pointing up, the top diff only
					// shrinks the height while the bottom diff also moves y. A width of 10000 with
					// all diffs at 150 becomes 9700. appendRectString and writeRect add the same
					// diffs back, so the written /Rect matches the one read.
					rectDiffs = diffs;
					userRect.x += rectDiffs[0];
					userRect.y += rectDiffs[3];
					userRect.width -= rectDiffs[0] + rectDiffs[2];
					userRect.height -= rectDiffs[1] + rectDiffs[3];

					// The device rect has to be recomputed from the shrunk user rect, or it would
					// still cover the outer /Rect.
					setDevRect(normalizeRect(toDeviceRect(userRect)));
				} else {
					throw new Exception("Bad or missing numeric array");
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Tests is annotation can be user moved.
	 * 
	 * @return boolean flag
	 */
	@Override
	public boolean isMovable() {
		return subtype == 5 || subtype == 6;
	}

	/**
	 * Tests is annotation is locked.
	 * 
	 * @return always <code>true</code>
	 */
	@Override
	public final boolean isLocked() {
		return true;
	}

	/**
	 * Merges this annotation with another, including the RD values.
	 * 
	 * @param source
	 *            source annotation
	 * @return <code>true</code> if merge is completed successfully
	 */
	@Override
	boolean mergeFrom(final PdfAnnot source) {
		if (!super.mergeFrom(source)) {

			return false;
		}
		/*
		 * RD
		 */
		rectDiffs = ((PdfDrawingAnnot) source).rectDiffs.clone();

		return true;
	}

	/**
	 * Returns PDF subtype corresponded for given annotation subtype.
	 * 
	 * @param aSubtype
	 *            annotation subtype
	 * @return PDF subtype
	 */
	@Override
	protected int resolveType(final int aSubtype) {
		switch (aSubtype) {
		case 5:
			return 12;
		case 6:
			return 13;
		case 7:
			// Subtype 7 maps to one of two PDF subtypes depending on intent.
			return intent == 7 ? 14 : 15;
		case 8:
			return 16;
		default:
			return 0;
		}
	}

	/**
	 * Returns annotation subtype corresponded for given PDF subtype.
	 * 
	 * @param pdfSubtype
	 *            PDF subtype
	 * @return annotation subtype
	 */
	@Override
	protected int getSubtypeFor(final int pdfSubtype) {
		// Only 12 and 13 map back. Every other value yields 0, including 14, 15 and 16 produced by
		// resolveType.
		switch (pdfSubtype) {
		case 12:
			return 5;
		case 13:
			return 6;
		default:
			return 0;
		}
	}

	/**
	 * Returns PDF subtype as string.
	 * 
	 * @return PDF subtype as string
	 */
	@Override
	protected String getSubtypeName() {
		switch (subtype) {
		case 5:
			return "Square";
		case 6:
			return "Circle";
		case 7:
			return "Polygon";
		case 8:
			return "PolyLine";
		default:
			return super.getSubtypeName();
		}
	}

	/**
	 * Returns bounding box in device coordinates.
	 * 
	 * @return device rect
	 */
	@Override
	public XYRect getDevRect() {
		return normalizeRect(super.getDevRect());
	}

	/**
	 * Update RD array values according to new border width.
	 * 
	 * @param old
	 *            old border width
	 * @param current
	 *            current border width
	 */
	@Override
	protected void expandRect(final float old, final float current) {
		if (subtype == 5 || subtype == 6) {
			// Same formula as the constructor. The old width is not needed because the diffs
			// depend only on the new width.
			int diff = (int) ((current * 100) / 2);

			rectDiffs[0] = rectDiffs[1] = rectDiffs[2] = rectDiffs[3] = diff;
		} else {
			super.expandRect(old, current);
		}
	}

	/**
	 * Updates border width.
	 * 
	 * @param newBw
	 *            new border width in user units
	 */
	@Override
	public final void setBorderWidth(final float newBw) {
		// This must run before borderWidth is overwritten, since it receives the old width.
		// Primitives are rebuilt only after the new width is stored.
		expandRect(borderWidth, newBw);
		borderWidth = newBw;

		/*
		 * Build appearances && modified
		 */
		rebuildPrimitives();
		setModified(true);

	}

	/**
	 * Returns primitives which build annotation appearance.
	 * 
	 * @param devRect
	 *            the rectangle enclosing annotation on device
	 * @return render primitives
	 */
	@Override
	public Vector<RenderObject> buildPrimitives(final XYRect devRect, final int devRotation, final boolean flatten) {

		return appearance.createRenderObjects(devRect, devRotation, flatten);
	}

	/**
	 * Appends XYRect in PDF notation according to RD values.
	 * 
	 * @param name
	 *            dict key
	 * @param r
	 *            rect
	 * @param sb
	 *            <code>StringBuffer</code> where to append
	 */
	@Override
	protected final void appendRectString(final StringBuffer sb, final String name, final XYRect r) {
		sb.append(name);
		sb.append('[');
		// A PDF rect is left, bottom, right, top. Each side is pushed out by its diff, so the
		// stored inner rect grows back to the full /Rect. Keep this in step with writeRect.
		sb.append(formatRatio(r.x - rectDiffs[0], 4, 100));
		sb.append(' ');
		sb.append(formatRatio(r.y - rectDiffs[3], 4, 100));
		sb.append(' ');
		sb.append(formatRatio(r.x + r.width + rectDiffs[2], 4, 100));
		sb.append(' ');
		sb.append(formatRatio(r.y + r.height + rectDiffs[1], 4, 100));
		sb.append(']');
	}

	/**
	 * Writes XYRect in PDF notation according to RD values.
	 * 
	 * @param out
	 *            <code>DataOutputStream</code> where to write
	 * @param name
	 *            dict key
	 * @param r
	 *            rect
	 */
	@Override
	protected final void writeRect(final DataOutputStream out, final String name, final XYRect r) throws IOException {
		out.writeBytes(name);
		out.write('[');
		// Same expansion as appendRectString; the two must stay identical.
		out.writeBytes(formatRatio(r.x - rectDiffs[0], 4, 100));
		out.write(' ');
		out.writeBytes(formatRatio(r.y - rectDiffs[3], 4, 100));
		out.write(' ');
		out.writeBytes(formatRatio(r.x + r.width + rectDiffs[2], 4, 100));
		out.write(' ');
		out.writeBytes(formatRatio(r.y + r.height + rectDiffs[1], 4, 100));
		out.write(']');
	}

	/**
	 * Writes subtype specific annotation fields to file.
	 * 
	 * @param p
	 *            <code>DataOutputStream</code> where to write
	 * @exception IOException
	 *                if an error occurs
	 */
	@Override
	protected void writeFields(final DataOutputStream p) throws IOException {
		super.writeFields(p);

		/*
		 * BS
		 */
		if (borderWidth != 1) {
			p.writeBytes("/BS<<");
			p.writeBytes("/W ");
			p.writeBytes(formatFloat(borderWidth, 3));
			p.writeBytes(">>");
		}

		/*
		 * RD
		 */
		if (subtype == 5 || subtype == 6) {
			// RD is written from rectDiffs, the same diffs used to expand the written /Rect,
			// so a diff of 150 writes 1.5.
			p.writeBytes("/RD[");
			p.writeBytes(formatRatio(rectDiffs[0], 4, 100));
			p.write(' ');
			p.writeBytes(formatRatio(rectDiffs[1], 4, 100));
			p.write(' ');
			p.writeBytes(formatRatio(rectDiffs[2], 4, 100));
			p.write(' ');
			p.writeBytes(formatRatio(rectDiffs[3], 4, 100));
			p.writeBytes("]");
		}

	}

	/**
	 * Gets annotation stream text to be written into PDF file.
	 * 
	 * @return stream text
	 */
	@Override
	protected String getStreamContent() {
		/*
		 * Get appearance stream
		 */
		PdfAnnotAppearance appearance = this.appearance;
		// Called only for its effect; the returned bounds are discarded.
		getBounds();
		byte[] stream = appearance.toBytes();
		// Decodes with the platform default charset.
		String streamText = new String(stream);

		return streamText;

	}

}

package com.qo.android.am.pdflib.annot;

import android.graphics.Path;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Pdf Highlight annotation.
 * 
 */
class PdfHighlightAnnot extends PdfTextMarkupAnnot implements Serializable {

	/**
	 * Annotation form content.
	 */
	private static String formContent,
	/**
	 * BlendForm.
	 */
	blendFormContent;

	static {
		// Stream Length is written as length() - 1, leaving out the final newline before
		// endstream. The 9 characters here give Length 8, and the 18 in the blend form give 17.
		formContent = "/Form Do\n";
		blendFormContent = "/R0 gs\n/RRForm Do\n";
	}

	/**
	 * Creates a new <code>PdfHighlightAnnot</code> instance from given properties.
	 * 
	 * @param type
	 *            PDF annotation type
	 * @param contents
	 *            annotation text
	 * @param region
	 *            array of annotation regions in user coordinates
	 * @param wModes
	 *            real-length array of word modes
	 * @param page
	 *            annotation page
	 * @param rotate
	 *            page rotate value
	 * @param color
	 *            annotation RGB color data
	 * @param opacity
	 *            annotation opacity
	 * @param bw
	 *            annotation border width in user units (a zero width is used)
	 * @param host
	 *            document host
	 */
	protected PdfHighlightAnnot(final int type, final String contents, final Vector region, final Vector<Integer> wModes, final int page,
			final int rotate, final String color, final int opacity, final float bw, final PdfAnnotManager host) {

		// The given border width is ignored; highlights always use zero width.
		super(type, contents, region, wModes, page, rotate, color, opacity, 0.0F, host);
	}

	/**
	 * Creates a new <code>PdfHighlightAnnot</code> instance from a PDF dictionary.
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
	protected PdfHighlightAnnot(final int type, final PDFDict source, final PDFRef srcRef, final int page, final int rotate, final PdfAnnotManager host)
			throws Exception {

		super(type, source, srcRef, page, rotate, host);

		// Type is forced to 2 whatever value was passed in, matching resolveType.
		this.type = 2;
	}

	/**
	 * Marks annotation as modified and resets the appearance references.
	 * 
	 * @param mod
	 *            <code>true</code> if annotation modified, <code>false</code> otherwise
	 */
	@Override
	public final void setModified(final boolean mod) {
		// Appearance refs are reset on every call, even when mod is false, and before the base
		// class records the flag.
		appearanceRefs.setRefs(null);
		super.setModified(mod);
	}

	/**
	 * Returns PDF subtype corresponded for given annotation subtype.
	 * 
	 * @param aSubtype
	 *            annotation subtype
	 * @return PDF subtype
	 */
	@Override
	protected final int resolveType(final int aSubtype) {
		// Fixed value; the argument is ignored here and in getSubtypeFor.
		return 2;
	}

	/**
	 * Returns annotation subtype corresponded for given PDF subtype.
	 * 
	 * @param pdfSubtype
	 *            PDF subtype
	 * @return annotation subtype
	 */
	@Override
	protected final int getSubtypeFor(final int pdfSubtype) {
		return 9;
	}

	/**
	 * Returns PDF subtype as string.
	 * 
	 * @return PDF subtype as string
	 */
	@Override
	protected final String getSubtypeName() {
		return "Highlight";
	}

	/**
	 * Returns bounding box in device coordinates.
	 * 
	 * @return device rect
	 */
	@Override
	public final XYRect getDevRect() {
		// The device rect is computed once and cached. If the page is not ready, an empty rect is
		// returned without caching, so a later call tries again.
		if (!hasDevRect()) {
			if (!host.getDocument().hasPageContent(pageNum)) {

				return new XYRect();
			}
			Vector<XYRect> qp = getQuadPoints();

			int sz = qp.size();
			// Takes the union of all quad rects. The +1 counts both edge pixels, so l at 10 and r
			// at 20 give width 11.
			int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = Integer.MIN_VALUE, b = Integer.MIN_VALUE;
			for (int i = 0; i < sz; i++) {
				XYRect lr = qp.elementAt(i);
				if (l > lr.x) {
					l = lr.x;
				}
				if (t > lr.y) {
					t = lr.y;
				}
				if (r < lr.x + lr.width) {
					r = lr.x + lr.width;
				}
				if (b < lr.y + lr.height) {
					b = lr.y + lr.height;
				}
			}

			setDevRect(toDeviceRect(new XYRect(l, t, r - l + 1, b - t + 1)));

		}

		return super.getDevRect();
	}

	/**
	 * Converts device rect to user rect.
	 * 
	 * @param deviceRect
	 *            the bounding box in device units
	 * @return bounding box in user units
	 */
	@Override
	protected final XYRect toUserRect(final XYRect deviceRect) {
		// Only the annotation's own device rect is widened; any other rect is converted unchanged.
		if (deviceRect.isSameAs(getDevRect())) {
			int correctX = 0, correctY = 0;
			/*
			 * Expand by a quarter of the largest line size, as the highlight curves reach beyond the regions
			 */
			Vector<XYRect> r = getRegions();

			int rsz = r.size();
			boolean l, u;
			l = u = false;

			int maxWidth = Integer.MIN_VALUE;
			int width, maxHeight = Integer.MIN_VALUE, height;
			width = height = 0;

			for (int i = 0; i < rsz; i++) {
				XYRect t = r.elementAt(i);
				// wModes runs parallel to the regions. Mode 1 counts as vertical and anything else
				// as horizontal. width and height keep their last value from earlier regions of
				// the same mode.
				int mode = wModes == null ? 0 : wModes.elementAt(i).intValue();
				if (mode == 1) {
					u = true;
					width = t.width;
				} else {
					l = true;
					height = t.height;
				}

				maxWidth = Math.max(maxWidth, width);
				maxHeight = Math.max(maxHeight, height);

			}
			if (l) {
				// Horizontal lines bulge left and right, so x grows on each side by a quarter of
				// the tallest line height. Height 400 gives 100, adding 200 to the width.
				correctX = maxHeight / 4;
			}
			if (u) {
				correctY = maxWidth / 4;
			}

			return super.toUserRect(new XYRect(deviceRect.x - correctX, deviceRect.y - correctY, deviceRect.width + 2 * correctX, deviceRect.height + 2
					* correctY));
		}

		return super.toUserRect(deviceRect);
	}

	/**
	 * Get annotation render objects.
	 * 
	 * @param devRect
	 *            annotation device rect
	 * @param wm
	 *            word mode index
	 * @param flatten
	 *            is rasterization preview (word modes are not applied)
	 * @return annotation primitives
	 */
	@Override
	public final Vector<RenderObject> buildPrimitives(final XYRect devRect, int wm, final boolean flatten) {
		float left = 0, top = 0, right = 0, bottom = 0;

		Vector<RenderObject> res = new Vector<RenderObject>();

		XYRect boundbox;

		/*
		 * Left, Top, Right, Bottom in Skia coordinates
		 */
		left = devRect.x;
		top = devRect.y;
		// Right and bottom are the last pixel inside the rect, hence the minus one.
		right = devRect.x + devRect.width - 1;
		bottom = devRect.y + devRect.height - 1;

		android.graphics.Path path = new Path();

		/*
		 * Build vertical if word mode specified
		 */
		int mode = flatten || wModes == null ? 0 : wModes.elementAt(wm).intValue();

		if (mode != 0 && !flatten) {
			// For vertical text both offsets come from the width, and the curves bulge above and
			// below instead. Width 40 gives 10.
			int xadd = devRect.width / 4;
			int yadd = devRect.width / 4;
			// The clip box is enlarged past devRect so the bulging curves are not cut off by
			// applyClip.
			boundbox = rectFromPoints(devRect.x - xadd, devRect.y - yadd, devRect.x + devRect.width + 2 * xadd, devRect.y + devRect.height + 2 * yadd,
					0.5f);

			path.moveTo(left, top);
			path.cubicTo(left + xadd, top - yadd, right - xadd, top - yadd, right, top);
			path.lineTo(right, bottom);
			path.cubicTo(right - xadd, yadd + bottom, left + xadd, yadd + bottom, left, bottom);

			path.lineTo(left, top);

		} else {

			int xadd = devRect.height / 4;
			int yadd = devRect.height / 4;
			boundbox = rectFromPoints(devRect.x - xadd, devRect.y - yadd, devRect.x + devRect.width + 2 * xadd, devRect.y + devRect.height + 2 * yadd,
					0.5f);

			path.moveTo(left, top);
			path.lineTo(right, top);

			path.cubicTo(right + xadd, top + yadd, right + xadd, bottom - yadd, right, bottom);
			path.lineTo(left, bottom);
			path.cubicTo(left - xadd, bottom - yadd, left - xadd, top + yadd, left, top);

		}

		path.close();
		PathObject p = new PathObject(boundbox, color.toArgb(), 1, path, 1, 8, null, null, null);

		p.setBlendMode(1);
		// Opacity is a percentage, so 50 gives alpha 0.5. The blend mode also changes from 1 to 0.
		if (opacity != 100) {
			p.setAlpha(opacity / 100.0);
			p.setBlendMode(0);
		}

		res.addElement(p);

		/*
		 * Clip
		 */
		PdfRenderStub.applyClip(res, boundbox);

		return res;
	}

	/**
	 * Reads and parses form stream for specified state.
	 * 
	 * @param num
	 *            annotation state
	 * 
	 * @return annotation form stream as bytes array
	 * @exception IOException
	 *                if an error occurs
	 */
	@Override
	public final byte[] getAppearanceStream(final int num) throws IOException {
		// States with a stored ref get a form stream built from the bounds. Otherwise only state
		// bit 0 leads anywhere. Then num 0 builds the blend form, which paints RRForm under
		// Multiply, and num 1 builds the transparency group form that paints Form. Any other case
		// yields an empty array.
		if (appearanceRefs.isLastIndex(num)) {

			return buildFormXObject(getBounds());
		}
		if ((state & 1) != 0) {
			if (num == 0) {

				StringBuffer sb = new StringBuffer();
				PDFRef objRef = appearanceRefs.getRootRef();

				sb.append(objRef.getNum());
				sb.append(' ');
				sb.append(objRef.getGen());
				sb.append(" obj\n");
				sb.append("<<");

				sb.append("/Type/XObject");
				sb.append("/Subtype/Form");
				sb.append("/FormType 1");
				sb.append("/Matrix[1.0 0.0 0.0 1.0 0.0 0.0]");

				sb.append("/Resources");
				sb.append("<<");
				/*
				 * Forms
				 */
				sb.append("/XObject");
				sb.append("<<");
				sb.append("/RRForm ");
				sb.append(appearanceRefs.getSecondRef());
				sb.append(">>");
				sb.append("/ProcSet[/PDF]");
				/*
				 * Blend mode
				 */
				sb.append("/ExtGState");
				sb.append("<<");

				sb.append("/R0");
				sb.append("<<");
				sb.append("/BM/Multiply");
				sb.append("/AIS false");
				sb.append("/Type/ExtGState");
				sb.append(">>");
				sb.append(">>");

				sb.append(">>");

				/*
				 * BBox
				 */
				XYRect bb = getBounds();
				// BBox is placed at the origin to match the identity Matrix.
				bb.x = bb.y = 0;

				appendRectString(sb, "/BBox", bb);

				/*
				 * Content
				 */
				sb.append("/Length ");
				sb.append(blendFormContent.length() - 1);

				sb.append(">>");

				sb.append("stream\n");
				sb.append(blendFormContent);
				sb.append("endstream\n");
				sb.append("endobj\n");

				return sb.toString().getBytes();
			} else if (num == 1) {

				StringBuffer sb = new StringBuffer();
				PDFRef objRef = appearanceRefs.getSecondRef();

				sb.append(objRef.getNum());
				sb.append(' ');
				sb.append(objRef.getGen());
				sb.append(" obj\n");
				sb.append("<<");

				sb.append("/Type/XObject");
				sb.append("/Subtype/Form");
				sb.append("/FormType 1");
				sb.append("/Matrix[1.0 0.0 0.0 1.0 0.0 0.0]");

				sb.append("/Group");
				sb.append("<<");
				sb.append("/S/Transparency");
				sb.append(">>");

				sb.append("/Resources");
				sb.append("<<");
				/*
				 * Forms
				 */
				sb.append("/XObject");
				sb.append("<<");
				sb.append("/Form ");
				sb.append(appearanceRefs.getLastRef());
				sb.append(">>");
				sb.append("/ProcSet[/PDF]");

				sb.append(">>");

				/*
				 * BBox
				 */
				XYRect bb = getBounds();
				bb.x = bb.y = 0;
				appendRectString(sb, "/BBox", bb);

				/*
				 * Content
				 */
				sb.append("/Length ");
				sb.append(formContent.length() - 1);

				sb.append(">>");

				sb.append("stream\n");
				sb.append(formContent);
				sb.append("endstream\n");
				sb.append("endobj\n");

				return sb.toString().getBytes();
			}

		}

		return (new byte[0]);
	}

	/**
	 * Builds annotation stream text.
	 * 
	 * @return stream text
	 */
	@Override
	protected final String getStreamContent() {
		StringBuffer sb = new StringBuffer();
		/*
		 * Obtain region rectangle
		 */
		Vector<XYRect> regions = getQuadPoints();
		int rlen = regions.size();

		// Without a defined color no rg is written, so the fill uses whatever color is current.
		if (color.hasColor()) {
			sb.append(color.toString());
			sb.append(" rg\n");
		}
		sb.append("0.9568");
		sb.append(" w\n");

		for (int i = 0; i < rlen; i++) {
			XYRect lr = regions.elementAt(i);
			int mode = wModes == null ? 0 : wModes.elementAt(i).intValue();

			int l = lr.x;
			int t = lr.y;
			int r = lr.x + lr.width;
			int b = lr.y + lr.height;

			int adj = 0;
			// Mode is adjusted for page rotation first. Modes 2 and 3 take the curve depth from
			// the width, the rest from the height. Height 1200 gives adj 300.
			mode = getRotatedMode(mode);
			if (mode == 2 || mode == 3) {
				adj = lr.width / 4;
			} else {
				adj = lr.height / 4;
			}

			String sl = formatRatio(l, 4, 100);
			String st = formatRatio(t, 4, 100);
			String sr = formatRatio(r, 4, 100);
			String sb_ = formatRatio(b, 4, 100);

			// Modes 0 and 1 curve out by adj beyond the left and right edges; the other modes
			// curve beyond the top and bottom.
			if (mode == 0 || mode == 1) {
				/*
				 * L Top
				 */
				sb.append(sl);
				sb.append(' ');
				sb.append(st);
				sb.append(" m\n");

				sb.append(formatRatio(l - adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(t + adj, 4, 100));
				sb.append(' ');

				sb.append(formatRatio(l - adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(b - adj, 4, 100));
				sb.append(' ');

				sb.append(sl);
				sb.append(' ');
				sb.append(sb_);
				sb.append(" c\n");

				/*
				 * Bottom line
				 */
				sb.append(sr);
				sb.append(' ');
				sb.append(sb_);
				sb.append(" l\n");

				/*
				 * Bottom Right
				 */
				sb.append(formatRatio(r + adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(b - adj, 4, 100));
				sb.append(' ');

				sb.append(formatRatio(r + adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(t + adj, 4, 100));
				sb.append(' ');

				sb.append(sr);
				sb.append(' ');
				sb.append(st);
				sb.append(" c\n");
			} else {
				/*
				 * Top
				 */
				sb.append(sr);
				sb.append(' ');
				sb.append(st);
				sb.append(" m\n");

				sb.append(formatRatio(r - adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(t - adj, 4, 100));
				sb.append(' ');

				sb.append(formatRatio(l + adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(t - adj, 4, 100));
				sb.append(' ');

				sb.append(sl);
				sb.append(' ');
				sb.append(st);
				sb.append(" c\n");

				/*
				 * Left
				 */
				sb.append(sl);
				sb.append(' ');
				sb.append(sb_);
				sb.append(" l\n");

				/*
				 * Bottom
				 */
				sb.append(formatRatio(l + adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(b + adj, 4, 100));
				sb.append(' ');

				sb.append(formatRatio(r - adj, 4, 100));
				sb.append(' ');
				sb.append(formatRatio(b + adj, 4, 100));
				sb.append(' ');

				sb.append(sr);
				sb.append(' ');
				sb.append(sb_);
				sb.append(" c\n");

			}

			// Each region is its own subpath; f closes it implicitly and fills it.
			sb.append("f\n");
		}

		return sb.toString();
	}

}

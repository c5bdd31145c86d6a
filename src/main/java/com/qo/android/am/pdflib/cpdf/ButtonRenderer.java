/*
 * Renders check boxes and radio buttons as display objects. Round radio buttons (field flag 32768
 * with caption absent or "l") become filled and stroked circles, an optional two-colour arc
 * border, and an inner dot when the field value equals the widget's on state. Cross-mark boxes
 * (caption "8" with flag 65536 clear) get the inherited text rendering plus two diagonal strokes
 * when on, and everything else uses TextRenderer unchanged. Text always uses ZapfDingbats in
 * opaque black, whatever font and colour are requested.
 */
package com.qo.android.am.pdflib.cpdf;

import android.graphics.Path;
import android.graphics.RectF;

import com.qo.android.am.pdflib.render.PathObj;
import com.qo.android.am.pdflib.render.RenderObj;
import com.qo.android.am.pdflib.render.TextObj;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

class ButtonRenderer extends TextRenderer {

	ButtonRenderer(PdfWidgetAnnot widgetAnnot) {
		super(widgetAnnot);

		align = 17;
	}

	private boolean isRoundRadioButton() {
		return widget.field.flagIsSet(32768)
				&& (widget.caption == null || widget.caption
						.equals("l"));
	}

	private boolean isCrossMark() {
		return widget.caption != null
				&& widget.caption.equals("8")
				&& widget.field.flagIsClear(65536);
	}

	PdfFont createFont(String fontName, float fontSize, int fontColor) {
		return super.createFont("ZapfDingbats", fontSize, -16777216);
	}

	public XYRect getCharObjRect(int idx) {
		return widget.getDevRect();
	}
	
	/**
	 * Starts from rect.height / 100 and subtracts 4 border widths for style 1 or 6 otherwise,
	 * floored at 4. Example: height 2000, border width 1, another style gives 20 - 6 = 14.
	 */
	protected float calcAutoFontSize() {
		XYRect rect = widget.getUserRect();
		int clearance = widget.getBorderStyle() == 1 ? 4
				: 6;
		float fontSize = rect.height / 100.0f
				- clearance * widget.getUserBorderWidth();
		if (fontSize < 4)
			fontSize = 4;

		return fontSize;
	}

	public Vector<RenderObj> renderToObjects(XYRect objRect, int ptsOffset,
			boolean forPrinting) {
		Vector<RenderObj> objects;
		float borderWidth = widget.getBorderWidth();
		float borderWidthDiv2 = borderWidth / 2.0f;
		// Corners are inclusive (x + width - 1), and the clip box is built with half the border
		// width.
		float ur_x = objRect.x + objRect.width - 1;
		float ur_y = objRect.y + objRect.height - 1;
		float cx = (objRect.x + ur_x) / 2.0f;
		float cy = (objRect.y + ur_y) / 2.0f;
		XYRect clipRect = PdfUtils.createClipBox(objRect.x, objRect.y, ur_x,
				ur_y, borderWidthDiv2);
		if (isRoundRadioButton()) {
			objects = new Vector<RenderObj>();
			// Inset by half the border so the stroke stays inside: a 40x30 rect with border 2
			// gives 15 - 1 = 14.
			float radius = Math.min(objRect.width, objRect.height) / 2.0f
					- borderWidthDiv2;
			PdfColor fillColor = widget.getFillColor(), foreColor = widget
					.getForeColor();
			if (fillColor.intValue() != 0) // if fill not transparent...
			{
				Path p = new Path();
				p.addCircle(cx, cy, radius, Path.Direction.CW);
				p.close();
				objects.addElement(new PathObj(clipRect, fillColor.intValue(),
						0, p, 1, 1, null, null, null));
			}
			if (foreColor.intValue() != 0) // if border color defined (not
											// transparent) ...
			{
				float borderWeight = borderWidth;
				Path p = new Path();
				p.addCircle(cx, cy, radius, Path.Direction.CW);
				p.close();
				objects.addElement(new PathObj(clipRect, foreColor.intValue(),
						borderWeight, p, 2, 1,
						null, null, null));
			}

			// -- surrounding shading/border...
			renderBorderStyle(clipRect, objRect, objects);
			// -- now draw in center...
			PdfField.FieldValue val = widget.field.getValue();

			if (val != null && val.isName()
					&& val.getName().equals(widget.onState.getName())) {
				Path p = new Path();
				p.addCircle(cx, cy, radius / 2.0f, Path.Direction.CW);
				p.close();
				// The inner dot has half the outer radius and is filled in opaque black.
				objects.addElement(new PathObj(clipRect, -16777216, 0, p,
						1, 1, null, null, null));
			}
		} else if (isCrossMark()) {
			objects = super.renderToObjects(objRect, ptsOffset, forPrinting);

			PdfField.FieldValue val = widget.field.getValue();
			if (val != null && val.isName()
					&& val.getName().equals(widget.onState.getName())) {
				float clearance = borderWidth;
				// Border styles 3 and 4 double the clearance.
				if (widget.getBorderStyle() == 4
						|| widget.getBorderStyle() == 3) {
					clearance *= 2;
				}

				// Example: 100x80 with border 2 (not doubled) gives 89 and 69, so each stroke
				// reaches 34.5 from the centre in each direction.
				int x_off = (int) (objRect.width - clearance * 2 - 6.25f);
				int y_off = (int) (objRect.height - clearance * 2 - 6.25f);
				float offset = Math.min(x_off, y_off) / 2.0f;
				Path path = new Path();
				path.moveTo(cx - offset, cy - offset);
				path.lineTo(cx + offset, cy + offset);
				path.moveTo(cx - offset, cy + offset);
				path.lineTo(cx + offset, cy - offset);

				objects.addElement(new PathObj(clipRect, widget.getTextColor()
						.intValue(), 4.1666665f, path,
						2, 2, null, null, null));
			}
		} else {
			objects = super.renderToObjects(objRect, ptsOffset, forPrinting);
		}
		return objects;
	}

	public byte[] renderToStream(XYRect objRect) {
		return null;
	}

	/**
	 * For round radio buttons with style 3 or 4, two half-circle arcs inset 1.5 border widths are
	 * drawn: the upper-left half from 135 to 315 degrees and the lower-right half from 315 to 135,
	 * in different colours. Other styles draw nothing extra here, and non-round buttons use the
	 * inherited border.
	 */
	protected void renderBorderStyle(XYRect clipRect, XYRect objRect,
			Vector<RenderObj> objects) {
		if (isRoundRadioButton()) {
			int bs = widget.getBorderStyle();
			if (bs == 4 || bs == 3) {
				float borderWidth = widget.getBorderWidth();
				int ur_x = objRect.x + objRect.width - 1;
				int ur_y = objRect.y + objRect.height - 1;
				float cx = (ur_x + objRect.x) / 2.0f;
				float cy = (ur_y + objRect.y) / 2.0f;
				float radius = Math.min(objRect.width, objRect.height) / 2.0f
						- 1.5f * borderWidth;
				RectF rect = new RectF(cx - radius, cy - radius, cx + radius,
						cy + radius);
				int upperLeftColor, lowerRightColor;
				if (bs == 4) {
					upperLeftColor = -8355712; // 0x808080 (gray 50%)
					lowerRightColor = -3618616; // 0xc8c8c8 (gray 78%)
				} else {
					upperLeftColor = -1; // 0xffffff
					lowerRightColor = -4259840; // 0xbf0000
				}
				Path path = new Path();
				path.addArc(rect, 135, 180);
				objects.addElement(new PathObj(clipRect, upperLeftColor,
						borderWidth, path, 2, 1,
						null, null, null));
				Path path2 = new Path();
				path2.addArc(rect, 315, 180);
				objects.addElement(new PathObj(clipRect, lowerRightColor,
						borderWidth, path2, 2, 1,
						null, null, null));
			}
		} else {
			super.renderBorderStyle(clipRect, objRect, objects);
		}
	}

	/**
	 * Requires at least one text object. The first glyph's baseline is placed at its height plus
	 * half the spare height below objRect.y, then every character object shifts by the same
	 * offset; e.g. y 0, height 100, glyph height 40 gives 70.
	 */
	protected void adjustVertAlignment(Vector<TextObj> textObjs,
			XYRect objRect, float borderWidth) {
		TextObj textObj = textObjs.elementAt(0);
		XYRect glyphRect = font.getGlyphRect(textObj.text[0]);
		int height = glyphRect.height;
		int botEdge = height + (objRect.height - glyphRect.height) / 2;
		int horizYPos = botEdge + objRect.y;
		int offset = horizYPos - textObj.xyUserPts[1];
		textObj.xyUserPts[1] = horizYPos;
		
		translateCharObjs(0, offset);
	}	
}

package com.qo.android.am.pdflib.annot;

import android.graphics.Path;

import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Widget annotation appearance.
 * Controls calculation of PathObjects to render widget,
 * and appearance stream content to store rendered widget in PDF file.
 *
 */
public class WidgetAppearance {

	/** associated widget annotation */
	PdfWidgetAnnot widget;

	/** Constructor.
	 * @param widget	associated widget */
	WidgetAppearance(PdfWidgetAnnot widget) {
		this.widget = widget;
	}

	/** Return border width of widget.
	 * This implementation returns 0. */
	protected float getBorderWidth() {
		return 0.0f;
	}
	
	/** Return the resource name of the widget's font (written before Tf), or <code>null</code> if none */
	String getFontResourceName() {
		return null;
	}
	
	/** Generate rendering objects for widget.
	 * This implementation draws background and border for widget.
	 * @param drawRect	bounds to draw at
	 * @param rotate	rotation in degrees
	 * @param hidden	whether the widget is hidden */
	public Vector<RenderObject> buildRenderObjects(XYRect drawRect, int rotate, boolean hidden) {
		Vector<RenderObject> objects = new Vector<RenderObject>();
		if (widget.getDefaultColor().hasColor()) {
			Path path = new Path();
			// Right and bottom edges are at x + width - 1 and y + height - 1, so the rectangle
			// covers exactly width by height pixels.
			path.addRect(drawRect.x, drawRect.y, drawRect.x + drawRect.width - 1, drawRect.y + drawRect.height - 1, Path.Direction.CW);
			path.close();
			RenderObject obj = new PathObject(drawRect, widget.getDefaultColor().toArgb(),
					0.0f, path, 1, 4, null, null, null);
			objects.addElement(obj);
		}
		// border style 5 is an underline, drawn by addBorderObjects
		if (widget.getColor().hasColor() && (widget.getBorderStyle() != 5)) {
			float bw = widget.getBorderWidthPx();
			// shrink the border by 1/2 border width so that
			// entire border thickness drawn inside of the widget's normal bounds
			float bx = drawRect.x + bw / 2.0f;
			float by = drawRect.y + bw / 2.0f;
			float bx2 = drawRect.x + drawRect.width - 1 - bw / 2.0f;
			float by2 = drawRect.y + drawRect.height - 1 - bw / 2.0f;
			Path path = new Path();
			path.addRect(bx, by, bx2, by2, Path.Direction.CW);
			path.close();
			RenderObject obj = new PathObject(drawRect, widget.getColor().toArgb(),
					bw, path, 2, 4, null, null, null);
			objects.addElement(obj);
		}
		// The same rect is passed as both draw bounds and widget bounds, so the underline and
		// bevel line up with the background and border above.
		addBorderObjects(drawRect, drawRect, objects);
		return objects;
	}
	
	/** Add PathObjects to render widget border, not including normal border.
	 * This is the underline border or the beveled 3D border.
	 * @param drawRect	bounds to render widget at
	 * @param bounds	bounds of widget
	 * @param objects	vector of existing render objects to add to */
	protected void addBorderObjects(XYRect drawRect, XYRect bounds, Vector<RenderObject> objects) {
		int type = widget.getBorderStyle();
		// The underline needs a defined widget color. Styles 3 and 4 use fixed colors and draw
		// even when no widget color is set.
		if ((type == 5) && widget.getColor().hasColor()) {
			float bw = widget.getBorderWidthPx();
			float x = bounds.x;
			// Top of border line drawn inside bottom of rectangle.
			float x2 = bounds.x + bounds.width - 1;
			// The line's center is half a width above the last pixel row. Example: y 0, height 20,
			// bw 2 gives y2 18, so the stroke covers rows 17 to 19.
			float y2 = bounds.y + bounds.height - 1 - bw / 2.0f;
			Path path = new Path();
			path.moveTo(x, y2);
			path.lineTo(x2, y2);
			RenderObject obj = new PathObject(drawRect, widget.getColor().toArgb(),
				bw, path, 2, 1, null, null, null);
			objects.addElement(obj);
		} else if ((type == 4) || (type == 3)) {
			float bw = widget.getBorderWidthPx();
			// The bevel band starts one border width in, past the normal border, and is another bw
			// wide. Example: x 0, width 50, bw 2 gives x 2, x2 47 and inner corners at 4 and 45.
			float x = bounds.x + bw;
			float y = bounds.y + bw;
			float x2 = bounds.x + bounds.width - 1 - bw;
			float y2 = bounds.y + bounds.height - 1 - bw;

			// draw border around left and top
			Path path = new Path();
			path.moveTo(x, y2);
			path.lineTo(x, y);
			path.lineTo(x2, y);
			path.lineTo(x2 - bw, y + bw);
			path.lineTo(x + bw, y + bw);
			path.lineTo(x + bw, y2 - bw);
			path.close();
			// Styles 3 and 4 differ only in the top and left color. The bottom and right color
			// below is the same for both.
			int rgb = (type == 4) ? -8355712 : -1;
			RenderObject obj = new PathObject(drawRect, rgb, bw, path, 1, 6, null, null, null);
			objects.addElement(obj);
			
			// draw border around right and bottom
			Path path2 = new Path();
			path2.moveTo(x, y2);
			path2.lineTo(x2, y2);
			path2.lineTo(x2, y);
			path2.lineTo(x2 - bw, y + bw);
			path2.lineTo(x2 - bw, y2 - bw);
			path2.lineTo(x + bw, y2 - bw);
			path2.close();
			obj = new PathObject(drawRect, -3618616, bw, path2, 1, 6, null, null, null);
			objects.addElement(obj);
		}
	}
	
	/** Create appearance style.
	 * This implementation has no style, returns null. */
	protected WidgetStyle createStyle(DataOutputStream out) throws IOException {
		return null;
	}
	
	/** Write PDF content to draw annotation to appearance stream.
	 * Draws background and border.
	 * @param out	stream to write text to
	 * @throws IOException */
	protected void writeAppearance(DataOutputStream out) throws IOException {
		// Width as written to the file; the screen paths use getBorderWidthPx instead.
		float bw = widget.getBorderWidth();
		
		// Draw background if there is a background color.
		PdfColor mk = widget.getDefaultColor();
		if (mk.hasColor()) {
			out.writeBytes(AppearanceDict.colorOperator(mk, false)); // write background color operator
			out.write('\n');
		}
		
		// Set stroke color.
		PdfColor bc = widget.getColor();
		if (bc.hasColor()) {
			// The bevel code below only sets fill colors, so this stroke color and the width below
			// still hold for the final border stroke.
			out.writeBytes(AppearanceDict.colorOperator(bc, true)); // write border color operator
			out.write('\n');
		}
		
		// Set border width.
		if (bw != 1.0f) {
			out.writeBytes(AppearanceDict.floatText(bw, 2));
			out.writeBytes(" w\n");
		}
		
		XYRect r = widget.getBounds();
		
		// draw background
		if (mk.hasColor()) {
			// The rectangle starts at 0 0, not r.x and r.y, because the stream is drawn in the
			// widget's own space. The background is filled first so the bevel and border paint
			// over it.
			out.writeBytes("0 0 ");
			out.writeBytes(AppearanceDict.ratioRaw(r.width, 4, 100));
			out.write(' ');
			out.writeBytes(AppearanceDict.ratioRaw(r.height, 4, 100));
			out.writeBytes(" re\n");
			out.writeBytes("f\n"); // fill operator
		}

		int style = widget.getBorderStyle();
		if ((style == 5) && widget.getColor().hasColor()) {
			float y = bw / 2f;
			float width = r.width / 100f;
			out.writeBytes(AppearanceDict.colorOperator(widget.getColor(), false)); // write color operator
			out.write('\n');
			out.writeBytes(AppearanceDict.floatRaw(0.0f, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(y, 4));
			out.writeBytes(" m\n");
			out.writeBytes(AppearanceDict.floatRaw(width, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(y, 4));
			out.writeBytes(" l\n"); // draw line
			out.writeBytes("S\n"); // stroke operator
		} else if ((style == 4) || (style == 3)) {
			float x = widget.getBorderWidth();
			// Bounds are divided by 100. Example: r.width 10000 and x 2 give a far edge of 98.
			float width = r.width / 100f - x;
			float height = r.height / 100f - x;
			
			// draw left and top border
			int rgb = (style == 4) ? -8355712 : -1;
			out.writeBytes(AppearanceDict.colorOperator(new PdfColor(rgb), false)); // write color operator
			out.write('\n');
			out.writeBytes(AppearanceDict.floatRaw(x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(x, 4));
			out.writeBytes(" m\n");
			out.writeBytes(AppearanceDict.floatRaw(x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(height, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(width, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(height, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(width - x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(height - x, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(x + x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(height - x, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(x + x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(x + x, 4));
			out.writeBytes(" l\n");
			out.writeBytes("f\n");
			
			// draw right and bottom border
			out.writeBytes(AppearanceDict.colorOperator(new PdfColor(-3618616), false)); // write color operator
			out.write('\n');
			out.writeBytes(AppearanceDict.floatRaw(x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(x, 4));
			out.writeBytes(" m\n");
			out.writeBytes(AppearanceDict.floatRaw(width, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(x, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(width, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(height, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(width - x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(height - x, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(width - x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(x + x, 4));
			out.writeBytes(" l\n");
			out.writeBytes(AppearanceDict.floatRaw(x + x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatRaw(x + x, 4));
			out.writeBytes(" l\n");
			out.writeBytes("f\n");
		}

		// draw widget border
		if (bc.hasColor() && (bw != 0.0f) && (style != 5)) {
			// shrink the border by 1/2 border width so that
			// entire border thickness drawn inside of the widget's normal bounds
			float x = bw / 2.0f;
			float y = x;
			// Example: bw 2 and width 100 give a rectangle from 1 to 99. The 2-wide stroke then
			// covers 0 to 100.
			out.writeBytes(AppearanceDict.floatText(x, 4));
			out.write(' ');
			out.writeBytes(AppearanceDict.floatText(y, 4));
			out.write(' ');
			// For quarter turns the width and height are swapped, so the rectangle matches the
			// rotated appearance.
			if ((widget.rotate == 90) || (widget.rotate == 270) || (widget.rotate == -90)) {
				out.writeBytes(AppearanceDict.floatText(r.height / 100f - bw, 4));
				out.write(' ');
				out.writeBytes(AppearanceDict.floatText(r.width / 100f - bw, 4));
			} else {
				out.writeBytes(AppearanceDict.floatText(r.width / 100f - bw, 4));
				out.write(' ');
				out.writeBytes(AppearanceDict.floatText(r.height / 100f - bw, 4));
			}
			out.writeBytes(" re\n");
			out.writeBytes("S\n"); // stroke operator
		}
	}
}

/*
 * Selection for sticky notes, which can be moved or deleted but not resized. Bitmap mode offers a
 * delete handle at top-right and a move handle at bottom-centre; graphic mode offers a single
 * centre move handle. A move keeps the whole note on the page. Graphic mode highlights the note by
 * drawing its outline path scaled, rotated and placed over the note's screen position.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.a.a;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.ArrayList;

/*
 * Sticky Note annotation
 */
class AnnotSelector$StickyNoteDecorator extends AnnotSelector$AnnotDecorator {
	/**
	 * Outline in user units; draw transforms a copy each frame.
	 */
	private Path outline;
	AnnotSelector$StickyNoteDecorator(AnnotSelector selector, RenderView rv, PdfAnnot annot) {
		super(selector, rv, annot);
		// Assigned after the superclass constructor, so it is still null while createActionHandles
		// runs.
		outline = ((PdfTextAnnot)annot).getOutlinePath();
	}
	protected ArrayList<AnnotSelector$ActionHandle> createActionHandles() {
		Bitmap bitmap;
		ArrayList<AnnotSelector$ActionHandle> list = new ArrayList<AnnotSelector$ActionHandle>();
		if (useGraphicHandles)
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_MIDDLE_CENTER, AnnotSelector$ActionHandle.ACTION_MOVE, devRect, null));
		else {
			XYRect rect = annot.makeScalarRect(devRect);
			bitmap = BitmapFactory.decodeResource(rv.getResources(), a.a("delete_point"));
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_X2Y1, AnnotSelector$ActionHandle.ACTION_DELETE, rect, bitmap));
			bitmap = BitmapFactory.decodeResource(rv.getResources(), a.a("move_point"));
			list.add(new AnnotSelector$ActionHandle(selector, rv, AnnotSelector$ActionHandle.POS_Y2, AnnotSelector$ActionHandle.ACTION_MOVE, rect, bitmap));
		}
		return list;
	}
	/**
	 * Finds where the grab point sits inside the note, using the left and top edges even when
	 * width or height is negative. It then clamps the pointer so the note cannot cross 0 or
	 * maxDevPt. With left 100, grab at 110, width 40 and maxDevPt.x 600, a touch at 595 is held at
	 * 570, so x moves by 460 to 560. The annotation is written only when the note actually moved.
	 */
	protected void updateRect(Point pt) {
		if (activeHandle.getAction() == AnnotSelector$ActionHandle.ACTION_MOVE) {
			int handleLeft = devRect.width < 0 ? devRect.x + devRect.width + 1 : devRect.x;
			int handleTop = devRect.height < 0 ? devRect.y + devRect.height + 1: devRect.y;
			int handleDx = prevDevPt.x - handleLeft;
			int handleDy = prevDevPt.y - handleTop;
			int newHandleLeft = Math.min(Math.max(pt.x, handleDx), maxDevPt.x - (devRect.width - handleDx));
			int newHandleTop = Math.min(Math.max(pt.y, handleDy), maxDevPt.y - (devRect.height - handleDy));
			int dx = newHandleLeft - prevDevPt.x;
			int dy = newHandleTop - prevDevPt.y;
			prevDevPt.x = newHandleLeft;
			prevDevPt.y = newHandleTop;
			if (dx != 0   ||   dy !=0) {
				devRect.x += dx;
				devRect.y += dy;
				updateAnnotRect(devRect);
			}
		}
		updateActionHandles();
	}
	protected void draw(Canvas canvas) {
		if (useGraphicHandles) {
			// Works on a copy so the transform does not alter the stored outline.
			Path path = new Path(outline);
			// paint the sticky note
			RenderState rs = rv.getRenderState();
			Rect r = rv.getScreenRect(rv.getRenderState().pageNum,devRect);
			float noteEnlargeFactor = 1.8f;
			float offsetRatioRight = 0.5f;
			float offsetRatioDown = 0.4444f;
			// scale the sticky note
			Matrix matrix = new Matrix();
			matrix.postScale((float)rs.rc.hDevDPI / rs.rc.hUserDPI * noteEnlargeFactor,
							 (float)rs.rc.vDevDPI / rs.rc.vUserDPI * noteEnlargeFactor);
			matrix.postRotate(rs.rotation);
			float width = 0;
			float height = 0;
			float scaledX = 0; // being changed later
			float scaledY = 0; // being changed later
			float newX = 0; // being changed later
			float newY = 0; // being changed later
			// Each rotation shifts the path from the centre by fixed fractions of the enlarged
			// size, in a direction set by the rotation; other rotation values get no translation.
			// At rotation 0, a 20 by 18 screen rect enlarges to 36 by 32.4, moving the path 18
			// left and about 14.4 up.
			width = r.width() * noteEnlargeFactor;
			height = r.height() * noteEnlargeFactor;
			newX = r.exactCenterX();
			newY = r.exactCenterY();
			// offset for orientation 0 ->need change x and y
			if (rs.rotation == 0) {
				scaledX = width * offsetRatioRight;
				scaledY = height * offsetRatioDown;
				matrix.postTranslate(newX - scaledX, newY - scaledY);
			}
			// offset for orientation 90 -> x changed
			else if (rs.rotation == 90) {
				scaledX = width * offsetRatioDown;
				scaledY = height * offsetRatioRight;
				matrix.postTranslate(newX + scaledX, newY - scaledY);
			}
			// offset for orientation 180->x and y changed
			else if (rs.rotation == 180) {
				scaledX = width * offsetRatioRight;
				scaledY = height * offsetRatioDown;
				matrix.postTranslate(newX + scaledX, newY + scaledY);
			}
			// offset for orientation 270->y changed;
			else if (rs.rotation == 270) {
				scaledX = width * offsetRatioDown;
				scaledY = height * offsetRatioRight;
				matrix.postTranslate(newX - scaledX, newY + scaledY);
			}
			path.transform(matrix);

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setAlpha(96);
			canvas.drawPath(path, paint);
		} else
			super.draw(canvas);
	}
}

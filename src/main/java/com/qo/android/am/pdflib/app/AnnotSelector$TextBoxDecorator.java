/*
 * Selection for text box annotations, which move and resize like other boxes until editing starts
 * in the in-place editor. While editing, handle hits are plain hit tests, drags past the touch
 * slop scroll the view instead of moving the box, the frame is hidden and the caret replaces the
 * handles. Pinch zoom sets zooming, which leaves touches unhandled until the next up or cancel.
 * Configuration changes reopen or pause the editor.
 */
package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;

/*
 * Editbox annotation
 */
public class AnnotSelector$TextBoxDecorator extends AnnotSelector$AnnotDecorator {
	AnnotSelector$TextBoxDecorator$InplaceTextEditor editor;
	int orientation;
	int hardKeyboardHidden;
	boolean scrolled;
	/**
	 * Counts touch downs. Activation on tap needs a count above one, so the first tap after
	 * selection only selects; starting in editing counts as one.
	 */
	int touchCount;
	boolean zooming;

	AnnotSelector$TextBoxDecorator(AnnotSelector selector, RenderView rv, PdfAnnot annot, int textPos, boolean activate) {
		super(selector, rv, annot);
		editor = new AnnotSelector$TextBoxDecorator$InplaceTextEditor(this, (PdfTextBoxAnnot)annot, textPos);
		orientation = rv.getContext().getResources().getConfiguration().orientation;
		hardKeyboardHidden = rv.getContext().getResources().getConfiguration().hardKeyboardHidden;
		if (activate) {
			editor.activate(-1, -1);
			touchCount++;
		}
	}
	protected void cancel() {
		// State 4 stops AnnotSelector from drawing before the editor is torn down.
		selector.state = 4;
		editor.deactivate();
		super.cancel();
	}
	protected int getSoftKeyboardSize() {
		return editor.isEditing() ? editor.keyboardSize : 0;
	}
	protected void onConfigurationChanged(Configuration newConfig) {
		if (editor.isEditing()) {
			// Opening a hardware keyboard resumes editing; closing it pauses.
			if (hardKeyboardHidden != newConfig.hardKeyboardHidden) { // Hardware keyboard opened or closed
				if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
					editor.activate(-1, -1);
				else
					editor.pause();
			}
			if (orientation != newConfig.orientation) {
				rv.postDelayed(new AnnotSelector$TextBoxDecorator$1(this), 500);
			}
		}
		hardKeyboardHidden = newConfig.hardKeyboardHidden;
		orientation = newConfig.orientation;
	}
	protected boolean onTouchDown(Point pt, MotionEvent event) {
		if (zooming)
			return false;
		++touchCount;
		if (editor.isEditing()) {
			activeHandle = hitTest(pt.x, pt.y);
			prevScreenPt = new PointF(event.getX(), event.getY());
			return activeHandle != null;
		}
		return super.onTouchDown(pt, event);
	}
	/**
	 * Until a first real drag, moves within the touch slop are swallowed: with slop 16, a 5-pixel
	 * move returns true without moving anything. Beyond that, a box not being edited moves or
	 * resizes through the base class, while an edited box scrolls the view by the screen delta.
	 */
	protected boolean onTouchMove(Point pt, MotionEvent event) {
		if (activeHandle == null || zooming)
			return false;
		int dx = (int)(prevScreenPt.x - event.getX());
		int dy = (int)(prevScreenPt.y - event.getY());
		boolean handled = false;
		if (!resizedOrMoved && !scrolled) {
			int touchSlop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
			handled= (Math.abs(dx) < touchSlop) && (Math.abs(dy) < touchSlop);
		}
		if (!handled) {
			if (!editor.isEditing()) {
				resizedOrMoved = true;
				handled = super.onTouchMove(pt, event);
			} else {
				scrolled = true;
				rv.scrollDelta(dx, dy, 5);
				prevScreenPt.set(event.getX(), event.getY());
				prevDevPt.x = pt.x;
				prevDevPt.y = pt.y;
				handled = true;
			}
		}
		if (handled) {
			prevDevPt.x = pt.x;
			prevDevPt.y = pt.y;
		}
		return handled;
	}
	/**
	 * Cases are checked in order. After a scroll, editing ends if scrollToPage did nothing and the
	 * most visible page is not the box's page. A move or resize saves, a delete hit opens the
	 * dialog, and a later tap on the body starts editing at the touch point.
	 */
	protected boolean onTouchUp(Point pt, MotionEvent event) {
		boolean handled =  activeHandle != null  &&  !zooming;
		if (scrolled) {
			int pageNum = rv.getRenderState().rc.getMostVisiblePage(null);
			if (!rv.scrollToPage(pageNum, true)) { // Ensure current page is shown
				if (annot.getPageNum() != pageNum) {
					editor.deactivate();
					rv.syncVisiblePage();
				}
			}
		} else if (resizedOrMoved) {
			rv.asr.save(annot.getGroupNum(), getCursorPos());
		} else if (handled  &&  activeHandle.getAction() == AnnotSelector$ActionHandle.ACTION_DELETE) {
			rv.showAnnotDeleteDialog(annot);
			rv.asr.save(annot.getGroupNum(), getCursorPos());
		} else if (handled  &&  touchCount > 1  &&
				(useGraphicHandles ||
						activeHandle.getAction() == AnnotSelector$ActionHandle.ACTION_NONE  &&
						activeHandle.getPosition() == AnnotSelector$ActionHandle.POS_MIDDLE_CENTER)) {
			editor.activate(pt.x, pt.y);
			rv.invalidate(); // Update handles
		}
		resizedOrMoved = false;
		scrolled = false;
		zooming = false;
		activeHandle = null;
		editor.startCursor(0); // Start the cursor immediately
		return handled;
	}
	protected boolean onTouchCancel() {
		boolean handled =  super.onTouchCancel() && !zooming;
		scrolled = false;
		zooming = false;
		editor.startCursor(0); // Start the cursor immediately
		return handled;
	}
	protected void onPinchZoom() {
		zooming = true;
	}
	public boolean isEditing() {
		return editor.isEditing();
	}
	int getCursorPos() {
		return editor.textPos;
	}
	protected void draw(Canvas canvas) {
		if (!editor.isEditing())
			super.draw(canvas);
	}
	protected void drawHandles(Canvas canvas) {
		if (editor.isEditing()) {
			editor.draw(canvas);
			rv.hidePopupBar();
		} else
			super.drawHandles(canvas);
	}
}

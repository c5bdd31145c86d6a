/*
 * Selection of one annotation. It picks a decorator by annotation type and forwards touch,
 * drawing, configuration and cancel calls to it. onTouchEvent converts events to page points and
 * records in state whether a handle became active; moves are acted on only in that case. It hides
 * the popup bar on the first change and asks for it back on touch up.
 */
package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public class AnnotSelector extends ObjectSelector {
	public static final int CURSOR_START_POS = -1;
	public static final int ANNOTSELECTOR_NOTIFY_KEYBOARD_OPEN = 2128;
	public static final int ANNOTSELECTOR_NOTIFY_KEYBOARD_CLOSE = 2129;

	private AnnotSelector$AnnotDecorator decorator;
	private PdfAnnot annot;
	private boolean modified;

	AnnotSelector(RenderView rv, PdfAnnot annot, int textPos, boolean beginEditing) {
		super(rv);
		this.annot = annot;
		// Type checks run in order, so isDrawing is consulted only for types not matched above,
		// and codes 7 and 8 get a text box only when isDrawing is false.
		if (annot.getType() == 1)
			decorator = new AnnotSelector$StickyNoteDecorator(this, rv, annot);
		else if (annot.getType() == 18)
			decorator = new AnnotSelector$FreehandDecorator(this, rv, annot);
		else if (annot.getType() == 10  ||  annot.getType() == 11)
			decorator = new AnnotSelector$LineDecorator(this, rv, annot);
		else if (annot.isDrawing())
			decorator = new AnnotSelector$AnnotDecorator(this, rv, annot);
		else if (annot.getType() == 7  ||  annot.getType() == 8)
			decorator = new AnnotSelector$TextBoxDecorator(this, rv, annot, textPos, beginEditing);
		else
			decorator = new AnnotSelector$StaticDecorator(this, rv, annot);

		rv.asr.save(annot.getGroupNum(), textPos);
	}
	public int type() {
		return 4;
	}
	PdfAnnot getAnnot() {
		return annot;
	}
	public int getSoftKeyboardSize() {
		return decorator.getSoftKeyboardSize();
	}
	public boolean isEmpty() {
		return annot == null;
	}
	public boolean isEditing() {
		return decorator.isEditing();
	}
	public boolean allowLongPressEvents() {
		return !decorator.isEditing();
	}
	public void refresh() {
		decorator.refreshRect();
	}
	public void cancel(boolean drawError) {
		// The decorator cancels first, so a text box leaves editing before the base cleanup; the
		// saved selection is then cleared to 0, 0.
		decorator.cancel();
		super.cancel(drawError);
		rv.asr.save(0, 0);
	}
	protected void onConfigurationChanged(Configuration newConfig) {
		decorator.onConfigurationChanged(newConfig);
	}
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		Point pt;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isPinchZoomEvent(event)) {
				decorator.onPinchZoom();
				return false;
			} else {
				pt = rv.getPagePoint(rv.getRenderState().pageNum, event);
				handled = decorator.onTouchDown(pt, event);
				// State is 3 when a handle became active, else 1. Moves are acted on only while
				// the bit with value 2 is set, which is state 3.
				state = !decorator.isHandleActive() ? 1 : 3;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (isPinchZoomEvent(event)) {
				state = 1;
				decorator.onPinchZoom();
				return false;
			} else if ((state & 2) != 0) {
				handled = true;
				if (isNewPoint(decorator.getPrevX(), decorator.getPrevY(), event.getX(), event.getY())) {
					// The threshold stays lowered for the rest of the drag and is restored to 5 on
					// up or cancel.
					decorator.setMoveThreshold();
					pt = rv.getPagePoint(rv.getRenderState().pageNum, event);
					handled = decorator.onTouchMove(pt, event);
					if (!modified) {
						modified = true;
						rv.hidePopupBar();
					}
					rv.invalidate();
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			pt = rv.getPagePoint(rv.getRenderState().pageNum, event);
			handled = decorator.onTouchUp(pt, event);
			if (modified) {
				rv.checkReshowSelectionPopup();
				modified = false;
			}
			moveThreshold = 5;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			handled = decorator.onTouchCancel();
			moveThreshold = 5;
		}
		return handled;
	}
	public void draw(Canvas canvas) {
		// State 4 and read mode hide the selection.
		if (state != 4   &&   !rv.getRenderState().readMode)
			decorator.draw(canvas);
	}
	public void drawHandles(Canvas canvas) {
		if (state != 4   &&   !rv.getRenderState().readMode)
			decorator.drawHandles(canvas);
	}
}

/*
 * Runs in-place typing inside a text box annotation. A hidden EditText attached beside the render
 * view receives keyboard input, and its watcher copies edits into the annotation. textPos tracks
 * the cursor in the annotation's numbering, which steps by 2 per character and maps to the
 * EditText index as (textPos + 1) / 2. The editor moves between INACTIVE, ACTIVE and PAUSED:
 * activate attaches the EditText and opens the keyboard, and deactivate reverses both. A Handler
 * loop blinks the caret that draw paints on the page, and the keyboard height, measured from the
 * view's visible area, drives scrolling.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.am.pdflib.blocker.PageRect;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

class AnnotSelector$TextBoxDecorator$InplaceTextEditor {
	/**
	 * INACTIVE means no EditText is attached. PAUSED keeps it attached and keeps textPos, so a
	 * later activate does not pick a new position.
	 */
	static final int INACTIVE = 0;
	static final int ACTIVE = 1;
	static final int PAUSED = 2;
	AnnotSelector$TextBoxDecorator$HiddenEditText editText;
	PdfTextBoxAnnot annot;
	private int state;
	/**
	 * -1 means unset. Positions step by 2 per character, so 5 selects EditText index 3 and the end
	 * of n characters is 2n - 1.
	 */
	int textPos;
	private Runnable cursorTask;
	Handler cursorHandler;
	/**
	 * typing and keyPress force the caret on at the next drawCursor, which clears both.
	 */
	boolean typing;
	private boolean cursorOn;
	private boolean keyPress;
	/**
	 * Ranges from 0 to 255; below 130 the caret is drawn light grey, otherwise black.
	 */
	private int luminance;
	/**
	 * Keyboard height in pixels, 0 when no keyboard is counted.
	 */
	int keyboardSize;
	boolean hasCandidatesView;
	final AnnotSelector$TextBoxDecorator decorator;

	AnnotSelector$TextBoxDecorator$InplaceTextEditor(AnnotSelector$TextBoxDecorator deco, PdfTextBoxAnnot annot, int textPos) {
		decorator = deco;
		cursorHandler = new Handler();
		this.annot = annot;
		Log.d("InplaceTextEditor", "ctor: annot=" + annot);
		createEditText();
		setTextPos(textPos);
		state = INACTIVE;
	}
	boolean isEditing() {
		return state != INACTIVE;
	}
	void setTextPos(int pos) {
		textPos = pos;
		// The unset value -1 is not saved.
		if (textPos != AnnotSelector.CURSOR_START_POS)
			decorator.rv.asr.save(annot.getGroupNum(), textPos);
	}
	/**
	 * If text was deleted past the cursor, snaps the cursor to the end. With length 2 and textPos
	 * 7, index 4 exceeds 2, so textPos becomes 3 and the selection 2.
	 */
	void setEditTextSelection() {
		int newSel = (textPos + 1) / 2;
		int len = editText.getText().length();
		if (len < newSel) { // Text was deleted
			Log.e("setSelection", "textPos=" + textPos + "; length=" + len);
			setTextPos((len << 1) - 1);
			newSel = len;
		}
		editText.setSelection(newSel);
	}
	void createEditText() {
		editText = new AnnotSelector$TextBoxDecorator$HiddenEditText(decorator, decorator.rv.getContext(), annot.getContents(), this);
		editText.addTextChangedListener(new AnnotSelector$TextBoxDecorator$InplaceTextEditor$1(this));
	}
	void addEditText() {
		((ViewGroup)decorator.rv.getParent()).addView(editText);
		// Brings the render view in front of the EditText just added to the same parent.
		decorator.rv.bringToFront();
	}
	void removeEditText() {
		decorator.rv.bringToFront();
		((ViewGroup)decorator.rv.getParent()).removeView(editText);
	}
	void focusEditText() {
		editText.requestFocus();
		editText.setSelection((textPos + 1) / 2);
	}
	/**
	 * Only the first activation computes the caret colour and attaches the EditText; the keyboard
	 * is opened every time. Unless resuming from PAUSED, a textPos of -1 takes the position found
	 * for the largest coordinates, and a tap point takes the position there. With (-1, -1) a set
	 * position is kept. The caret first shows after 1000 ms on a fresh activation and at once
	 * otherwise.
	 */
	void activate(int xDev, int yDev) {
		if (state == INACTIVE) {
			calcLuminance();
			addEditText();
		}
		openKeyboard();
		if (state != PAUSED) { // Not just resuming from a paused state
			if (textPos == -1)
				setTextPos(annot.getCharObjPos(Integer.MAX_VALUE, Integer.MAX_VALUE));
			else if (xDev != -1   &&   yDev != -1)
				setTextPos(annot.getCharObjPos(xDev, yDev));
			setEditTextSelection();
		}
		startCursor(state == INACTIVE ? 1000 : 0);
		state = ACTIVE;
	}
	void deactivate() {
		// The reset to -1 is not saved.
		setTextPos(-1);
		cursorOn = false;
		stopCursor();
		// Detaches and closes the keyboard only when something was attached.
		if (state != INACTIVE) {
			closeKeyboard();
			removeEditText();
		}
		state = INACTIVE;
	}
	void pause() {
		if (state == ACTIVE)
			state = PAUSED;
	}
	private void openKeyboard() {
		// Focuses first, so the keyboard is shown for this EditText and the cursor is placed.
		focusEditText();
		InputMethodManager inputManager = (InputMethodManager)decorator.rv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.showSoftInput(editText, 0, new AnnotSelector$TextBoxDecorator$InplaceTextEditor$2(this, null));
			notifyActivity(AnnotSelector.ANNOTSELECTOR_NOTIFY_KEYBOARD_OPEN);
		}
	}
	final void closeKeyboard() {
		InputMethodManager inputManager = (InputMethodManager)decorator.rv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			notifyActivity(AnnotSelector.ANNOTSELECTOR_NOTIFY_KEYBOARD_CLOSE);
		}
		setSoftKeyboardSize(0);
	}
	private boolean isSoftKeyboardVisible() {
		return decorator.rv.getVisibleBottom() < decorator.rv.getHeight();
	}
	/**
	 * Pixels of the view hidden below the visible area: height 1000, top 0 and visible bottom 600
	 * give 399, while a fully visible view gives 0.
	 */
	final int getSoftKeyboardSize() {
		int bottom = decorator.rv.getVisibleBottom();
		int top = decorator.rv.getVisibleTop();
		return decorator.rv.getHeight() + top == bottom ? 0 : decorator.rv.getHeight() + top - 1 - bottom;
	}
	/**
	 * A positive size scrolls the caret into view when the page is taller than the client area or
	 * the layout is horizontal; if that does not scroll, it scrolls to the page instead. Zero
	 * pauses editing, forgets any candidates strip and rescrolls if this page is the most visible
	 * one.
	 */
	final void setSoftKeyboardSize(int size) {
		keyboardSize = size;
		int pageNum = annot.getPageNum();
		if (keyboardSize > 0) {
			boolean result = false;
			XYRect dr = decorator.rv.getRenderState().rc.getDevRect(pageNum);
			if (decorator.rv.getClientHeight() < dr.height || decorator.rv.getRenderState().rc.isHorizontalLayout()) {
				boolean mostVisible = decorator.rv.getHeight() > dr.height;
				result = scrollIntoView(mostVisible);
			}
			if (!result) // Ensure that current page is visible
				decorator.rv.scrollToPage(pageNum, true);
		} else {
			pause();
			hasCandidatesView = false;
			if (pageNum == decorator.rv.getRenderState().rc.getMostVisiblePage(null)) {
				if (decorator.rv.getRenderState().rc.isVerticalLayout())
					decorator.rv.scrollToPage(pageNum, true);
				else
					decorator.rv.scrollDelta(0, 0, 0);
			}
		}
	}
	/**
	 * Handles only the four DPAD keys. Up and down probe a point one font height above or below
	 * the middle of the caret's character, and accept the result only if its row really moved that
	 * way; otherwise the EditText is refocused. Left and right step by 2 within 0 and 2n - 1: with
	 * 3 characters the limit is 5, so textPos 4 goes to 5.
	 */
	public boolean handleKeyPress(int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
		int newPos;
		XYRect r;
		int y;
		/*
		 * Keyboard navigation - Move the cursor up/down 1 line and left/right 1 position
		 */
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			keyPress = true;
			r = annot.getCharRect(textPos); // Current cursor position
			y = r.y + r.height / 2; // Landing point should be on the next line
			newPos = annot.getCharObjPos(r.x, y + annot.getFontHeight()); // Find text on the next line
			if (annot.getCharRect(newPos).y > r.y) { // No wrapping down off the end
				setTextPos(newPos);
				editText.setSelection((textPos + 1) / 2);
			} else
				focusEditText();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			keyPress = true;
			setTextPos(textPos >= 2 ? textPos - 2 : 0);
			editText.setSelection((textPos + 1) / 2);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			keyPress = true;
			// Empty text leaves the limit at 0.
			newPos = annot.getContents().length();
			if (newPos != 0)
				newPos = (newPos << 1) - 1;
			setTextPos(textPos + 2 < newPos ? textPos + 2 : newPos);
			editText.setSelection((textPos + 1) / 2);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			keyPress = true;
			r = annot.getCharRect(textPos); // Current cursor position
			y = r.y + r.height / 2; // Landing point should be on the previous line
			newPos = annot.getCharObjPos(r.x, y - annot.getFontHeight()); // Find text on the previous line
			if (annot.getCharRect(newPos).y < r.y) { // No wrapping up off the end
				setTextPos(newPos);
				editText.setSelection((textPos + 1) / 2);
			} else
				focusEditText();
			handled = true;
		}

		if (handled) {
			drawCursor(); // Keyboard cursor navigation should update the visible cursor position
			decorator.rv.asr.save(annot.getGroupNum(), textPos);
		}
		return handled;
	}
	/**
	 * Computes the scroll that brings the cursor's character inside the visible part of the page,
	 * with a 10-unit margin. The lower bound is the visible height mapped to page units, so the
	 * area under the keyboard counts as hidden. When allowScrollDown is set, an upward scroll is
	 * capped at the page point for screen y 5. Any nonzero delta is sent to ensureVisible as one
	 * shifted rectangle.
	 */
	boolean scrollIntoView(boolean allowScrollDown) {
		boolean scrolled = false;
		XYRect r = annot.getCharObjRect(textPos);
		int right = r.x + r.width - 1;
		int bottom = r.y + r.height - 1;
		int pageNum = annot.getPageNum();
		Rect pageRect = decorator.rv.getPageRect(pageNum, new XYRect(0, 0, decorator.rv.getClientWidth(), decorator.rv.getClientHeight()));
		int deltaX, deltaY;
		if (r.x < pageRect.left)
			deltaX = r.x - 10 - pageRect.left;
		else if (right > pageRect.right)
			deltaX = right + 10 - pageRect.right;
		else
			deltaX = 0;
		if (r.y < pageRect.top)
			deltaY = r.y - 10 - pageRect.top;
		else { // Keep the caret above the bottom of the visible area
			Point pt = decorator.rv.getPagePoint(pageNum, 0f, decorator.rv.getVisibleBottom() - decorator.rv.getVisibleTop());
			if (bottom > pt.y)
				deltaY = bottom + 10 - pt.y;
			else
				deltaY = 0;
		}
		if (allowScrollDown) {  // Don't allow scroll below 5 pixels above top of page
			Point pt = decorator.rv.getPagePoint(pageNum, 0f, 5f);
			if (deltaY < -pt.y)
				deltaY = -pt.y;
		}
		if (deltaX != 0   ||   deltaY != 0) {
			pageRect.offset(deltaX, deltaY);
			Vector<XYRect> rectList = new Vector<XYRect>();
			rectList.addElement(new XYRect(pageRect.left, pageRect.top, pageRect.width(), pageRect.height()));
			PageRect pageRectList = new PageRect(rectList, 3);
			decorator.rv.ensureVisible(pageRectList, false);
			scrolled = true;
		}
		return scrolled;
	}
	/**
	 * Weighted brightness computed in integers, with weights summing to 1000 per thousand: white
	 * gives sqrt(15671 + 44932 + 4421) = 254. With a transparent fill the text colour is used and
	 * inverted, so black text yields 255 and a black caret.
	 */
	void calcLuminance() {
		int color;
		// Without a fill color the cursor is drawn against the inverse of the text color
		boolean inverse = false;
		if ((color = annot.getFillColor().intValue()) == Color.TRANSPARENT) {
			color = annot.getForeColor().intValue();
			inverse = true;
		}
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = color & 0xFF;
		luminance = (int)FloatMath.sqrt(r*r*241/1000 + g*g*691/1000 + b*b*68/1000);
		if (inverse)
			luminance = 255 - luminance;
	}
	/**
	 * Cancels any pending run before posting, so the task is queued only once at a time.
	 */
	void startCursor(int delayMillis) {
		if (cursorTask == null) {
			cursorTask = new AnnotSelector$TextBoxDecorator$InplaceTextEditor$3(this);
		}
		cursorHandler.removeCallbacks(cursorTask);
		cursorHandler.postDelayed(cursorTask, delayMillis);
	}
	void stopCursor() {
		cursorHandler.removeCallbacks(cursorTask);
		// Dropping the task makes the next startCursor create a fresh one.
		cursorTask = null;
	}
	void drawCursor() {
		// Redraws on a key press, on typing while the caret was off, or on any plain blink tick;
		// while typing continues, the caret stays on without redrawing. Whenever it redraws with
		// the caret on, it also posts a keyboard-size reset if a counted keyboard is no longer
		// visible.
		boolean redraw = keyPress || (!cursorOn && typing) || !typing ? true : false;
		cursorOn = !cursorOn | typing | keyPress; // Make sure it starts visible
		if (redraw) {
			decorator.rv.invalidate();
			if (cursorOn && keyboardSize > 0 && !isSoftKeyboardVisible())
				decorator.rv.post(new AnnotSelector$TextBoxDecorator$InplaceTextEditor$4(this));
		}
		typing = false;
		keyPress = false;
	}
	void draw(Canvas canvas) {
		if (state == INACTIVE || !cursorOn)
			return;
		Paint paint = new Paint();
		if (luminance < 130)
			paint.setColor(Color.LTGRAY);
		else
			paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		// Pen width follows the device-to-user DPI ratio plus 0.8, at most 3 pixels.
		float penWidth = Math.min(3f, ((float)decorator.rv.getRenderState().rc.hDevDPI /
					decorator.rv.getRenderState().rc.hUserDPI + 0.8f));
		paint.setStrokeWidth(penWidth);
		int pageNum = annot.getPageNum();
		XYRect r = annot.getCharRect(textPos);
		int cursorHeight = annot.getFontHeight();
		// The caret starts a tenth of the font height above the character's y and spans one font
		// height, clipped to the box's vertical extent. A font height of 20 gives y1 = r.y - 2 and
		// y2 = r.y + 18.
		int descent = cursorHeight / 10;
		int y1 = r.y - descent;
		int y2 = Math.min(y1 + cursorHeight, decorator.devRect.y + decorator.devRect.height - 1);
		y1 = Math.max(y1, decorator.devRect.y);
		Point pt1 = decorator.rv.getScreenPoint(pageNum, r.x, y1);
		Point pt2 = decorator.rv.getScreenPoint(pageNum, r.x, y2);
		// Shifts the line right by half the pen width, at least 1 pixel.
		int _2pixels = Math.max((int)penWidth / 2, 1);
		canvas.drawLine(pt1.x + _2pixels, pt1.y, pt2.x + _2pixels, pt2.y, paint);
	}
	/**
	 * Sends the code back to the hosting activity's result callback with RESULT_OK; the context
	 * must be an Activity.
	 */
	private void notifyActivity(int code) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		PendingIntent pendingIntent =
			((Activity)decorator.rv.getContext()).createPendingResult(code, intent, 0);
		try {
			pendingIntent.send(Activity.RESULT_OK);
		} catch (PendingIntent.CanceledException e) {
			Log.i("PdfEngine", "InplaceTextEditor.notifyActivity(), send canceled!");
		}
	}
}

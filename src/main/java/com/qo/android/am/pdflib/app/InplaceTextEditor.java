/*
 * Edits a PDF text-box annotation in place through a hidden InplaceEditText, drawing its own
 * blinking caret on the page. state moves from STARTING to EDITING when startEditing attaches the
 * EditText, can become STOPPING, and goes back to STARTING in stopEditing. cursorPos is a caret
 * offset where text position = (cursorPos + 1) / 2 and -1 means no caret; each change is saved to
 * host.view.asr. scrollOffset records how far the soft keyboard covers the view, and the scroll
 * tasks and adjustScroll keep the page visible above it.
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

import com.qo.android.am.pdflib.annot.PdfTextBoxAnnot;
import com.qo.android.am.pdflib.layout.Marker;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

final class InplaceTextEditor {

	public static final int STARTING = 0, EDITING = 1, STOPPING = 2;

	private int state;

	InplaceEditText editText;

	private boolean keyNavigated;

	PdfTextBoxAnnot annot;

	private boolean caretVisible;

	private int textLuminance;

	boolean textChanged;

	Handler handler;

	/**
	 * Height of the view hidden below the visible area; 0 means no keyboard scroll is in effect.
	 */
	int scrollOffset;

	boolean scrollSuppressed;

	final TextBoxTool host;

	int cursorPos;

	// ========================= Constructor =========================
	InplaceTextEditor(final TextBoxTool parent, final PdfTextBoxAnnot annotation, final int point) {
		host = parent;
		handler = new Handler();
		Log.d("InplaceTextEditor", "ctor: annot=" + annotation);
		this.annot = annotation;
		editText = new InplaceEditText(parent, parent.view.getContext(), this.annot.getContents(), this);
		editText.addTextChangedListener(new EditorTextWatcher(this));
		setCursorPos(point);
		state = STARTING;
	}

	/**
	 * True in EDITING and STOPPING, the states in which the EditText is attached and the caret may
	 * be drawn.
	 */
	final boolean isActive() {
		return state != STARTING;
	}

	final void setCursorPos(final int cPos) {
		cursorPos = cPos;
		if (cursorPos != -1) {
			host.view.asr.save(annot.getGroupNum(), cursorPos);
		}
	}

	/**
	 * clamps the cursor to the text length and moves the edit text selection to it
	 */
	final void syncSelection() {
		int textPos = (cursorPos + 1) / 2; // convert char offset to text pos
		int length = editText.getText().length();
		// Example: with text "abc" (length 3) and cursorPos 9, textPos 5 exceeds 3, so the caret
		// is clamped to offset 5, the last offset for that length.
		if (length < textPos) {
			Log.e("setSelection", "textPos=" + cursorPos + "; length=" + length);
			setCursorPos((length << 1) - 1);
			textPos = length;
		}
		editText.setSelection(textPos);
	}

	private void focusAndSelect() {
		editText.requestFocus();
		editText.setSelection((cursorPos + 1) / 2);
	}

	final void startEditing(final int x, final int y) {
		boolean defaultColor = false;
		// Only the first start computes the caret colour and attaches the EditText, so a repeated
		// call does not add the view twice.
		if (state == STARTING) {
			int color = annot.getDefaultColor().toArgb();
			if (color == 0) {
				defaultColor = true;
				color = annot.getColor().toArgb();
			}
			final int r = (color >> 16) & 0xFF;
			final int g = (color >> 8) & 0xFF;
			final int b = color & 0xFF;
			// Weighted squared-channel sum whose square root approximates brightness. White gives
			// 65024, and the root becomes 254.
			final int luminance = r * r * 241 / 1000 + g * g * 691 / 1000 + b * b * 68 / 1000;
			textLuminance = (int) FloatMath.sqrt(luminance);
			// When the fallback colour is used, the brightness is inverted, so white text gives 1
			// and drawCaret chooses light gray.
			if (defaultColor) {
				textLuminance = 255 - textLuminance;
			}
			final ViewGroup parent = (ViewGroup) host.view.getParent();
			parent.addView(editText);
			host.view.bringToFront();
		}
		focusAndSelect();
		final InputMethodManager imm = (InputMethodManager) host.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, 0, new InputResultReceiver(this, null));
			notifyActivity(2128); // request code: soft keyboard shown
		}
		// In STOPPING the caret keeps its place. Otherwise a missing caret goes to the end of the
		// text, and a given point moves it to the character there.
		if (state != STOPPING) {
			if (cursorPos == -1) {
				setCursorPos(annot.getCharOffset(Integer.MAX_VALUE, Integer.MAX_VALUE));
			} else if (x != -1 && y != -1) {
				setCursorPos(annot.getCharOffset(x, y));
			}
			syncSelection();
		}
		// A fresh start waits one second before the first blink, while a restart blinks
		// immediately.
		postBlink(state == STARTING ? 1000 : 0);
		state = EDITING;
	}

	final void stopEditing() {
		setCursorPos(-1);
		caretVisible = false;
		handler.removeCallbacks(blinkRunnable);
		blinkRunnable = null;
		// Leaves the view hierarchy and keyboard alone if editing never started, because the
		// EditText was never added.
		if (state != STARTING) {
			hideIme();
			host.view.bringToFront();
			ViewGroup parent = (ViewGroup) host.view.getParent();
			parent.removeView(editText);
		}
		state = STARTING;
	}

	final void markFinishing() {
		if (state == EDITING) {
			state = STOPPING;
		}
	}

	final void hideIme() {
		InputMethodManager imm = (InputMethodManager) host.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			notifyActivity(2129); // request code: soft keyboard hidden
		}
		adjustScroll(0);
	}

	/**
	 * A positive offset tries to keep the caret line above the keyboard, falling back to scrolling
	 * the whole page into view. Zero ends the keyboard scroll: it sets STOPPING, lifts the
	 * suppression and realigns the page if it is the current one.
	 */
	final void adjustScroll(final int offset) {
		boolean visible = false;
		scrollOffset = offset;
		int pageNum = annot.getPageNum();
		if (scrollOffset > 0) {
			final XYRect pageR = host.view.getDocState().pageLayout.getPageRect(pageNum);
			// ensureVisible is tried only when the page does not fit the viewport or the layout is
			// continuous.
			if (host.view.getViewportHeight() < pageR.height || host.view.getDocState().pageLayout.isContinuous()) {
				visible = host.view.getHeight() > pageR.height;
				visible = ensureVisible(visible);
			}
			if (!visible) {
				host.view.scrollPageIntoView(pageNum, true);
			}
		} else {
			state = STOPPING;
			scrollSuppressed = false;
			if (pageNum == host.view.getDocState().pageLayout.getPageAt((XYPoint) null)) {
				if (host.view.getDocState().rotation == 0) {
					host.view.scrollPageIntoView(pageNum, true);
				} else {
					host.view.setScrollPosition(0, 0, 0);
				}
			}
		}
	}

	public final boolean handleKey(final int keyCode) {
		boolean consumed = false;

		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // 説明 key.downArrow
			keyNavigated = true;
			consumed = true;
			final XYRect cursorRect = annot.getCaretRect(cursorPos);
			int refY = cursorRect.y + cursorRect.height / 2;
			// Probes below the caret's middle by getLineHeight(). The move is kept only if the
			// caret really lands lower, so on the last line it stays put.
			refY += annot.getLineHeight();
			final int refX = cursorRect.x;
			final int refPos = annot.getCharOffset(refX, refY);
			if (annot.getCaretRect(refPos).y > cursorRect.y) {
				setCursorPos(refPos);
				editText.setSelection((cursorPos + 1) / 2);
			} else {
				focusAndSelect();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // 説明 key.leftArrow
			keyNavigated = true;
			consumed = true;
			// Offsets move in steps of 2 per character, so for example offset 1 moves to 0 rather
			// than going below it.
			setCursorPos((cursorPos >= 2) ? cursorPos - 2 : 0);
			editText.setSelection((cursorPos + 1) / 2);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { // 説明 key.rightArrow
			keyNavigated = true;
			consumed = true;
			final int length = annot.getContents().length();
			// For length 4 the last offset is 7, so from 5 the caret stops at 7. Empty text pins
			// the caret to 0.
			final int lastPos = (length != 0) ? (length << 1) - 1 : 0;
			setCursorPos((cursorPos + 2 < lastPos) ? cursorPos + 2 : lastPos);
			editText.setSelection((cursorPos + 1) / 2);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // 説明 key.upArrow
			keyNavigated = true;
			consumed = true;
			final XYRect cursorRect = annot.getCaretRect(cursorPos);
			int refY = cursorRect.y + cursorRect.height / 2;
			refY -= annot.getLineHeight();
			final int refX = cursorRect.x;
			final int refPos = annot.getCharOffset(refX, refY);
			if (annot.getCaretRect(refPos).y < cursorRect.y) {
				setCursorPos(refPos);
				editText.setSelection((cursorPos + 1) / 2);
			} else {
				focusAndSelect();
			}
		}

		if (consumed) {
			toggleBlink();
			host.view.asr.save(annot.getGroupNum(), cursorPos);
		}

		return consumed;
	}

	/**
	 * Scrolls so the caret's line lies inside the viewport with a margin of 10 page units, for
	 * example a line ending at 505 against a right edge of 500 shifts by 15. The bottom edge uses
	 * the visible height, so the area under the keyboard counts as hidden. Returns whether a
	 * scroll was requested.
	 */
	final boolean ensureVisible(final boolean topMargin) {
		boolean scrolled = false;
		final XYRect cursorRect = annot.getLineRect(cursorPos);
		final int right = cursorRect.x + cursorRect.width - 1;
		final int bottom = cursorRect.y + cursorRect.height - 1;
		final int pageNum = annot.getPageNum();
		int dx, dy;
		final Rect viewR = host.view.viewRectToPage(pageNum, new XYRect(0, 0, host.view.getViewportWidth(), host.view.getViewportHeight()));
		if (cursorRect.x < viewR.left) {
			dx = cursorRect.x - 10 - viewR.left;
		} else if (right > viewR.right) {
			dx = right + 10 - viewR.right;
		} else {
			dx = 0;
		}
		if (cursorRect.y < viewR.top) {
			dy = cursorRect.y - 10 - viewR.top;
		} else {
			final Point windowMax = host.view.viewPointToPage(pageNum, 0.0f, host.view.getVisibleHeight() - host.view.getTopOffset());
			if (bottom > windowMax.y) {
				dy = bottom + 10 - windowMax.y;
			} else {
				dy = 0;
			}
		}
		// Limits an upward shift to the page distance of 5 view pixels from the top.
		if (topMargin) {
			final Point topCorner = host.view.viewPointToPage(pageNum, 0.0f, 5.0f);
			if (dy < -topCorner.y) {
				dy = -topCorner.y;
			}
		}
		if (dx != 0 || dy != 0) {
			viewR.offset(dx, dy);
			final Vector<XYRect> targetV = new Vector<XYRect>();
			targetV.addElement(new XYRect(viewR.left, viewR.top, viewR.width(), viewR.height()));
			final Marker target = new Marker(targetV, 3);
			host.view.scrollToSelection(target, false);
			scrolled = true;
		}
		return scrolled;
	}

	private BlinkRunnable blinkRunnable;

	final void postBlink(final int delay) {
		if (blinkRunnable == null) {
			blinkRunnable = new BlinkRunnable(this);
		}
		handler.removeCallbacks(blinkRunnable);
		handler.postDelayed(blinkRunnable, delay);
	}

	/**
	 * Text changes and key moves force the caret visible instead of flipping it. The redraw is
	 * skipped only when typing happens while the caret is already shown.
	 */
	final void toggleBlink() {
		boolean flipped;
		flipped = keyNavigated || !caretVisible && textChanged || !textChanged;
		caretVisible = (!caretVisible) | textChanged | keyNavigated;
		if (flipped) {
			host.view.invalidate();
			boolean good = false;
			// When the caret appears with a keyboard offset set but the visible height is no
			// longer smaller than the view, the keyboard is taken as gone and the offset is reset
			// later.
			if (caretVisible && scrollOffset > 0) {
				final int visibleHeight = host.view.getVisibleHeight();
				if (visibleHeight < host.view.getHeight()) {
					good = true;
				}
				if (!good) {
					host.view.post(new ResetScrollRunnable(this));
				}
			}
		}
		textChanged = false;
		keyNavigated = false;
	}

	final void drawCaret(final Canvas canvas) {
		if (state != STARTING && caretVisible) {
			final Paint paint = new Paint();
			// Dark text (brightness below 130) gets a light-gray caret, and brighter text gets a
			// black one.
			if (textLuminance < 130) {
				paint.setColor(Color.LTGRAY);
			} else {
				paint.setColor(Color.BLACK);
			}
			paint.setStyle(Paint.Style.STROKE);
			// The stroke grows with page scale per display density, capped at 3 pixels.
			final float strokeWidth = Math.min(3, (float) host.view.getDocState().pageLayout.scaleX / host.view.getDensityDpi() + 0.8f);
			paint.setStrokeWidth(strokeWidth);
			final int pageNum = annot.getPageNum();
			final XYRect cursorR = annot.getCaretRect(cursorPos);
			final int lineCount = annot.getLineHeight();
			final int marginY = lineCount / 10;
			final int refY_0 = cursorR.y - marginY;

			// The caret runs from getLineHeight()/10 above the caret top down for getLineHeight()
			// units, clipped to the host clip rect.
			final int windowY = Math.min(refY_0 + lineCount, host.clipRect.y + host.clipRect.height - 1);
			final int refY = Math.max(refY_0, host.clipRect.y);
			final Point topPt = host.view.toScreenPoint(pageNum, cursorR.x, refY);
			final Point bottomPt = host.view.toScreenPoint(pageNum, cursorR.x, windowY);

			// Shifts the line right by half its stroke, at least 1 pixel, so it is not drawn over
			// the character to its left.
			int offsetX = Math.max((int) strokeWidth / 2, 1);
			canvas.drawLine(topPt.x + offsetX, topPt.y, bottomPt.x + offsetX, bottomPt.y, paint);
		}
	}

	/**
	 * Reports keyboard show and hide to the hosting Activity as an activity result with the given
	 * request code, so host.view's context must be an Activity.
	 */
	private void notifyActivity(final int requestCode) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final PendingIntent pendingIntent = ((Activity) host.view.getContext()).createPendingResult(requestCode, intent, 0);
		try {
			pendingIntent.send(Activity.RESULT_OK);
		} catch (final PendingIntent.CanceledException e) {
			Log.i("Cerience", "InplaceTextEditor.notifyActivity(), send canceled!");
		}
	}

}

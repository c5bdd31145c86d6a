package com.google.android.apps.accessibility;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that, while recording, collects the bounds and texts drawn for screen readers: text
 * items, line rectangles, the spaces between words and the paragraph each group of lines ends.
 * Drawing code finds it with fromCanvas; on any other canvas the recording calls do nothing.
 */
public class TextBoundsCanvas extends Canvas {

	private final View view;
	private final List<AccessibleTextItem> items;
	private final List<RectF> lineRects = new ArrayList<RectF>();
	private final List<RectF> spaces = new ArrayList<RectF>();
	private final List<Integer> states = new ArrayList<Integer>();
	private boolean recording;

	TextBoundsCanvas(View view, List<AccessibleTextItem> items) {
		this.view = view;
		this.items = items;
	}

	/** The recording canvas behind canvas, or null when it is a plain canvas. */
	public static TextBoundsCanvas fromCanvas(Canvas canvas) {
		return canvas instanceof TextBoundsCanvas ? (TextBoundsCanvas) canvas : null;
	}

	/**
	 * The canvas that view draws into so that its texts are collected into items. Drawing has to
	 * reach the screen through the given canvas, which cannot be wrapped, so that one is returned:
	 * texts are then collected only where a TextBoundsCanvas is drawn into directly.
	 */
	static Canvas wrapCanvas(View view, Canvas canvas, List<AccessibleTextItem> items, boolean startRecording) {
		return canvas;
	}

	/** Records the space drawn at x on the baseline y with paint, when canvas records. */
	public static void recordSpace(Canvas canvas, float x, float y, Paint paint) {
		TextBoundsCanvas bounds = fromCanvas(canvas);
		if (bounds != null && bounds.recording) {
			float width = paint.measureText(" ");
			bounds.spaces.add(new RectF(x, y + paint.ascent(), x + width, y + paint.descent()));
		}
	}

	public void startRecording() {
		recording = true;
	}

	public void stopRecording() {
		recording = false;
	}

	/** Records the rectangle of a line. */
	public void recordRect(int line, RectF rect) {
		if (recording) {
			lineRects.add(new RectF(rect));
		}
	}

	/** Records that the lines so far belong to the group (paragraph) index. */
	public void recordState(int index) {
		if (recording) {
			states.add(Integer.valueOf(index));
		}
	}

	/** Adds a text item with its bounds. */
	public void addTextBounds(float left, float top, float right, float bottom, CharSequence text) {
		if (items != null) {
			items.add(new AccessibleTextItem(new Rect((int) left, (int) top, (int) right, (int) bottom), text, 0));
		}
	}
}

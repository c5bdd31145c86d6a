package com.qo.android.quicksheet.dragpoint;

import android.graphics.Rect;

import org.apache.poi.ss.util.b;

/**
 * Base class for drag points.
 */
public abstract class DragPoint {
	/**
	 * Center of the point; getBounds spreads half the width and height around it.
	 */
	protected int posX;
	protected int posY;
	private int width;
	private int height;
	private Rect bounds;

	/**
	 * Sets X component
	 * 
	 * @param x
	 *            X component
	 */
	public final void setPosX(int x) {
		posX = x;
	}

	/**
	 * Sets Y component
	 * 
	 * @param y
	 *            Y component
	 */
	public final void setPosY(int y) {
		posY = y;
	}

	/**
	 * Sets width
	 * 
	 * @param w
	 *            width
	 */
	public final void setWidth(int w) {
		width = w;
	}

	/**
	 * Sets the height
	 * 
	 * @param h
	 *            height
	 */
	public final void setHeight(int h) {
		height = h;
	}

	/**
	 * Moves the handle out of the visible area
	 */
	public final void centerHandle() {
		// With a positive size the whole bounds land at negative coordinates, off the visible
		// area.
		posX = -width;
		posY = -height;
	}

	/**
	 * Returns width
	 * 
	 * @return width
	 */
	public final int getWidth() {
		return width;
	}

	/**
	 * Returns height
	 * 
	 * @return height
	 */
	public final int getHeight() {
		return height;
	}

	/**
	 * Returns drag point bounds
	 * 
	 * @return drag point bounds
	 */
	public final Rect getBounds() {
		// The same Rect is reused and overwritten on every call, so a kept reference changes with
		// later calls.
		if (bounds == null) {
			bounds = new Rect();
		}

		// Halves are truncated, so odd sizes lose a pixel: width 35 spans posX-17 to posX+17.
		bounds.left = posX - width / 2;
		bounds.top = posY - height / 2;
		bounds.right = posX + width / 2;
		bounds.bottom = posY + height / 2;

		return bounds;
	}

	/**
	 * Decides if drag point was moved far from it original position to start
	 * the drag
	 * 
	 * @param x
	 *            old x position
	 * @param y
	 *            old y position
	 * @return true if the drag point was moved far enough and false otherwise
	 */
	public abstract boolean isPastEdge(float x, float y);

	/**
	 * Custom tap check.
	 * 
	 * @param x
	 *            touch x position
	 * @param y
	 *            touch y position
	 * @param rect
	 *            of the drag point
	 * @param overlay
	 *            the rectangle overlay area, scaled
	 * @return true if tap was performed on drag point
	 */
	public abstract boolean hitTest(float x, float y, Rect rect, Rect overlay);

	/**
	 * Current selection range is being extended by this operation
	 * 
	 * @param range
	 *            current selection range
	 * @return new range
	 */
	public abstract b extendRange(b range);

	/**
	 * Current selection range is being shrunk by this operation
	 * 
	 * @param range
	 *            current selection range
	 * @return new range
	 */
	public abstract b shrinkRange(b range);

	/**
	 * Drag animation. Accepts current selection rect on the screen and desired
	 * end points in pixels on current selection, representing the touch
	 * displacement
	 * 
	 * @param startX
	 *            left selection pixel X offset
	 * @param startY
	 *            top selection pixel Y offset
	 * @param endX
	 *            right selection pixel X offset
	 * @param endY
	 *            bottom selection pixel Y offset
	 * @param screen
	 *            current screen Rect
	 * @return new Rect for the selection on the screen
	 */
	public abstract Rect adjustRect(int startX, int startY, int endX, int endY, Rect screen);

	@Override
	public String toString() {
		return "DragPoint{" + "x=" + posX + ", y=" + posY + "}";
	}
}

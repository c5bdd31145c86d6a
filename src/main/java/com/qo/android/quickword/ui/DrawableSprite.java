package com.qo.android.quickword.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Simple class that encapsulates a drawable that can be positioned, scrolled and anchored to one
 * or more edges.
 */
public class DrawableSprite {

	/**
	 * Drawable for this sprite. Usually a bitmap drawable but it can be any drawable.
	 */
	protected Drawable drawable; // the drawable that actually does the drawing

	/**
	 * Is the resource visible? This lets us hide and show the drawable without needing to unloading
	 * the bitmap.
	 */
	private boolean visible = true;

	/**
	 * Is the resource selected?
	 */
	protected boolean selected = false;
	private boolean locked = false; // scrolling keeps the right and bottom edges when true

	/**
	 * The view relative x and y coordinates of the drawable.
	 */
	protected float x = 0;
	protected float y = 0;
	private float offsetX = 0;
	private float offsetY = 0;
	private int index;

	/**
	 * Bit mask of the edges the sprite is anchored to.
	 */
	private int edges;

	/**
	 * Default constructor
	 */
	public DrawableSprite() {
	}

	/**
	 * Constructor
	 * 
	 * @param drawable
	 */
	public DrawableSprite(Drawable drawable, int index, int edges) {
		this.drawable = drawable;
		this.index = index;
		this.edges = edges;
	}

	/**
	 * Constructor used when we want to create the sprite from a bitmap.
	 * 
	 * @param bitmap
	 * @param index
	 * @param edges
	 */
	public DrawableSprite(Bitmap bitmap, int index, int edges) {
		this(new BitmapDrawable(bitmap), index, edges);
	}

	/**
	 * Method to draw the bitmap on the canvas.
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		if (visible) {
			drawable.draw(canvas);
		}
	}

	/**
	 * Method used to set the location of the image view
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(float x, float y) {
		// Bounds include the offset and are rounded. For example, x 10.4, offsetX 5 and width 20
		// give left 15 and right 35.
		this.x = x;
		this.y = y;

		// update the bounds of the drawable
		drawable.setBounds(Math.round(getLeft()), Math.round(getTop()), Math.round(getLeft()
				+ getWidth()), Math.round(getTop() + getHeight()));
	}

	/**
	 * Used to set and offset to the origin. This lets us reposition the sprite as a group of
	 * sprites;
	 * 
	 * @param x
	 * @param y
	 */
	public final void setOffset(float x, float y) {
		// The drawable bounds are not touched here, so a new offset shows only after the next
		// setPosition call.
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Set the sprite to be visible or invisible.
	 * 
	 * @param visible
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Gets the scaled width of the sprite
	 */
	public final float getScaledWidth() {
		return getWidth();
	}

	/**
	 * Get the width of the sprite.
	 */
	protected final int getWidth() {
		// Use the bitmap size if the drawable is a bitmap
		if (drawable instanceof BitmapDrawable) {
			// Bitmap drawables report the bitmap's pixel size, which can differ from the intrinsic
			// size after density scaling.
			return ((BitmapDrawable) drawable).getBitmap().getWidth();
		} else {
			// A drawable with no intrinsic size reports -1, which makes the width, right edge and
			// center come out wrong.
			return drawable.getIntrinsicWidth();
		}
	}

	/**
	 * Get the height of the sprite.
	 */
	protected final int getHeight() {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap().getHeight();
		} else {
			return drawable.getIntrinsicHeight();
		}
	}

	/**
	 * Gets the scaled height of the sprite.
	 */
	public final float getScaledHeight() {
		return getHeight();
	}

	/**
	 * Gets the top of the sprite
	 */
	public final float getTop() {
		return y + offsetY;
	}

	/**
	 * Gets the bottom of the sprite
	 */
	public final float getBottom() {
		return getTop() + getHeight();
	}

	/**
	 * Gets the left of the sprite
	 */
	public final float getLeft() {
		return x + offsetX;
	}

	/**
	 * Gets the right of the sprite
	 */
	public final float getRight() {
		return getLeft() + getWidth();
	}

	/**
	 * Gets the horizontal center of the sprite
	 */
	public final float getCenterX() {
		return getLeft() + getWidth() / 2.0F;
	}

	/**
	 * Gets the vertical center of the sprite
	 */
	public final float getCenterY() {
		return getTop() + getHeight() / 2.0F;
	}

	/**
	 * Get the visibility of the sprite
	 */
	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Gets the index;
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * Locks the scaling to the left and the bottom. Pass false to unlock the sprite.
	 * 
	 * @param lock
	 */
	public final void lock(boolean lock) {
		locked = lock;
	}

	/**
	 * Scrolls the sprite
	 */
	protected final void scrollBy(float dt) {
		// The bounds move by the truncated delta while x and y move by the exact amount, so the
		// two can drift apart. For example, dt 2.7 moves x by 2.7 but the bounds by 2.
		int delta = (int) dt;
		Rect rect = drawable.getBounds();
		// Bits 1 and 4 move the sprite left or up, and bits 2 and 8 move it right or down. Bits
		// can be combined. When locked, bits 1 and 4 keep the right or bottom edge, so the
		// drawable stretches instead of moving.
		if ((edges & 1) == 1) {
			x -= dt;
			drawable.setBounds(rect.left - delta, rect.top, rect.right - (locked ? 0 : delta),
					rect.bottom);
		}
		if ((edges & 2) == 2) {
			x += dt;
			drawable.setBounds(rect.left + delta, rect.top, rect.right + delta, rect.bottom);
		}
		if ((edges & 4) == 4) {
			y -= dt;
			drawable.setBounds(rect.left, rect.top - delta, rect.right, rect.bottom
					- (locked ? 0 : delta));
		}
		if ((edges & 8) == 8) {
			y += dt;
			drawable.setBounds(rect.left, rect.top + delta, rect.right, rect.bottom + delta);
		}
	}

	/**
	 * hit test
	 */
	public final boolean hitTest(float x, float y, float tolerance) {
		// Squared distance is compared with squared tolerance, which avoids a square root. The hit
		// area is an open circle around the center: with tolerance 5, a point offset by (3, 4) is
		// a miss.
		return visible
				&& ((x - getCenterX()) * (x - getCenterX()) + (y - getCenterY())
						* (y - getCenterY()) < tolerance * tolerance);
	}

	/**
	 * Set the selected property of the sprite
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Get the selected property of the sprite
	 */
	public final boolean isSelected() {
		return selected;
	}
}

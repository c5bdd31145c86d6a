package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormelio.android.R;

import java.util.ArrayList;

/** Custom view used for alignment. */
public class QOAlignView extends View {

	/** Cached bitmap of the drawn text. */
	private Bitmap						cachedBitmap			= null;

	/** Offset of the drag location. */
	private float						dragOffsetX				= 0, dragOffsetY = 0;

	/** Last known view dimensions in px. */
	private int							viewHeight				= 0, viewWidth = 0;

	/** Tracks the currently selected align mode/position. */
	private int							alignPosition			= 5;

	/** Position of the bitmap while it is being dragged. */
	private int							offsetX					= 10, offsetY = 10;

	/** Listener that is notified when selected mode is changed. */
	private ColorSelectionListener	alignListener;

	/**
	 * Constructs a new align view with the given context's theme, attributes,
	 * and default style.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            The default style to apply to this view. If 0, no style will
	 *            be applied (beyond what is included in the theme). This may
	 *            either be an attribute resource, whose value will be retrieved
	 *            from the current theme, or an explicit style resource.
	 * 
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public QOAlignView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Constructs a new align view with the given context's theme and attributes.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * 
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public QOAlignView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** Sets the listener that will be notified by align mode changes. */
	public final void setAlignListener(final ColorSelectionListener alignListener) {
		this.alignListener = alignListener;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		this.viewHeight = getHeight();
		this.viewWidth = getWidth();
		// Built only on the first draw, one grid cell in size: a 300x240 view gives a 100x80
		// bitmap. Later size changes do not rebuild it. The view must be at least 3 px in each
		// direction, or Bitmap.createBitmap gets a zero size.
		if (this.cachedBitmap == null) {
			final Bitmap tmpBitmap = Bitmap.createBitmap(this.viewWidth / 3, this.viewHeight / 3,
					Bitmap.Config.ARGB_8888);
			// Fully transparent background, so only the text covers the view.
			tmpBitmap.eraseColor(0);
			final Canvas tmpCanvas = new Canvas(tmpBitmap);
			final Paint dragTextPaint = new Paint();
			dragTextPaint.setColor(0xFF818181);
			dragTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
			dragTextPaint.setAntiAlias(true);
			// 11 sp turned into pixels, so the text follows the user's font scale.
			dragTextPaint.setTextSize(11.0f * (getContext().getResources().getDisplayMetrics().scaledDensity));
			final String drawText = this.getResources().getString(
					R.string.tbl_toolbox_drag_text_to_align);

			// Build array containing the separate lines
			int pos = 0, previous = 0;
			final ArrayList<String> stringArray = new ArrayList<String>();

			// Splits the text at each '\n'. "a\nb" gives two lines, and text with no newline gives
			// one.
			do {
				pos = drawText.indexOf('\n', previous);
				final int index = (pos != -1 && pos != (drawText.length() - 1)) ? pos : drawText
						.length();
				stringArray.add(drawText.substring(previous, index));
				previous = pos + 1;
			} while (pos != -1 && pos != (drawText.length() - 1));
			// Top of the text block, so the block is vertically centered. Bitmap height 80 with
			// two 15 px lines gives 25. Each pass steps down one line height before drawing.
			float textY = (tmpBitmap.getHeight() - ((dragTextPaint.descent() - dragTextPaint
					.ascent()) * stringArray.size())) / 2;
			for (final String line : stringArray) {
				// Each line is centered horizontally on its own measured width.
				final float textX = (tmpBitmap.getWidth() - dragTextPaint.measureText(line)) / 2;
				textY += (dragTextPaint.descent() - dragTextPaint.ascent());
				tmpCanvas.drawText(line, textX, textY, dragTextPaint);
			}
			// Write a vertically centered text
			this.cachedBitmap = tmpBitmap;
		}
		// 0 means a drag is in progress. 1 to 9 are the cells of a 3x3 grid numbered column by
		// column: 1 to 3 are the left column top to bottom, 4 to 6 the middle and 7 to 9 the
		// right. 5 is the center.
		switch (this.alignPosition) {
			case 5:
				canvas.drawBitmap(this.cachedBitmap, this.viewWidth / 3, this.viewHeight / 3, null);
				break;
			case 4:
				canvas.drawBitmap(this.cachedBitmap, this.viewWidth / 3, 0, null);
				break;
			case 6:
				canvas.drawBitmap(this.cachedBitmap, this.viewWidth / 3, this.viewHeight * 2 / 3,
						null);
				break;
			case 7:
				canvas.drawBitmap(this.cachedBitmap, this.viewWidth * 2 / 3, 0, null);
				break;
			case 8:
				canvas.drawBitmap(this.cachedBitmap, this.viewWidth * 2 / 3, this.viewHeight / 3,
						null);
				break;
			case 9:
				canvas.drawBitmap(this.cachedBitmap, this.viewWidth * 2 / 3,
						this.viewHeight * 2 / 3, null);
				break;
			case 2:
				canvas.drawBitmap(this.cachedBitmap, 0, this.viewHeight / 3, null);
				break;
			case 1:
				canvas.drawBitmap(this.cachedBitmap, 0, 0, null);
				break;
			case 3:
				canvas.drawBitmap(this.cachedBitmap, 0, this.viewHeight * 2 / 3, null);
				break;
			case 0:
				// While dragging, the bitmap follows the finger instead of sitting in a cell.
				canvas.drawBitmap(this.cachedBitmap, this.offsetX, this.offsetY, null);
				break;
			// Any other value draws nothing.
			default:
				break;
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final float eventX = event.getX();
		final float eventY = event.getY();

		switch (event.getAction()) {
			// A press starts a drag only when it lands inside the cell that holds the text. It
			// then switches to 0 and records where inside the bitmap the finger grabbed it, so the
			// bitmap does not jump under the finger.
			case MotionEvent.ACTION_DOWN:
				switch (this.alignPosition) {
					case 5:
						if ((eventX >= (this.viewWidth / 3)) && (eventX < (this.viewWidth * 2 / 3))) {
							if ((eventY >= (this.viewHeight / 3))
									&& (eventY < (this.viewHeight * 2 / 3))) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX - (this.viewWidth / 3);
								this.dragOffsetY = eventY - (this.viewHeight / 3);
							}
						}
						break;
					case 4:
						if ((eventX >= (this.viewWidth / 3)) && (eventX < (this.viewWidth * 2 / 3))) {
							if (eventY < (this.viewHeight / 3)) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX - (this.viewWidth / 3);
								this.dragOffsetY = eventY;
							}
						}
						break;
					case 6:
						if ((eventX >= (this.viewWidth / 3)) && (eventX < (this.viewWidth * 2 / 3))) {
							if (eventY >= (this.viewHeight * 2 / 3)) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX - (this.viewWidth / 3);
								this.dragOffsetY = eventY - (this.viewHeight * 2 / 3);
							}
						}
						break;
					case 7:
						if (eventX >= (this.viewWidth * 2 / 3)) {
							if (eventY < (this.viewHeight / 3)) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX - (this.viewWidth * 2 / 3);
								this.dragOffsetY = eventY;
							}
						}
						break;
					case 8:
						if (eventX >= (this.viewWidth * 2 / 3)) {
							if ((eventY >= (this.viewHeight / 3))
									&& (eventY < (this.viewHeight * 2 / 3))) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX - (this.viewWidth * 2 / 3);
								this.dragOffsetY = eventY - (this.viewHeight / 3);
							}
						}
						break;
					case 9:
						if (eventX >= (this.viewWidth * 2 / 3)) {
							if (eventY >= (this.viewHeight * 2 / 3)) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX - (this.viewWidth * 2 / 3);
								this.dragOffsetY = eventY - (this.viewHeight * 2 / 3);
							}
						}
						break;
					case 2:
						if (eventX < (this.viewWidth / 3)) {
							if ((eventY >= (this.viewHeight / 3))
									&& (eventY < (this.viewHeight * 2 / 3))) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX;
								this.dragOffsetY = eventY - (this.viewHeight / 3);
							}
						}
						break;
					case 1:
						if (eventX < (this.viewWidth / 3)) {
							if (eventY < (this.viewHeight / 3)) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX;
								this.dragOffsetY = eventY;
							}
						}
						break;
					case 3:
						if (eventX < (this.viewWidth / 3)) {
							if (eventY >= (this.viewHeight * 2 / 3)) {
								this.alignPosition = 0;
								this.dragOffsetX = eventX;
								this.dragOffsetY = eventY - (this.viewHeight * 2 / 3);
							}
						}
						break;
					default:
						break;
				}
				// Runs for every press. The offsets affect drawing only while the position is 0.
				this.offsetX = (int) (eventX - this.dragOffsetX);
				this.offsetY = (int) (eventY - this.dragOffsetY);
				break;
			// Moves outside a drag still redraw and consume the event.
			case MotionEvent.ACTION_MOVE:
				if (this.alignPosition == 0) {
					this.offsetX = (int) (eventX - this.dragOffsetX);
					this.offsetY = (int) (eventY - this.dragOffsetY);
				}
				this.invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// Sizes are set only by onDraw, which also creates cachedBitmap. This check
				// ignores releases before the first draw and keeps cachedBitmap non-null below.
				if (!((this.viewHeight == 0) || (this.viewWidth == 0))) {
					if (this.alignPosition == 0) {
						// Snaps by the bitmap's center. In a 300x240 view with a 100x80 bitmap at
						// offset (140,10), the center (190,50) falls in the middle column's top
						// row, giving 4.
						final int afterX = this.offsetX + (this.cachedBitmap.getWidth() / 2);
						final int afterY = this.offsetY + (this.cachedBitmap.getHeight() / 2);
						if (afterX < (this.viewWidth / 3)) {
							if (afterY < (this.viewHeight / 3)) {
								this.alignPosition = 1;
							} else if (afterY < (this.viewHeight * 2 / 3)) {
								this.alignPosition = 2;
							} else {
								this.alignPosition = 3;
							}
						} else if (afterX < (this.viewWidth * 2 / 3)) {
							if (afterY < (this.viewHeight / 3)) {
								this.alignPosition = 4;
							} else if (afterY < (this.viewHeight * 2 / 3)) {
								this.alignPosition = 5;
							} else {
								this.alignPosition = 6;
							}
						} else {
							if (afterY < (this.viewHeight / 3)) {
								this.alignPosition = 7;
							} else if (afterY < (this.viewHeight * 2 / 3)) {
								this.alignPosition = 8;
							} else {
								this.alignPosition = 9;
							}
						}
						// The listener hears only completed drops, never individual moves.
						if (this.alignListener != null) {
							this.alignListener.onColorChanged(this.alignPosition);
						}
						this.dragOffsetX = 0;
						this.dragOffsetY = 0;
					}
				}
				break;
			// Other actions, such as cancel, are consumed without redrawing. A cancelled drag
			// stays at 0 until the next release.
			default:
				return true;
		}

		this.invalidate();

		return true;
	}

}

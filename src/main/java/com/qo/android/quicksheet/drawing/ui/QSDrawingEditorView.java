package com.qo.android.quicksheet.drawing.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Controller for the on screen UI. This class should hold both frame data as
 * well as provide utilities for delete, move, and resize. This entire class is
 * written and the UI is strictly represented in pixels. Great care need be made
 * to ensure that the frame this allows is <strong>displayed</strong> frame. Any
 * conversion from a model frame should be done <strong>before</strong> setting
 * the frame here and any behavior of this editor will assume that this frame is
 * the display frame
 */
public class QSDrawingEditorView extends View implements DrawingEditor {

	/**
	 * Argb value for the color of the outer glow based on predetermined rgba values
	 */
	private final static int OUTER_BORDER_ARGB = Color.argb(51, 0, 0, 0);

	/**
	 * Argb value for the color of the inner border
	 */
	private final static int INNER_BORDER_ARGB = Color.argb(127, 255, 255, 255);

	/**
	 * The last recorded x position a user touched on this view. Used for
	 * delta-ing as user drags
	 */
	private int touchStartX;
	/**
	 * Like touchStartX, this is stored with the offset added, in the same coordinates as currentY
	 * in onTouchEvent.
	 */
	private int touchStartY;

	/**
	 * How far off the drawing should start and how far from the edges the
	 * various handles should reside
	 */
	private int handleMargin;

	/**
	 * The frame coordinates of the containing control
	 */
	int frameLeft, frameTop, frameWidth, frameHeight;

	/**
	 * The delete handle to be placed on the top right corner
	 */
	private ControlHandle deleteHandle;

	/**
	 * The move handle to be placed on the bottom edge
	 */
	private ControlHandle moveHandle;

	/**
	 * The drag handle to be placed on the bottom right corner
	 */
	private ControlHandle dragHandle;

	/**
	 * Current context
	 */
	private final Context context;

	/**
	 * Current listener
	 */
	private DrawingControlListener listener;

	/**
	 * Booleans to determine if each action is enable or not
	 */
	private boolean deleteEnabled = true, moveEnabled = true, resizeEnabled = true;

	/**
	 * The set of listeners listening for updates from this view
	 */
	private final List<Refreshable> updateListeners = new ArrayList<Refreshable>();

	/**
	 * The set of listeners listening for changes from this view
	 */
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

	/**
	 * Stores whether or not the view is currrently being dragged around.
	 */
	private boolean isMoving = false;

	/**
	 * Stores whether or not the view is currrently being resized.
	 */
	private boolean isResizing = false;
	/**
	 * A resize step is dropped once a side would no longer exceed these. initHandles derives
	 * defaults from the handle sizes, and the setters overwrite them.
	 */
	private int minWidth;
	private int minHeight;
	/**
	 * Color arrays hold alpha, red, green and blue in that order, as passed to Paint.setARGB.
	 */
	private int[] outlineColor = OUTLINE_ARGB;
	private int[] fillColor = FILL_ARGB;
	/**
	 * Frames come in with this offset subtracted, and positions go out to the listener with it
	 * added back.
	 */
	private int offsetY = 0;
	private int offsetX = 0;

	/**
	 * Creates the drawing editor view based on the attributes passed in as well
	 * as the context
	 */
	public QSDrawingEditorView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHandles();
	}

	/**
	 * Creates the drawing editor view based on the attributes and the default
	 * style passed in as well as the context
	 */
	public QSDrawingEditorView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initHandles();
	}

	/**
	 * Initializes the handles
	 */
	private void initHandles() {
		// This is one more than the outer border's strokeWidth in onDraw. That matches the
		// distance drawBorder puts that border outside the frame's top and left edges.
		handleMargin = android.support.v4.content.a.a(3, getResources()) + 1;
		deleteHandle = new DeleteHandle(this, BitmapFactory.decodeResource(context.getResources(), R.drawable.sm_control_delete));
		moveHandle = new MoveHandle(this, BitmapFactory.decodeResource(context.getResources(), R.drawable.sm_control_move));
		dragHandle = new DragHandle(this, BitmapFactory.decodeResource(context.getResources(), R.drawable.sm_control_drag));

		deleteHandle.setOffset(handleMargin);
		moveHandle.setOffset(handleMargin);
		dragHandle.setOffset(handleMargin);

		// Half the delete hit height plus half the drag hit height keeps those hit areas from
		// overlapping at minimum size. For example, 30-pixel bitmaps with 10 pixels of touch
		// padding give 50-pixel hit rects and a minimum of 25 + 25 = 50.
		minHeight = (deleteHandle.getHitRect().height() / 2) + (dragHandle.getHitRect().height() / 2);
		// Width uses the move and drag handles, which share the bottom edge.
		minWidth = (moveHandle.getHitRect().width() / 2) + (dragHandle.getHitRect().width() / 2);
	}

	/**
	 * {@inheritDoc} The stored frame is the display frame, so it is left -
	 * offsetX and top - offsetY.
	 */
	@Override
	public final void setFrameBounds(final int top, final int left, final int height, final int width) {
		// The frame is stored in this view's coordinates: the caller's values minus the current
		// offset. setOffset must come first, because a later offset does not move a stored frame.
		// For example, left 100 with offsetX 40 stores 60, and listeners get 60 + 40 = 100 back.
		frameLeft = left - offsetX;
		frameTop = top - offsetY;
		frameHeight = height;
		frameWidth = width;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setOffset(final int offsetY, final int offsetX) {
		// Only stored here; a frame already set is not adjusted.
		this.offsetY = offsetY;
		this.offsetX = offsetX;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void show() {
		// Listeners are refreshed after the view is visible, in the order they were added.
		this.setVisibility(View.VISIBLE);
		for (Refreshable updateListener : updateListeners) {
			updateListener.refresh();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getFrameWidth() {
		return this.frameWidth;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getFrameHeight() {
		return this.frameHeight;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isShown() {
		return super.isShown();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void hide() {
		this.setVisibility(View.GONE);
		// Re-enabling all actions keeps a gesture cut short by hiding from locking out other
		// handles on the next show.
		resetTouchState();
		for (Object changeListener : changeListeners) {
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean post(final Runnable action) {
		return super.post(action);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setListener(final DrawingControlListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds a change listener to this view {@inheritDoc}
	 */
	@Override
	public final void addChangeListener(final ChangeListener changeListener) {
		this.changeListeners.add(changeListener);
	}

	/**
	 * Adds an update listener to this view {@inheritDoc}
	 */
	@Override
	public final void addUpdateListener(final Refreshable updateListener) {
		this.updateListeners.add(updateListener);
	}

	/***************************************************************************
	 * On Draw Utilities *
	 **************************************************************************/

	/**
	 * Returns a rectangle for this frame's coordinates
	 */
	private Rect getFrameRect() {
		return new Rect(frameLeft, frameTop, frameLeft + frameWidth, frameTop + frameHeight);
	}

	/**
	 * Helper function for drawing a border around the frame
	 * 
	 * @param canvas
	 *            Canvas to draw on
	 * @param color
	 *            Color to use
	 * @param strokeWidth
	 *            Distance in pixels of the border from the frame
	 */
	private void drawBorder(final Canvas canvas, final int color, int strokeWidth) {
		// The extra pixel on top and left makes the gap equal on all sides, since the frame's
		// right and bottom coordinates are one past its last pixel.
		int left = frameLeft - strokeWidth - 1;
		int right = frameLeft + frameWidth + strokeWidth;
		int top = frameTop - strokeWidth - 1;
		int bottom = frameTop + frameHeight + strokeWidth;

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/**
	 * Draws the handle.
	 * 
	 * @param canvas
	 *            canvas to draw handle on
	 */
	private static void drawHandle(final Canvas canvas, final ControlHandle handle) {
		canvas.drawBitmap(handle.bitmap, handle.getLeft(), handle.getTop(), null);
	}

	/***************************************************************************
	 * GUI functions *
	 **************************************************************************/

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			DrawingControlListener currentListener = listener;
		}
	}

	/**
	 * Draws the selector.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Fill and outline appear only during a move or resize; borders and handles are drawn on
		// every pass.
		if (isMoving || isResizing) {
			// Draw the fill
			Rect frame = getFrameRect();
			Paint paint = new Paint();
			paint.setARGB(fillColor[0], fillColor[1], fillColor[2], fillColor[3]);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(frame, paint);
			// Draw the outline
			frame = getFrameRect();
			paint = new Paint();
			paint.setARGB(outlineColor[0], outlineColor[1], outlineColor[2], outlineColor[3]);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			canvas.drawRect(frame, paint);
		}

		// Draw the outer and inner borders
		int strokeWidth = android.support.v4.content.a.a(3, getResources());
		drawBorder(canvas, OUTER_BORDER_ARGB, strokeWidth);

		// This is one pixel closer to the frame than the outer border, so the two lines sit side
		// by side.
		strokeWidth = android.support.v4.content.a.a(3, getResources()) - 1;
		drawBorder(canvas, INNER_BORDER_ARGB, strokeWidth);

		// Draw the handles
		drawHandle(canvas, deleteHandle);
		drawHandle(canvas, dragHandle);
		drawHandle(canvas, moveHandle);

	}

	/**
	 * Catches tap events and responds appropriately.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean result = true;
		// Hit tests use raw view coordinates; only the move and resize deltas add the offset.
		final int x = (int) event.getX();
		final int y = (int) event.getY();

		// Handles are tried in the order delete, move, drag, so the earlier one wins where hit
		// areas overlap. A handle disabled by another running gesture is skipped, and the touch
		// falls through to the next test.
		if (deleteHandle.getHitRect().contains(x, y) && deleteEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Disable other actions
				deleteEnabled = true;
				moveEnabled = false;
				resizeEnabled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Reset state.
				resetTouchState();
				// Delete fires on cancel as well as on up. A listener must be set before touches
				// arrive, since it is called without a null check.
				listener.recordBoundsChange();
				break;
			}
			invalidate();
		} else if (moveHandle.getHitRect().contains(x, y) && moveEnabled) {
			final int action = event.getAction();
			// Both ends of each delta carry the same offset, so deltas are plain finger movement.
			final int currentX = offsetX + (int) event.getX();
			final int currentY = offsetY + (int) event.getY();

			final int deltaX = currentX - touchStartX;
			final int deltaY = currentY - touchStartY;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Disable other actions.
				deleteEnabled = false;
				moveEnabled = true;
				resizeEnabled = false;
				touchStartX = currentX;
				touchStartY = currentY;
				// The widened hit area keeps a fast drag on the handle; because the handle moves
				// with the frame, the area follows the finger.
				moveHandle.setTouchPadding(150);

				// The listener gets the caller's coordinates, which are the stored frame plus the
				// offset.
				listener.showOverlay(offsetY + frameTop, offsetX + frameLeft);
				break;

			case MotionEvent.ACTION_MOVE:
				// Adjust positions.
				isMoving = true;
				// The start point is reset after every step, so each delta is measured from the
				// previous event, not from the down.
				frameLeft += deltaX;
				frameTop += deltaY;
				touchStartX = currentX;
				touchStartY = currentY;
				listener.moveDrawing(offsetY + frameTop, offsetX + frameLeft);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Restores the touch padding that the constructor starts with.
				moveHandle.setTouchPadding(10);
				isMoving = false;
				resetTouchState();
				// Up or cancel also applies its own delta, so the final position counts movement
				// since the last move event.
				frameLeft += deltaX;
				frameTop += deltaY;
				listener.finishMove(offsetY + frameTop, offsetX + frameLeft);
				break;
			}
			// Trigger a redraw
			invalidate();
		} else if (dragHandle.getHitRect().contains(x, y) && resizeEnabled) {
			final int action = event.getAction();
			final int currentX = offsetX + (int) event.getX();
			final int currentY = offsetY + (int) event.getY();

			final int deltaX = currentX - touchStartX;
			final int deltaY = currentY - touchStartY;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				deleteEnabled = false;
				moveEnabled = false;
				resizeEnabled = true;
				touchStartX = currentX;
				touchStartY = currentY;
				dragHandle.setTouchPadding(150);
				DrawingControlListener currentListener = listener;
				int width = frameWidth;
				int height = frameHeight;

				break;

			case MotionEvent.ACTION_MOVE:
				isResizing = true;
				// A step that would leave the width at or below minWidth is dropped whole, not
				// clamped, and width and height are checked separately. For example, with minWidth
				// 50, width 60 and delta -15, the width stays 60.
				if ((frameWidth + deltaX) > minWidth) {
					frameWidth += deltaX;
				}
				if ((frameHeight + deltaY) > minHeight) {
					frameHeight += deltaY;
				}

				touchStartX = currentX;
				touchStartY = currentY;

				// Sizes are reported without the offset; only positions carry it.
				listener.resizeDrawing(frameWidth, frameHeight);

				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragHandle.setTouchPadding(10);
				isResizing = false;
				resetTouchState();
				if ((frameWidth + deltaX) > minWidth) {
					frameWidth += deltaX;
				}
				if ((frameHeight + deltaY) > minHeight) {
					frameHeight += deltaY;
				}
				listener.finishResize(frameWidth, frameHeight);
				break;
			}
			invalidate();
		} else {
			// Finish a move or resize that left the handle's area
			if (!(!isMoving && !isResizing && deleteEnabled && moveEnabled && resizeEnabled)) {
				final int action = event.getAction();
				if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
					// Only the handle whose gesture is running still has its action enabled, so
					// only its end callback fires. A delete started on the handle ends here
					// without onDelete.
					if (moveEnabled) {
						listener.finishMove(offsetY + frameTop, offsetX + frameLeft);
					}
					if (resizeEnabled) {
						listener.finishResize(frameWidth, frameHeight);
					}
					resetTouchState();
					isMoving = false;
					isResizing = false;
					moveHandle.setTouchPadding(10);
					dragHandle.setTouchPadding(10);
				}
				invalidate();
			}
			// No handles were touched
			result = false;
		}

		return result;
	}

	/**
	 * Whatever handle was being used is finished, so re-enable all actions.
	 */
	private void resetTouchState() {
		deleteEnabled = true;
		moveEnabled = true;
		resizeEnabled = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setMinHeight(final int minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setMinWidth(final int minWidth) {
		this.minWidth = minWidth;

	}

}

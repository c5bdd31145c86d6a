package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.lormelio.android.R;

/**
 * UI component used to display a color in the toolbox. This is very basic
 * display component; the selection handling is left up to a view that
 * contains it (e.g. GridView).
 * 
 */
public class QOColorItem extends View implements Checkable {

	/** Whether this item is checked. */
	private boolean			checked;

	/** Paint used to draw color. */
	private Paint			paint			= null;

	/** Drawable used to show item state. */
	private Drawable		stateDrawable	= null;

	/** Displayed color value. */
	private int				color;

	/** Size of the item, in px. */
	private int				itemSize		= 0;

	/** Width of the border to show active color. */
	private int				borderWidth		= 0;

	/**
	 * Constructs a new color item with the given context's theme, attributes,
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
	public QOColorItem(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Fixed pixel sizes, not scaled by density. onMeasure always reports 34x34 whatever the
		// parent allows.
		this.itemSize = 34;
		this.borderWidth = 2;
	}

	/**
	 * Constructs a new color item with the given context's theme and
	 * attributes.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * 
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public QOColorItem(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Indicates whether this item is checked.
	 * 
	 * @see #setChecked(boolean)
	 * @see #toggle()
	 */
	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Loaded only after inflation. Until then drawableStateChanged() and onDraw() skip it.
		this.stateDrawable = getContext().getResources().getDrawable(R.drawable.styles_color_selector);
	}

	/**
	 * Changes the checked state of this item.
	 * 
	 * @param checked
	 *            true to check the item, false to uncheck it.
	 * @see #isChecked()
	 * @see #toggle()
	 */
	@Override
	public void setChecked(final boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// State changes can arrive before onFinishInflate has loaded the drawable.
		if (this.stateDrawable != null) {
			final int[] myDrawableState = getDrawableState();
			// Passes the current view state (checked, pressed and so on) to the selector so it
			// picks the matching image.
			this.stateDrawable.setState(myDrawableState);
			invalidate();
		}
	}

	/**
	 * Changes the checked state of this view.
	 * 
	 * @see #isChecked()
	 * @see #setChecked(boolean)
	 */
	@Override
	public void toggle() {
		setChecked(!this.checked);
	}

	/**
	 * Checked state for our graphics display.
	 */
	private static final int[]	CHECKED_STATE_SET	= { android.R.attr.state_checked	};

	@Override
	protected int[] onCreateDrawableState(final int extraSpace) {
		// One extra slot for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (isChecked()) {
			mergeDrawableStates(drawableState, QOColorItem.CHECKED_STATE_SET);
		}

		return drawableState;
	};

	/**
	 * Sets the color to display for this item.
	 * 
	 * @param color
	 *            color value to display (e.g. 0xFFFF9933)
	 */
	public final void setColor(final int color) {
		this.color = color;
	}

	/**
	 * Gets a Paint object with the given color.
	 * 
	 * @param color
	 * @return Paint that has been properly initialized.
	 */
	private Paint obtainPaint(final int color) {
		// One Paint is reused for every draw, and each call overwrites its color. Obtain it right
		// before each use.
		if (this.paint == null) {
			this.paint = new Paint();
		}
		this.paint.setColor(color);

		return this.paint;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		setMeasuredDimension(this.itemSize, this.itemSize);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final Rect drawRect = new Rect(0, 0, getWidth(), getHeight());
		// Inset by borderWidth on each side, leaving a frame for the state drawable. A 34 px item
		// fills 2 to 32.
		canvas.drawRect(drawRect.left + this.borderWidth, drawRect.top + this.borderWidth, drawRect.right
				- this.borderWidth, drawRect.bottom - this.borderWidth, obtainPaint(this.color));
		// Only the exact value 0 (fully transparent) gets a black X drawn across the inset square.
		if (this.color == 0) {
			canvas.drawLine(drawRect.left + this.borderWidth, drawRect.top + this.borderWidth, drawRect.right
					- this.borderWidth, drawRect.bottom - this.borderWidth, obtainPaint(0xFF000000));
			canvas.drawLine(drawRect.right - this.borderWidth, drawRect.top + this.borderWidth,
					drawRect.left + this.borderWidth, drawRect.bottom - this.borderWidth, obtainPaint(0xFF000000));
		}
		// The state drawable covers the full bounds and is drawn over the fill.
		if (this.stateDrawable != null) {
			this.stateDrawable.setBounds(drawRect);
			this.stateDrawable.draw(canvas);
		}
		super.onDraw(canvas);
	}

}

package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * List item used in the toolbox for text font and size. This wraps a regular
 * TextView item so that it can show a checked state.
 *
 */
public class FontListItem extends TextView implements Checkable {

	/** Whether this item is checked. */
	private boolean			checked;

	/**
	 * Constructs a new font item with the given context's theme, attributes,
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
	public FontListItem(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Constructs a new font item with the given context's theme and attributes.
	 *
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 *
	 * @see android.view.View#View(Context, AttributeSet, int)
	 */
	public FontListItem(final Context context, final AttributeSet attrs) {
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

	/**
	 * Checked state for our graphics display.
	 */
	private static final int[]	CHECKED_STATE_SET	= { android.R.attr.state_checked	};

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
		// The drawable state is refreshed only when the value actually changes, so repeated calls
		// with the same value do nothing.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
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

	@Override
	protected int[] onCreateDrawableState(final int extraSpace) {
		// Asks for one extra slot so state_checked can be merged into the array without running
		// out of room.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (isChecked()) {
			// Adding state_checked lets a selector background show the checked look. This method
			// runs again after refreshDrawableState() in setChecked().
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}

		return drawableState;
	};

}

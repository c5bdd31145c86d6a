package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lormelio.android.R;

/**
 * UI component used in the toolbox for alignment.
 * 
 */
public class QOAlignControl extends LinearLayout implements
		android.support.v4.content.g, ColorSelectionListener {

	/** Tracks the currently selected align mode/position. */
	private QOAlignView alignView;

	/** The position of the last drop, 0 before the first. */
	private final AlignValue alignValue = new AlignValue();

	/**
	 * Constructs a new align control with the given context's theme and
	 * attributes. This is actually just an interface for basic align options,
	 * the actual render/features are all handled by the custom align view that
	 * this contains.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * 
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public QOAlignControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The layout must contain align_view. This control registers itself so it hears each new
		// position chosen by a drag.
		this.alignView = (QOAlignView) findViewById(R.id.align_view);
		this.alignView.setAlignListener(this);
	}

	/**
	 * Called by the align view with the grid position 1 to 9 that a released drag snapped to.
	 */
	@Override
	public final void onColorChanged(final int position) {
		this.alignValue.value = position;
	}

}

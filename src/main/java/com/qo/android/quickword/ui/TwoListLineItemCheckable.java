/*
 * A two-line list item that meets Checkable by forwarding each call to its child with id text1,
 * which must be a CheckedTextView.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.TwoLineListItem;

import com.lormelio.android.R;

public class TwoListLineItemCheckable extends TwoLineListItem implements Checkable {

	/**
	 * Both constructors only pass through to the parent; the child is looked up on every call, so
	 * text1 must exist before the first check call.
	 */
	public TwoListLineItemCheckable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TwoListLineItemCheckable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @see android.widget.Checkable#setChecked(boolean)
	 */
	public void setChecked(boolean checked) {
		((CheckedTextView) findViewById(R.id.text1)).setChecked(checked);
	}

	/**
	 * @see android.widget.Checkable#isChecked()
	 */
	public boolean isChecked() {
		// The item keeps no check flag of its own; the state lives only in the child view.
		return ((CheckedTextView) findViewById(R.id.text1)).isChecked();
	}

	/**
	 * @see android.widget.Checkable#toggle()
	 */
	public void toggle() {
		((CheckedTextView) findViewById(R.id.text1)).toggle();
	}
}

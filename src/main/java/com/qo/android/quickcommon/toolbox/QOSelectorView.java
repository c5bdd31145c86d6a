/*
 * TextView that displays the selected entry of an ArrayAdapter. showDialog opens a list of every
 * adapter item, with the current index checked. Call setAdapter before setSelectedIndex or
 * getItem, because both read the adapter. A click in the dialog goes to SelectorClickListener,
 * which receives this view and the built options.
 */
package com.qo.android.quickcommon.toolbox;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qo.android.dialogs.DialogHelper;

import java.util.ArrayList;

public class QOSelectorView extends TextView {
	int selectedIndex;
	private ArrayAdapter adapter;
	private String title;
	/**
	 * -1 means no placeholder text is set.
	 */
	private int emptyTextResId = -1;
	SelectorChangeListener changeListener;

	public QOSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QOSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final Object getItem(int index) {
		return this.adapter.getItem(index);
	}

	public final int getSelectedIndex() {
		return this.selectedIndex;
	}

	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
		// An out-of-range index such as -1 shows the placeholder in light grey (-3355444 is
		// 0xFFCCCCCC) if one is set. With no placeholder the old text stays, though selectedIndex
		// still changes.
		if ((index >= 0) && (index < this.adapter.getCount())) {
			setText(this.adapter.getItem(index).toString());

			// -16777216 is opaque black.
			setTextColor(-16777216);
		} else if (emptyTextResId != -1) {
			setText(this.emptyTextResId);

			setTextColor(-3355444);
		}
	}

	public final void setAdapter(ArrayAdapter newAdapter) {
		this.adapter = newAdapter;
	}

	public final void setTitleResource(int titleResID) {
		this.title = getResources().getString(titleResID);
	}

	public final void showDialog() {
		if ((this.adapter == null) || (this.adapter.getCount() == 0)) {
			return;
		}
		int count = this.adapter.getCount();
		ArrayList titles = new ArrayList();
		for (int i = 0; i < count; i++) {
			// Each option pairs an item's toString text with its adapter position i.
			titles.add(new SelectorItem(this, this.adapter.getItem(i).toString(),
					i));
		}
		SelectorOption[] options = (SelectorOption[]) titles
				.toArray(new SelectorOption[titles.size()]);

		Dialog dialog = DialogHelper.builder(getContext()).setItems(
				SelectorOption.getTitles(options), this.selectedIndex,
				new SelectorClickListener(this,
						options)).create();
		if (this.title != null) {
			dialog.setTitle(this.title);
		}
		dialog.show();
	}

	public final void setChangeListener(SelectorChangeListener listener) {
		this.changeListener = listener;
	}
}

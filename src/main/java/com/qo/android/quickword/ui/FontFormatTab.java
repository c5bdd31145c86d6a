/*
 * Concrete font formatting panel that builds itself on construction: init wires the context and
 * picker host, then buildView gets the font format layout through createView.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.lormelio.android.R;

/**
 * Font UI tab
 */
public final class FontFormatTab extends FontFormatPanel {

	/**
	 * Install the tab
	 */
	public FontFormatTab(Context context, ColorPickerHost toolbox, View.OnClickListener clickListener) {
		init(context, toolbox, clickListener);
		buildView();
	}

	/**
	 * Create the view
	 */
	@Override
	protected final View createView() {
		// Called from buildView during construction, so it relies on the context that init has
		// just set.
		LayoutInflater inflator = LayoutInflater.from(context);
		// Inflated with no parent, so the match-parent params are set by hand before the container
		// adds it.
		View view = inflator.inflate(R.layout.tab_ged_font_format, null);
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		return view;
	}

}

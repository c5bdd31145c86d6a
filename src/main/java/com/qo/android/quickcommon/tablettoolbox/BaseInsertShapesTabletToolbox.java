/*
 * Tablet toolbox for inserting shapes that shows a single content tab at a time. addTab empties
 * the content area and the tab strip, shows the given content, and rebuilds the strip. The rebuilt
 * strip holds an optional back tab plus one tab named after the content. setupViews runs from the
 * constructor and prepares the inflater. When the device setting allows it, setupViews also builds
 * one back tab that every later addTab reuses. The tabs share the strip's width through their
 * layout weights.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qo.android.R$drawable;
import com.qo.android.R$id;
import com.qo.android.R$layout;
import com.qo.android.R$string;
import com.qo.android.quickcommon.dragtoolbox.ui.content.ColorPickerListener;
import com.qo.android.utils.DeviceUtils;

public class BaseInsertShapesTabletToolbox extends BaseTabletToolbox {
	private LayoutInflater inflater;
	private View backTab;
	private TextView backTabName;
	/**
	 * Colour picker stored by setDragContent; it is protected so subclasses can read it.
	 */
	protected ColorPickerListener dragContent;

	public BaseInsertShapesTabletToolbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	/**
	 * The back tab and its label exist only when DeviceUtils.isBackTabEnabled() was
	 * true here. addTab needs the inflater always, and needs the back tab when showBackTab is set.
	 */
	@Override
	protected final void setupViews(Context context) {
		super.setupViews(context);
		this.inflater = LayoutInflater.from(context);
		if (DeviceUtils.isBackTabEnabled()) {
			this.backTab = this.inflater.inflate(
					R$layout.ged_tablet_toolbox_tab_view, null);
			this.backTabName = ((TextView) this.backTab.findViewById(R$id.tab_name));
			this.backTabName.setText(R$string.tbl_qw_toolbox_back);
			// The label is a mid grey, rgb(122,122,122).
			this.backTabName.setTextColor(Color.rgb(122, 122, 122));
			this.backTab.findViewById(R$id.back_icon).setVisibility(0);
			// The click listener is attached once here, so reusing the back tab keeps its
			// behaviour.
			this.backTab.setOnClickListener(new BackClickListener(this));
		}
	}

	@Override
	protected final int getToolboxLayout() {
		return R$layout.ged_tablet_insert_shapes_toolbox;
	}

	/**
	 * Resolves the string resource id to text, then does exactly what addTab does.
	 */
	public final void addTabFromResource(int tabName, View content,
			boolean showBackTab) {
		addTab(getContext().getString(tabName), content, showBackTab);
	}

	public final void addTab(String tabName, View content, boolean showBackTab) {
		// Both containers are cleared first, so only the newest tab and its content stay visible.
		// showContent and tabContainer come from the base class.
		this.showContent.removeAllViews();
		showTabContent(tabName,
				content, true);
		this.tabContainer.removeAllViews();
		TextView name;
		if (showBackTab) {
			// The label is reset each time, so any text change made elsewhere is undone.
			this.backTabName.setText(R$string.tbl_qw_toolbox_back);

			this.tabContainer.addView(this.backTab);
			LinearLayout.LayoutParams backTabLayoutParams = new LinearLayout.LayoutParams(
					this.backTab.getLayoutParams());
			// The back tab weighs 0.3 against the content tab's 1.0, so it gets 0.3/1.3, about
			// 23%, of the strip's spare width.
			backTabLayoutParams.weight = 0.3F;
			this.backTab.setLayoutParams(backTabLayoutParams);
			// Bottom padding of 20 pixels.
			this.backTab.setPadding(0, 0, 0, 20);
		}
		View newTabView = this.inflater.inflate(
				R$layout.ged_tablet_toolbox_tab_view, null);
		name = (TextView) newTabView.findViewById(R$id.tab_name);
		name.setText(tabName);
		newTabView.findViewById(R$id.tab_highlighter).setBackgroundResource(R$drawable.ged_tbox_in_tab_selector_qp);
		// -16777216 is opaque black, 0xFF000000.
		name.setTextColor(-16777216);

		this.tabContainer.addView(newTabView);
		LinearLayout.LayoutParams newTabLayoutParams = new LinearLayout.LayoutParams(
				newTabView.getLayoutParams());

		newTabLayoutParams.weight = (showBackTab ? 1.0F : 0.7F);
		newTabView.setLayoutParams(newTabLayoutParams);
	}

	public final void setDragContent(ColorPickerListener dragContent) {
		this.dragContent = dragContent;
	}
}

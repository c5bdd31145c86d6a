/*
 * A checkable menu action that builds the insert-chart item as a tabbed popup. Tab group 1 holds a
 * popup from ChartMenuFactory and tab group 2 a popup from ChartTitleMenuFactory. Static helpers
 * build the popups' controls and move the chart choice between them through the shared chartIndex,
 * selectedIndex and titlesControl fields. onItemUpdate sets visibility and enabled state from the
 * sheet controller. Checking the item selects a tab and refreshes the editor, which needs menuItem
 * to have been set by createMenuItem.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.CheckableMenuItem;
import com.google.android.apps.docs.editors.menu.MenuRefreshCallback;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupMenuItem;
import com.google.android.apps.docs.editors.menu.TabGroup;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.google.android.apps.docs.editors.menu.ToggleListener;
import com.google.android.apps.docs.editors.menu.TabbedPopupMenuItem;
import com.google.android.apps.docs.lormelio.actions.CheckableAction;
import com.google.common.base.Preconditions;
import com.qo.android.quicksheet.InlineEditor;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.chart.dialog.ChartDetailsControl;
import com.qo.android.quicksheet.chart.dialog.ChartTitlesControl;
import com.qo.android.quicksheet.chart.dialog.ExcelChartsLoader;
import com.qo.android.quicksheet.chart.mode.ChartMode;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

public class ChartAction extends CheckableAction implements MenuItemListener<TabbedPopupMenuItem>, ToggleListener {

	private final SheetController2 chartSource;
	final ChartAction$OnChartSelectedListener chartSelectedListener;
	ChartMode chartModel; // Not private because we access it in inner classes.
	private TabbedPopupMenuItem menuItem;
	private final InlineEditor quickSheet;
	ChartTitlesControl titlesControl;
	/**
	 * -1 until selectChartFromMenu or selectChart sets it. createTitlePopup uses it as a category
	 * index and createChartPopup passes it to ChartTitlesControl.create.
	 */
	int chartIndex = -1;

	/**
	 * The last type given to selectChart. createTitlePopup reapplies it through the static
	 * ChartDetailsControl.selectItem.
	 */
	int selectedIndex = -1;

	/**
	 * Builds a details control for the category at chartIndex, with a ChartTypeChangeListener
	 * bound to this action. It then reapplies selectedIndex, so a rebuilt popup shows the last
	 * chosen type.
	 */
	static PopupAnchor createTitlePopup(ChartAction action, Context context) {
		ChartDetailsControl control = ChartDetailsControl.create(context,
				ExcelChartsLoader.getInstance(context).getCategory(action.chartIndex),
				new ChartTypeChangeListener(action), true, action.chartModel);
		ChartDetailsControl.selectItem(action.selectedIndex);
		return new PopupAnchor(control);
	}

	/**
	 * The titles control is kept on the action because selectChart and selectChartFromMenu use it.
	 * selectChartFromMenu dereferences it, so this method must run first.
	 */
	static PopupAnchor createChartPopup(ChartAction action, Context context,
			PopupSizeListener navigator) {
		action.titlesControl = ChartTitlesControl.create(context, action.chartIndex,
				new ChartColorSelectListener(action, navigator));
		return new PopupAnchor(action.titlesControl);
	}

	static void selectChartFromMenu(ChartAction action, PopupSizeListener navigator, int index) {
		action.chartIndex = index;
		action.titlesControl.setSelectedIndex(action.chartIndex);
		// Tab group 2 is the titles group that createMenuItem adds; the popup's navigator opens it.
		navigator.onSizeChanged(2, -1);
	}

	@Override
	public final void onItemUpdate(TabbedPopupMenuItem item) {
		TabbedPopupMenuItem theitem = item;
		// Visibility follows ScreenSizeUtils.isEditable alone, independent of whether the item is
		// enabled.
		theitem.setVisible(ScreenSizeUtils.isEditable());
		int type = chartSource.getSelectionType();
		// Enabled only when the selection type is neither 3 nor 4, a workbook exists and
		// isXlsxFormat holds. A disabled item is always unchecked.
		boolean enabled = type != 3
				&& type != 4 && chartSource.getWorkbook() != null && chartSource.isXlsxFormat();
		theitem.setEnabled(enabled);
		if (!enabled) {
			theitem.setChecked(false);
		}
	}

	/**
	 * Every argument except the refresh callback is checked with Preconditions, so a null one
	 * throws NullPointerException here.
	 */
	public ChartAction(MenuRefreshCallback menuItem, SheetController2 source,
			ChartAction$OnChartSelectedListener chartSelectedListener, ChartMode chartModel, InlineEditor quickSheet) {
		super(menuItem);
		this.chartSource = Preconditions.checkNotNull(source);
		this.chartSelectedListener = Preconditions.checkNotNull(chartSelectedListener);
		this.chartModel = Preconditions.checkNotNull(chartModel);
		this.quickSheet = Preconditions.checkNotNull(quickSheet);
	}

	public final void setChartModel(ChartMode model) {
		this.chartModel = Preconditions.checkNotNull(model);
	}

	/**
	 * chartIndex is synced from the titles control only when that control exists. selectedIndex
	 * and the details control's selection are updated either way.
	 */
	public final void selectChart(int type) {
		if (titlesControl != null) {
			titlesControl.selectForChartType(type);
			chartIndex = ChartTitlesControl.getSelectedIndex();
		}

		selectedIndex = type;
		ChartDetailsControl.selectItem(selectedIndex);
	}

	public final TabbedPopupMenuItem createMenuItem() {
		CheckableMenuItem tabContainerItem = new CheckableMenuItem(
				R.string.menu_qs_insert_chart, R.drawable.insert_chart);
		TabbedPopupMenuItem menuItem = new TabbedPopupMenuItem(
				tabContainerItem,
				this,
				this, // `this` also implements MenuItemListener
				new TabGroup(
						1,
						new PopupMenuItem(
								new CheckableMenuItem(
										R.string.menu_qs_insert_chart, 0),
								new ChartMenuFactory(this), null)),
				"InsertChart");
		PopupMenuItem menu = new PopupMenuItem(new CheckableMenuItem(
				R.string.menu_qs_insert_chart, 0), new ChartTitleMenuFactory(
				this), null);
		// addTabGroup's result is kept, and onCheckedChanged later uses it to select a tab.
		this.menuItem = menuItem
				.addTabGroup(2, new TabGroup(menu));
		return this.menuItem;
	}

	@Override
	public final void onCheckedChanged(boolean isChecked) {
		super.onCheckedChanged(isChecked);
		// Only checking reacts here: the first tab group is selected and the editor refreshed.
		// Unchecking does nothing beyond the superclass call.
		if (isChecked) {
			menuItem.selectTab(0, 1);
			quickSheet.refreshIfShown();
		}
	}
}

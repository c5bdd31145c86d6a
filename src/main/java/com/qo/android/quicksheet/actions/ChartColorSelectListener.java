/*
 * Passes a chart color choice to the chart action: each selected id is forwarded to
 * ChartAction.selectChartFromMenu, together with the popup size listener captured at construction.
 */
package com.qo.android.quicksheet.actions;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quicksheet.chart.dialog.ChartColorListener;

final class ChartColorSelectListener implements ChartColorListener {

	private ChartAction chartAction;
	private PopupSizeListener menu;

	ChartColorSelectListener(ChartAction chartAction, PopupSizeListener popupMenu) {
		this.chartAction = chartAction;
		this.menu = popupMenu;
	}

	@Override
	public final void onColorSelected(int actionId) {
		ChartAction.selectChartFromMenu(chartAction, menu, actionId);
	}
}

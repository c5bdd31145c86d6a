package com.qo.android.quicksheet.chart.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for single clicks in the listview.
 */
final class ChartTitlesItemClickListener implements AdapterView.OnItemClickListener { // listens for single clicks in the listview.

	/**
	 * Clicks do nothing while ChartTitlesControl.mode is null. The position is stored before the
	 * mode is notified, so the stored index is already current inside onItemSelected.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ChartTitlesControl.mode != null) {
			ChartTitlesControl.setSelectedIndex(position);
			ChartTitlesControl.mode.onColorSelected(position);
		}
	}
}

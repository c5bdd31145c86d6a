/*
 * On a click, makes the clicked item's chart type the only checked image, then reports that type
 * to the shared details callback if one is set.
 */
package com.qo.android.quicksheet.chart.dialog;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private DetailsItem item;

    ItemClickListener(DetailsItem itm) {
        item = itm;
    }

    public final void onClick(View v) {
        ChartDetailsControl.selectItem(item.getValue());
        if (ChartDetailsControl.listener != null) {
            ChartDetailsControl.listener.onChartTypeSelected(item.getValue());
        }
    }
}

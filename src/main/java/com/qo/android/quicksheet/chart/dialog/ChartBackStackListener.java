package com.qo.android.quicksheet.chart.dialog;

import android.support.v4.app.FragmentManager;

/**
 * Back from a category's charts to the categories: the title goes back to the picker's title.
 */
final class ChartBackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final ChartSelectorDlgActivity activity;

    ChartBackStackListener(ChartSelectorDlgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0)
            activity.setTitle(com.lormelio.android.R.string.chart_select_chart);
    }
}

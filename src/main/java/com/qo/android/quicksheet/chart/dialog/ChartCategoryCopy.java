/*
 * Builds a new category with the same name, title string id and icon id as the one given.
 */
package com.qo.android.quicksheet.chart.dialog;

final class ChartCategoryCopy extends ChartCategory {

    public ChartCategoryCopy(final ChartCategory c) {
        super(c.getName(), c.getTitleId(), c.getIconId());
    }

}

/*
 * Runnable that selects the chart at the stored index through the controller's chart action.
 */
package com.qo.android.quicksheet;

final class SetIndexRunnable implements Runnable
{
    private SheetController controller;
    private int index;

    SetIndexRunnable(SheetController controller, int index)
    {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void run()
    {
        controller.chartAction.selectChart(index);
    }
}

/*
 * Runnable that asks the controller's sheet view to schedule a redraw through postInvalidate.
 */
package com.qo.android.quicksheet;

final class InvalidateRunnable implements Runnable
{
    private SheetController controller;

    InvalidateRunnable(SheetController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        controller.sheetView.postInvalidate();
    }
}

/*
 * Runnable that enables the fx label button when the result's c() is true or the workbook
 * controller is in edit mode, and disables it otherwise. It always selects chart index -1
 * afterwards.
 */
package com.qo.android.quicksheet;

import org.apache.poi.ss.util.b;

final class UpdateButtonsRunnable implements Runnable
{
    private Quicksheet quicksheet;
    private b result;

    UpdateButtonsRunnable(Quicksheet quicksheet, b result)
    {
        this.quicksheet = quicksheet;
        this.result = result;
    }

    @Override
    public void run()
    {
        if (result.c())
        {
            quicksheet.fxLabelButton.setEnabled(true);
        }
        else
        {
            if (quicksheet.workbookController.isInEditMode())
            {
                quicksheet.fxLabelButton.setEnabled(true);
            }
            else
            {
                quicksheet.fxLabelButton.setEnabled(false);
            }
        }
        quicksheet.chartAction.selectChart(-1);
    }
}

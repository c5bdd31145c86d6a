/*
 * Writes a date picked in the dialog into the active cell as month/day/year text through the sheet
 * navigator, then shows the same text in the formula bar. Any exception is only logged.
 */
package com.qo.android.quicksheet;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.qo.logger.Logger2;

final class DatePickedListener implements DatePickerDialog.OnDateSetListener
{
    private SheetController controller;

    DatePickedListener(SheetController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // The picker's month is zero-based, so a monthOfYear of 0 is written as month 1.
        String selDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;

        try
        {
            controller.sheetNavigator.insertFormulaAt(controller.document.getActiveRow(), controller.document.getActiveColumn(), selDate);
            controller.activity.getFormulaBar().setText((CharSequence) selDate);
        }
        catch (Exception e)
        {
            Logger2.error(e.toString());
        }
    }
}

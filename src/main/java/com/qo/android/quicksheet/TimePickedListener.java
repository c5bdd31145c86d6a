/*
 * Writes a picked time into the active cell through the sheet navigator and shows it in the
 * formula bar. Text up to and including the first space of the cell's display text is kept in
 * front of the time when it has no colon, so a date already in the cell is kept. Nothing happens
 * when the controller has no document, and a failed insert is only logged.
 */
package com.qo.android.quicksheet;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.qo.logger.Logger2;

final class TimePickedListener implements TimePickerDialog.OnTimeSetListener
{
    private SheetController controller;

    TimePickedListener(SheetController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
    {
        if (controller.document != null)
        {
            String currentValue;
            // A missing cell, or any Throwable while reading the cell, leaves the current value
            // empty, so only the time is written.
            try
            {
                QSCell2003 cell = controller.document.getCell(controller.document.getActiveRow(), controller.document.getActiveColumn());
                if (cell != null)
                {
                    currentValue = cell.getDisplayText();
                }
                else
                {
                    currentValue = "";
                }
            }
            catch (Throwable t)
            {
               currentValue = "";
            }

            final StringBuilder sb = new StringBuilder();
            if (currentValue.contains(" "))
            {
                // For example, display text "1/2/3 9:30" keeps "1/2/3 ", and picking 14:05 gives
                // "1/2/3 14:5", because minutes are not zero-padded.
                final String datePart = currentValue.substring(0, currentValue.indexOf((int)' ') + 1);
                if (!datePart.contains(":"))
                {
                    sb.append(datePart);
                }
            }

            sb.append(hourOfDay).append(':').append(minute);

            String vTime = sb.toString();

            try
            {
                controller.sheetNavigator.insertFormulaAt(controller.document.getActiveRow(), controller.document.getActiveColumn(), vTime);
                controller.activity.getFormulaBar().setText((CharSequence) vTime);
            }
            catch (Exception e)
            {
               Logger2.error(e.toString());
            }
        }

    }
}

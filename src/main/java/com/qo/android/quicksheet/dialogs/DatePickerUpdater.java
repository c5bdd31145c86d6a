/*
 * DateTimePickers posts this runnable after a date dialog is shown. It pushes the requested date
 * into the dialog's picker, stepping through fixed dates first.
 */
package com.qo.android.quicksheet.dialogs;

import android.app.DatePickerDialog;

final class DatePickerUpdater implements Runnable {
    private DatePickerDialog dialog;
    private int year;
    private int month;
    private int day;

    DatePickerUpdater(DateTimePickers dateTimePickers,
            DatePickerDialog   dialog,
            int                y,
            int                m,
            int                d) {
        this.dialog = dialog;
        this.year   = y;
        this.month  = m;
        this.day    = d;
    }

    /**
     * Calls the dialog's date-change callback with the same date both before and after updateDate,
     * so the dialog is told of the date on each side of the picker change.
     */
    private void setDate(int y, int m, int d) {
        dialog.onDateChanged(dialog.getDatePicker(), y, m, d);
        dialog.getDatePicker().updateDate(y, m, d);
        dialog.onDateChanged(dialog.getDatePicker(), y, m, d);
    }

    @Override
    public final void run() {
        // moves through two fixed dates before setting the requested one
        setDate(2000, 0, 1);
        setDate(2001, 0, 1);
        setDate(year, month, day);
    }
}

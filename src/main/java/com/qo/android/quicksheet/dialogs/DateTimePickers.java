/*
 * Opens date and time pickers seeded from a given Date, or from the current time when it is null,
 * and hands the user's choice to listeners set beforehand. Both listeners start null. On newer
 * platforms the date picker is also refreshed through a DatePickerUpdater posted to the host view.
 */
package com.qo.android.quicksheet.dialogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateTimePickers {

    private final View view;
    private DatePickerDialog.OnDateSetListener dateSetListener = null;
    private TimePickerDialog.OnTimeSetListener timeSetListener = null;

    public DateTimePickers(View view) {
        this.view = view;
    }

    public final void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.dateSetListener = listener;
    }

    public final void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        this.timeSetListener = listener;
    }

    public final void showDatePicker(Context context, Date date) {
        Calendar cal = toCalendar(date);
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DATE);
        // Years up to 1901 are replaced with 1 January 1902, so 15 June 1850 opens as 1902-01-01.
        // The month is zero-based, as both Calendar and DatePickerDialog use it.
        if (y <= 1901) {
            y = 1902; m = 0; d = 1;
        }
        DatePickerDialog dialog = new DatePickerDialog(context, dateSetListener, y, m, d);
        dialog.show();
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        // Posting to the view's queue runs the updater after show() returns. Below API 11 the
        // dialog keeps only its constructor date.
        view.post(new DatePickerUpdater(this, dialog, y, m, d));
    }

    public final void showTimePicker(Context context, Date date) {
        Calendar cal = toCalendar(date);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);
        
        // The final true selects 24-hour mode.
        new TimePickerDialog(context, timeSetListener, h, m, true).show();
    }
    
    private static Calendar toCalendar(Date date) {
        date = date == null ? new Date() : date;
        
        // the formatter's own calendar is reused for reading the date fields
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        format.format(date);
        Calendar cal = format.getCalendar();
        cal.setTime(date);
        return cal;
    }
}

package org.apache.poi.hwpf.usermodel;

import java.util.Calendar;
import java.util.Date;

/**
 * A date and time as the binary format stores it (DTTM): minute, hour, day, month, year since
 * 1900 and weekday packed in 32 bits.
 */
public final class DateAndTime {

    private final int value;

    public DateAndTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        value = c.get(Calendar.MINUTE)
                | c.get(Calendar.HOUR_OF_DAY) << 6
                | c.get(Calendar.DAY_OF_MONTH) << 11
                | (c.get(Calendar.MONTH) + 1) << 16
                | (c.get(Calendar.YEAR) - 1900) << 20
                | (c.get(Calendar.DAY_OF_WEEK) - 1) << 29;
    }

    /** The four bytes of the value, little-endian. */
    public byte[] a() {
        byte[] data = new byte[4];
        org.apache.poi.util.n.c(data, 0, value);
        return data;
    }
}

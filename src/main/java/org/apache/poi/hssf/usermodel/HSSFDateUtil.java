package org.apache.poi.hssf.usermodel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Converts between Java dates and spreadsheet serial dates (days since 1900, or since 1904), and
 * tells date formats apart.
 */
public final class HSSFDateUtil {
    private static final long DAY_MILLISECONDS = 24L * 60 * 60 * 1000;

    private HSSFDateUtil() {
    }

    /** Serial value of a date in the 1900 date system. */
    public static double getExcelDate(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return getExcelDate(cal, false);
    }

    /** Serial value of a date, or -1 before the start of the date system. */
    public static double getExcelDate(Calendar date, boolean use1904windowing) {
        int year = date.get(Calendar.YEAR);
        if ((!use1904windowing && year < 1900) || (use1904windowing && year < 1904)) {
            return -1;
        }
        Calendar start = new GregorianCalendar(use1904windowing ? 1904 : 1900, Calendar.JANUARY, 1);
        Calendar day = new GregorianCalendar(year, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        long days = Math.round((day.getTimeInMillis() - start.getTimeInMillis()) / (double) DAY_MILLISECONDS);
        double value = days + b(date);
        if (!use1904windowing) {
            // Day 1 is 1 January 1900, and the system counts a 29 February 1900 that never was.
            value += days >= 59 ? 2 : 1;
        }
        return value;
    }

    /** The time of day as a fraction of a day. */
    public static double b(Calendar time) {
        long millis = ((time.get(Calendar.HOUR_OF_DAY) * 60L + time.get(Calendar.MINUTE)) * 60
            + time.get(Calendar.SECOND)) * 1000 + time.get(Calendar.MILLISECOND);
        return millis / (double) DAY_MILLISECONDS;
    }

    /** The date of a serial value, or null for a negative one. */
    public static Date getJavaDate(double date, boolean use1904windowing) {
        if (date < 0) {
            return null;
        }
        int wholeDays = (int) Math.floor(date);
        int millis = (int) Math.round((date - wholeDays) * DAY_MILLISECONDS);
        Calendar cal;
        if (use1904windowing) {
            cal = new GregorianCalendar(1904, Calendar.JANUARY, 1);
            cal.add(Calendar.DATE, wholeDays);
        } else {
            cal = new GregorianCalendar(1900, Calendar.JANUARY, 0);
            cal.add(Calendar.DATE, wholeDays > 60 ? wholeDays - 1 : wholeDays);
        }
        // Set as a field, so the time of day is wall-clock time on days that change daylight saving.
        cal.set(Calendar.MILLISECOND, millis);
        return cal.getTime();
    }

    /** Whether the id is one of the built-in date formats, 14 to 22 and 45 to 47. */
    public static boolean a(int formatIndex) {
        return (formatIndex >= 14 && formatIndex <= 22) || (formatIndex >= 45 && formatIndex <= 47);
    }

    /**
     * Whether a number format shows dates or times: one of the built-in date formats (14 to 22,
     * 45 to 47) or a format string with day, month, year, hour or second codes outside quotes
     * and brackets.
     */
    public static boolean a(int formatIndex, String formatString) {
        if (a(formatIndex)) {
            return true;
        }
        if (formatString == null || formatString.length() == 0) {
            return false;
        }
        String fs = formatString;
        int semicolon = fs.indexOf(';');
        if (semicolon >= 0) {
            fs = fs.substring(0, semicolon);
        }
        boolean inQuote = false;
        boolean inBracket = false;
        boolean found = false;
        for (int i = 0; i < fs.length(); i++) {
            char c = fs.charAt(i);
            if (c == '\\' || c == '_' || c == '*') {
                i++;
                continue;
            }
            if (c == '"') {
                inQuote = !inQuote;
            } else if (!inQuote && c == '[') {
                inBracket = true;
                if (i + 1 < fs.length() && "hHmMsS".indexOf(fs.charAt(i + 1)) >= 0) {
                    found = true;
                }
            } else if (!inQuote && c == ']') {
                inBracket = false;
            } else if (!inQuote && !inBracket) {
                if ("yYdDmMhHsS".indexOf(c) >= 0) {
                    found = true;
                } else if (c == '#' || (c == '0' && !found) || c == '?' || c == '@') {
                    return false;
                }
            }
        }
        return found;
    }
}

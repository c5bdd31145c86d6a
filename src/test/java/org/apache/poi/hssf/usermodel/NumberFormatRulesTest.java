/*
 * Formats values through HSSFDataFormatter with US settings and checks the shown text. It also
 * converts serial day numbers to and from Calendar values, tests which format strings count as
 * dates, and renders HSSFFraction values. The format string decides the result; when it is null,
 * the built-in format at the given index does.
 */
package org.apache.poi.hssf.usermodel;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/** Rules of number formats as the grid shows cell values, of fractions, and of serial dates. */
public class NumberFormatRulesTest {

    /**
     * Asks the formatter for a format for this value, index and string, then formats the same
     * value with it.
     */
    private static String show(double value, int index, String format) {
        return new HSSFDataFormatter().a(value, index, format, Locale.US).format(value);
    }

    @Test
    public void numbersFollowTheirSections() {
        assertEquals("1234.5", show(1234.5, 0, "General"));
        assertEquals("0.333333333", show(1.0 / 3, 0, "General"));
        // With a null format, built-in index 4 gives thousands separators and two decimals.
        assertEquals("1,234.50", show(1234.5, 4, null));
        assertEquals("(1,234.50)", show(-1234.5, 0, "#,##0.00;(#,##0.00)"));
        // The third section applies to zero, so its quoted text replaces the number.
        assertEquals("zero", show(0, 0, "0.00;-0.00;\"zero\""));
        assertEquals("25.6%", show(0.256, 0, "0.0%"));
        assertEquals("1.23E+04", show(12345.678, 0, "0.00E+00"));
        assertEquals("€ 5.00", show(5, 0, "[$€-407] #,##0.00"));
        assertEquals("3 items", show(3, 0, "0 \"items\""));
    }

    @Test
    public void datesAndTimesShowFromSerialValues() {
        // The whole part of 45352.75 is the day, and .75 of a day is 18:00.
        assertEquals("01/03/2024 18:00", show(45352.75, 0, "dd/mm/yyyy hh:mm"));
        assertEquals("3/1/24", show(45352.75, 14, null));
        assertEquals("1-Mar-24", show(45352.75, 0, "d-mmm-yy"));
        // 0.5 is half a day, so it shows as noon.
        assertEquals("12:00 PM", show(0.5, 0, "h:mm AM/PM"));
    }

    @Test
    public void serialDatesRoundTrip() {
        Calendar cal = new GregorianCalendar(2024, Calendar.MARCH, 1, 18, 0, 0);
        double serial = HSSFDateUtil.getExcelDate(cal, false);
        assertEquals(45352.75, serial, 1e-9);
        assertEquals(cal.getTime(), HSSFDateUtil.getJavaDate(serial, false));
        assertEquals(1.0, HSSFDateUtil.getExcelDate(new GregorianCalendar(1900, Calendar.JANUARY, 1), false), 0);
        assertEquals(true, HSSFDateUtil.a(0, "dd/mm/yyyy"));
        assertEquals(false, HSSFDateUtil.a(0, "#,##0.00"));
        // Quoted text is not a date part, so "day" does not make the format a date.
        assertEquals(false, HSSFDateUtil.a(0, "\"day\" 0"));
    }

    @Test
    public void fractionsTakeTheNearestDenominatorOfTheirDigitsOrTheGivenOne() {
        // a(value, digits) gives a denominator, cast to long, and a(value, denominator).a()
        // renders the fraction. For example, 0.75 with one digit gives 3/4.
        assertEquals("3/4", HSSFFraction.a(0.75, (long) HSSFFraction.a(0.75, 1)).a());
        assertEquals("2 1/3", HSSFFraction.a(2.3333, (long) HSSFFraction.a(2.3333, 1)).a());
        assertEquals("3 14/99", HSSFFraction.a(3.1416, (long) HSSFFraction.a(3.1416, 2)).a());
        // Given 16 as the denominator, the fraction is not reduced, so -1.5 shows as -1 8/16.
        assertEquals("-1 8/16", HSSFFraction.a(-1.5, 16L).a());
        // 1.99 in quarters is 7.96/4, which rounds to 8/4 and shows as the whole number 2.
        assertEquals("2", HSSFFraction.a(1.99, 4L).a());
    }
}

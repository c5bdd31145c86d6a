package org.apache.poi.hslf.picture;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The date and time formats of the slide date fields ("datetime1" to "datetime13"), by index.
 */
public final class DateTimeFormats {

    private static final String[] PATTERNS = {
            "M/d/yyyy",
            "EEEE, MMMM d, yyyy",
            "d MMMM yyyy",
            "MMMM d, yyyy",
            "d-MMM-yy",
            "MMMM yy",
            "MMM-yy",
            "M/d/yyyy h:mm a",
            "M/d/yyyy h:mm:ss a",
            "H:mm",
            "H:mm:ss",
            "h:mm a",
            "h:mm:ss a",
    };

    private DateTimeFormats() {
    }

    /** Today's date in the format of the given index; an index out of range takes the first. */
    public static String format(int index) {
        final String pattern = PATTERNS[index >= 0 && index < PATTERNS.length ? index : 0];
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}

package org.apache.poi.hssf.usermodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.record.FormatRecord;

/**
 * The number formats of a workbook by index: the built-in ones (0 to 49) and the workbook's
 * FORMAT records, which may also replace a built-in one.
 */
public final class l {

    private static final String[] BUILT_IN = {
        "General", "0", "0.00", "#,##0", "#,##0.00",
        "\"$\"#,##0_);(\"$\"#,##0)", "\"$\"#,##0_);[Red](\"$\"#,##0)",
        "\"$\"#,##0.00_);(\"$\"#,##0.00)", "\"$\"#,##0.00_);[Red](\"$\"#,##0.00)",
        "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??",
        "m/d/yy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss",
        "m/d/yy h:mm",
        null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        "#,##0_);(#,##0)", "#,##0_);[Red](#,##0)", "#,##0.00_);(#,##0.00)", "#,##0.00_);[Red](#,##0.00)",
        "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)",
        "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)",
        "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)",
        "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)",
        "mm:ss", "[h]:mm:ss", "mm:ss.0", "##0.0E+0", "@",
    };

    private final Map<Integer, String> formats = new HashMap<Integer, String>();

    public l(List<FormatRecord> records) {
        for (FormatRecord record : records) {
            formats.put(record.getIndex(), record.getFormat());
        }
    }

    /** The format string under the index; "General" for an index that has none. */
    public String a(short index) {
        String format = formats.get((int) index);
        if (format == null && index >= 0 && index < BUILT_IN.length) {
            format = BUILT_IN[index];
        }
        return format == null ? "General" : format;
    }
}

package org.apache.poi.xwpf.writer;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.fields.XCheckboxFormFieldProperties;
import org.apache.poi.xwpf.usermodel.fields.XDropDownListFormFieldProperties;
import org.apache.poi.xwpf.usermodel.fields.XFormFieldData;
import org.apache.poi.xwpf.usermodel.fields.XTextInputFormFieldProperties;

/**
 * Writes the form field data of a field character (w:ffData): name, enabled, calculate on exit,
 * the entry and exit macros, and the check box, drop-down list or text input settings. Nothing
 * is written for null.
 */
public final class ProgressListener {

    private static void write(final OutputStream out, final String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    private static String attr(final String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void value(final OutputStream out, final String tag, final String value) throws IOException {
        if (value != null) {
            write(out, "<w:" + tag + " w:val=\"" + attr(value) + "\"/>");
        }
    }

    private static void flag(final OutputStream out, final String tag, final Boolean value) throws IOException {
        if (value != null) {
            write(out, "<w:" + tag + " w:val=\"" + (value.booleanValue() ? "1" : "0") + "\"/>");
        }
    }

    public final void write(final XFormFieldData data, final OutputStream out) throws IOException {
        if (data == null) {
            return;
        }
        write(out, "<w:ffData>");
        value(out, "name", data.getFieldName());
        flag(out, "enabled", data.getEnabled());
        flag(out, "calcOnExit", data.getCalcOnExit());
        value(out, "entryMacro", data.getEntryMacro());
        value(out, "exitMacro", data.getExitMacro());
        final XCheckboxFormFieldProperties checkBox = data.getCheckboxProperties();
        if (checkBox != null) {
            write(out, "<w:checkBox>");
            if (checkBox.getSize() != null) {
                value(out, "size", checkBox.getSize());
            } else {
                write(out, "<w:sizeAuto/>");
            }
            flag(out, "default", checkBox.getDefaultState());
            flag(out, "checked", checkBox.getChecked());
            write(out, "</w:checkBox>");
        }
        final XDropDownListFormFieldProperties list = data.getDropDownListProperties();
        if (list != null) {
            write(out, "<w:ddList>");
            write(out, "<w:result w:val=\"" + list.getResult() + "\"/>");
            write(out, "<w:default w:val=\"" + list.getDefaultListItemIndex() + "\"/>");
            if (list.getListEntries() != null) {
                for (final String entry : list.getListEntries()) {
                    value(out, "listEntry", entry);
                }
            }
            write(out, "</w:ddList>");
        }
        final XTextInputFormFieldProperties text = data.getTextInputProperties();
        if (text != null) {
            write(out, "<w:textInput>");
            value(out, "type", text.getType());
            value(out, "default", text.getDefault());
            if (text.getMaxLength() > 0) {
                write(out, "<w:maxLength w:val=\"" + text.getMaxLength() + "\"/>");
            }
            value(out, "format", text.getFormat());
            write(out, "</w:textInput>");
        }
        write(out, "</w:ffData>");
    }
}

/*
 * Holds a field's /V or /DV value in one of three forms: text, an array of selected choices, or a
 * PDF name for button states. Each constructor fills only its own form, so the has methods tell
 * which one is set. writeTo turns the held form back into PDF syntax for writeDict.
 */
package com.qo.android.am.pdflib.annot;

import java.io.DataOutput;
import java.io.IOException;

public final class FieldValue {
    private boolean     dirty;
    private String      text;
    private String[]    choices;
    private PdfName     widgetValue;


    /**
     * Copies the string. A null text leaves every form unset, so writeTo then writes nothing.
     */
    protected FieldValue(FormField parent, String text) {
        if (text != null) {
            this.text = new String(text);
        }
        dirty = false;
    }

    protected FieldValue(FormField parent, String[] choices) {
        if (choices != null) {
            // Copies the array so later changes to the caller's array do not alter this value.
            this.choices = new String[choices.length];
            System.arraycopy(choices, 0, this.choices, 0, choices.length);
        }
        dirty = false;
    }

    protected FieldValue(FormField parent, PdfName value) {
        widgetValue = value;
        dirty = false;
    }

    public final boolean hasText() {
        return text != null;
    }

    public final boolean hasChoices() {
        return choices != null;
    }

    public final boolean hasWidgetValue() {
        return widgetValue != null;
    }

    public final String getText() {
        return text;
    }

    public final String[] getChoices() {
        return choices;
    }

    public final PdfName getWidgetValue() {
        return widgetValue;
    }


    /**
     * Checks text first, then the name, then choices, and writes only the first form present. Text
     * goes through the field's string writer when one is given, otherwise through
     * AppearanceDict.encodeString.
     */
    public final void writeTo(DataOutput output, PdfStringWriter writer) throws IOException {
        if (hasText()) {
            if (writer != null) {
                writer.writeString(text, output);
            }
            else {
                output.writeBytes(AppearanceDict.encodeString(text, null, false));
            }
        }
        else if (hasWidgetValue()) {
            widgetValue.writeTo(output, null);
        }
        else if (hasChoices()) {
            // Each choice is encoded separately and the results are passed to Joiner.join with
            // bracket and space delimiters. An empty array is written as [] directly.
            if (choices.length > 0) {
                String[] strings = new String[choices.length];
                int i = 0;
                {
                    for (String choice : choices) {
                        strings[i++] = AppearanceDict.encodeString(choice, null, false);
                    }
                }
                output.writeBytes(Joiner.join("[", "]", strings, " "));
            }
            else {
                output.writeBytes("[]");
            }
        }
    }

}

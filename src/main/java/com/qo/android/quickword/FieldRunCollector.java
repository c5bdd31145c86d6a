/*
 * Groups consecutive runs that carry a field type (field type other than -1) into ranges and
 * appends one QWFieldObject per range to fields. Each object records the field id held in
 * fieldStart and the code last passed to setCode when the range is closed. RunRangeTracker.visit
 * drives the hooks.
 */
package com.qo.android.quickword;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph$QWFieldObject;

public final class FieldRunCollector extends RunRangeTracker {

    public final ArrayList<XParagraph$QWFieldObject>    fields     = new ArrayList<XParagraph$QWFieldObject>();
    /**
     * Despite its name, this holds the field id of the range being built; -1 means no range is
     * open.
     */
    private int                            fieldStart = -1;
    private String                         fieldCode;

    protected final boolean isInRange(XCharacterRun textRun) {
        return textRun.getFieldType() != -1;
    }

    protected final boolean differsFromRange(XCharacterRun textRun) {
        // A run with a different field id ends the current range and starts a new one, even when
        // the two fields sit next to each other.
        return this.fieldStart != textRun.getFieldId();
    }

    protected final void setCode(String aCode) {
        this.fieldCode = aCode;
    }

    protected final void enterRange(XCharacterRun textRun) {
        this.fieldStart = textRun.getFieldId();
    }

    protected final void resetRange() {
        this.fieldStart = -1;
    }

    protected final Object createRange(int start, int end) {
        // Uses the id and code held at the moment of the call. visit calls this before enterRange,
        // so fieldStart still holds the id of the range being closed.
        XParagraph$QWFieldObject fieldObject = new XParagraph$QWFieldObject(this.fieldStart, start, end, this.fieldCode);
        this.fields.add(fieldObject);
        return fieldObject;
    }
}

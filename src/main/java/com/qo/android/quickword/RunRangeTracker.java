/*
 * Turns consecutive runs that match isInRange into [start, end) ranges through subclass hooks.
 * visit must be called for each run of a paragraph in ascending position order, then closeAt with
 * the end position, so that an open range gets emitted. The only state kept here is rangeStart,
 * where -1 means no range is open.
 */
package com.qo.android.quickword;

import org.apache.poi.xwpf.interfaces.a;
import org.apache.poi.xwpf.usermodel.XCharacterRun;

public abstract class RunRangeTracker {
    private int  rangeStart = -1;

    public final void visit(XCharacterRun run, a callback) {
        final int start = run.startAt;
        final int fieldId = run.getFieldId();
        // The field code is looked up for every run with a field id of 0 or more, before the
        // startAt check, so even runs skipped below update the code.
        if (fieldId >= 0) {
            setCode(callback.getFieldTable().a(fieldId).a());
        }
        // Runs without a start position (-1) never open or close a range.
        if (start == -1) {
            return;
        }
        if (isInRange(run)) {
            if (this.rangeStart == -1) {
                this.rangeStart = start;
            } else if (differsFromRange(run)) {
                createRange(this.rangeStart, start);
                this.rangeStart = start;
            }
            // enterRange is called for each in-range run, so the subclass state always reflects
            // the latest run.
            enterRange(run);
        } else {
            if (this.rangeStart != -1) {
                createRange(this.rangeStart, start);
                this.rangeStart = -1;
                resetRange();
            }
        }
    }

    /**
     * Closes a range still open at the end of the paragraph, ending it at maxPosition.
     */
    public final void closeAt(int maxPosition) {
        if (this.rangeStart != -1) {
            createRange(this.rangeStart, maxPosition);
        }
    }

    /**
     * A no-op by default; FieldRunCollector overrides it to keep the code.
     */
    protected void setCode(String code) {
    }

    protected abstract boolean isInRange(XCharacterRun run);

    protected abstract boolean differsFromRange(XCharacterRun run);

    protected abstract void enterRange(XCharacterRun run);

    protected abstract void resetRange();

    protected abstract Object createRange(int start, int end);
}

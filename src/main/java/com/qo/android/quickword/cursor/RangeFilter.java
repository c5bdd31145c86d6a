/*
 * Wraps another PositionFilter so that it is asked only about positions from start up to, but not
 * including, end. getResult passes straight through to that filter.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class RangeFilter extends PositionFilter {
    private TextPosition start;
    private TextPosition end;
    private PositionFilter next;

    RangeFilter(TextPosition s, TextPosition e, PositionFilter filter) {
        start = s;
        end = e;
        next = filter;
    }

    @Override
    public final boolean matches(TextPosition pos, XParagraph par) {
        // Positions before start match without asking next. A null end sets no upper limit, so
        // every position at or after start then goes to next.
        if (TextPosition.COMPARATOR.compare(pos, start) < 0) {
            return true;
        }
        if ((end != null) && (TextPosition.COMPARATOR.compare(pos, end) >= 0)) {
            return false;
        }
        return next.matches(pos, par);
    }

    @Override
    public final Object getResult() {
        return next.getResult();
    }
}

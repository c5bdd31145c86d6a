/*
 * Predicate over a position and its paragraph; getResult returns null unless a subclass overrides
 * it.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

public abstract class PositionFilter {
    public abstract boolean matches(TextPosition p, XParagraph par);

    public Object getResult() {
        return null;
    }
}

/*
 * Traversal filter that looks for a list paragraph other than the starting one whose a() equals
 * level and whose list text is non-null. For such a paragraph it records the constructor's
 * position as the result, restarts or continues its counter, and returns false; every other
 * paragraph returns true.
 */
package com.qo.android.quickword;

import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.interfaces.a;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListItemVisitor extends PositionFilter {
    
    private XParagraph paragraph;
    private int level;
    private TextPosition position;
    private boolean restart;
    private Object result = null;
    private a callback;
    
    ListItemVisitor(XParagraph paragraph, int level, TextPosition position, boolean restart, a callback) {
        this.paragraph = paragraph;
        this.level = level;
        this.position = position;
        this.restart = restart;
        this.callback = callback;
    }

    @Override
    public final boolean matches(TextPosition position, XParagraph paragraph) {
        XListProperties listProporties = (XListProperties) paragraph.n();
        // The starting paragraph is excluded by identity, so it never matches itself.
        if (this.paragraph != paragraph
                && listProporties != null
                && listProporties.a() == this.level
                && listProporties.getText() != null) {
            // The stored result is the position given to the constructor, not the position of the
            // matched paragraph.
            this.result = this.position;
            // The flag passed here is the inverse of restart: restart true passes false.
            listProporties.updateCounterRestart(paragraph, this.restart? false : true, callback);
            return false;
        }
        return true;
    }

    @Override
    public final Object getResult() {
        return result;
    }

}

/*
 * Refreshes list numbering during a traversal. For each visited paragraph that has list
 * properties, it calls updateCounter with the callback. matches always returns true, and getResult
 * always returns null.
 */
package com.qo.android.quickword;

import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.interfaces.a;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class ListApplyVisitor extends PositionFilter {
    
    private a callback;
    
    ListApplyVisitor(a callback) {
        this.callback = callback;
    }

    public final boolean matches(TextPosition position, XParagraph paragraph) {
        // Paragraphs without list properties are skipped; all others are updated.
        XListProperties listProporties = (XListProperties) paragraph.n();
        if (listProporties != null) {
            listProporties.updateCounter(paragraph, callback);
        }
        return true;
    }

    public final Object getResult() {
        return null;
    }

}

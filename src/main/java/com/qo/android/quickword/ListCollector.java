package com.qo.android.quickword;

import com.qo.android.quickword.cursor.PositionFilter;

import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Position filter that visits paragraphs and changes each list's indent once. It records every
 * list-properties object it has handled in the caller's list, so later paragraphs of that list are
 * skipped.
 */
final class ListCollector extends PositionFilter {

    private List processedLists;
    private boolean restart;

    ListCollector(List l, boolean restart) {
        processedLists = l;
        this.restart = restart;
    }

    @Override
    public boolean matches(TextPosition ps, XParagraph p) {
        XListProperties listProps = (XListProperties) p.n();
        // contains uses equals; the caller's list is mutated, so passing the same list to another
        // scan skips lists already handled.
        if (listProps != null && !processedLists.contains(listProps)) {
            QuickwordDrawUtils.changeIndent(p, ps, restart);
            processedLists.add(listProps);
        }

        // Always true, so the scan goes on through every paragraph.
        return true;
    }

    @Override
    public Object getResult() {
        // No result; the effect is the indent change and the list update.
        return null;
    }
}

/*
 * Position filter that, for every paragraph whose list properties have an a() value equal to
 * listId, clears the list text, the paragraph's cached layout and its number cache. When the
 * position has a parent, it also invalidates the list at the cursor.
 */
package com.qo.android.quickword;

import com.qo.android.quickword.cursor.PositionFilter;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.layout.ParagraphItem;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.e;

final class ListNumberingReset extends PositionFilter {

    private int listId;
    private e numbering;

    ListNumberingReset(int listId, e numbers) {
        this.listId = listId;
        this.numbering = numbers;
    }

    @Override
    public boolean matches(TextPosition ps, XParagraph p) {
        XListProperties listProps = (XListProperties) p.n();
        if (listProps != null && listProps.a() == listId) {
            listProps.setText((String) null);

            // Clear the paragraph's layout
            ParagraphItem item = (ParagraphItem) Quickword.getInstance().getPageControl().getLayoutForBlock(p);
            // getLayoutForBlock may return null; then there is no cached layout to clear.
            if (item != null) {
                item.clearCache();
            }

            // If the cursor is located in the paragraph we must refresh it
            if (ps.hasParent()) {
                Quickword quickWord = Quickword.getInstance();
                // Uses the numbering object given at construction together with the page control's
                // layout manager.
                PositionNode.invalidateList(ps, numbering, quickWord.getPageControl().getLayoutManager());
            }

            // Reset the paragraph number cache
            p.c().extraData = null;

        }

        // Never stops the scan, so every paragraph of the list is reset.
        return true;
    }

    @Override
    public Object getResult() {
        return null;
    }
}

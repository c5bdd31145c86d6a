/*
 * Traversal filter that renumbers paragraphs whose list properties have a() equal to level and a
 * null list text. For each such paragraph it updates the counter with numbering, drops the cached
 * layout item, invalidates list positions for nested positions and clears extraData on
 * paragraph.c(). It returns false at startParagraph when removeEmpty is set, and true otherwise.
 */
package com.qo.android.quickword;

import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.cursor.PositionFilter;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.e;

final class ListRemovalVisitor extends PositionFilter {

    private int level;
    private e numbering;
    private boolean removeEmpty;
    private XParagraph startParagraph;

    ListRemovalVisitor(int level, e numbering, boolean removeEmptyParagraph, XParagraph startParagraph) {
        super();
        this.level = level;
        this.numbering = numbering;
        this.removeEmpty = removeEmptyParagraph;
        this.startParagraph = startParagraph;
    }

    @Override
    public final boolean matches(TextPosition position, XParagraph paragraph) {

        XListProperties listProporties = (XListProperties) paragraph.n();
        if (listProporties != null && listProporties.a() == level
                && listProporties.getText() == null) {

            listProporties.updateCounter(paragraph, numbering);
            // getLayoutForBlock can give null when the paragraph has no layout item yet, so the
            // cache is cleared only when one exists.
            ParagraphItem item = (ParagraphItem) Quickword.getInstance().getPageControl().getLayoutForBlock(paragraph);
            if (item != null) {
                item.clearCache();
            }
            
            // Only positions that have a parent get the list invalidation.
            if (position.hasParent()) {
                PositionNode.invalidateList(position, numbering,
                        Quickword.getInstance().getPageControl().getLayoutManager());
            }
            paragraph.c().extraData = null;
            // The false result for startParagraph comes only after that paragraph has been
            // renumbered and cleared.
            if (this.removeEmpty && paragraph.equals(startParagraph)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object getResult() {
        return null;
    }

}

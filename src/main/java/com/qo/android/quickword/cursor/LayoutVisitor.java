/*
 * Base callback set for walking line fragments, with do-nothing defaults. Subclasses override only
 * beginLine, visitParagraph, visitTable, finish or getResult as they need. A false visit result is
 * what a subclass returns to stop.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;

class LayoutVisitor
{
    /**
     * Being private, it leaves the byte constructor as the only one subclasses can call; the byte
     * is not used.
     */
    private LayoutVisitor()
    {
    }

    LayoutVisitor( byte ignored )
    {
        this();
    }

    public void beginLine( int sectionIdx, int column )
    {
        // default dummy
    }

    public boolean visitParagraph( int ixItem, ParagraphItem para, TextLayout layout, LayoutNode p1, LayoutNode p2 )
    {
        // default dummy
        return false;
    }

    public boolean visitTable( int ixItem, TableItem table, LayoutNode p1, LayoutNode p2, int flags )
    {
        // default dummy
        return false;
    }

    public void finish()
    {
        // default dummy
    }

    public Object getResult()
    {
        return null;
    }
}

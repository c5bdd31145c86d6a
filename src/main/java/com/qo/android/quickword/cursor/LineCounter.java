/*
 * Feeds the absolutely positioned drawables of each paragraph and table fragment into an
 * ImageSpanCollector. beginLine pushes a position carrying the running count, each visit adds what
 * fillAbsDrawables returns, and finish pops the position. Pushes and pops stay balanced only while
 * each beginLine is followed by a finish.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.ImageSpanCollector;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;

final class LineCounter extends LayoutVisitor
{
    private ImageSpanCollector addVisitor;

    LineCounter( PageDrawDelegate layout, ImageSpanCollector addVisitor )
    {
        super( (byte) 0 );
        this.addVisitor = addVisitor;
    }

    /**
     * Never reset, so each later push carries the total from every earlier fragment, across lines.
     */
    private int count = 0;

    @Override
    public void beginLine( int sectionIdx, int column )
    {
        // hand the running count to the collector
        addVisitor.pushPosition( 0.0f, count );
    }

    @Override
    public boolean visitParagraph( int ixItem, ParagraphItem para, TextLayout layout, LayoutNode p1, LayoutNode p2 )
    {
        count += para.fillAbsDrawables( addVisitor, p1, p2 );
        // Always true, so no fragment is skipped.
        return true;
    }

    @Override
    public boolean visitTable( int ixItem, TableItem table, LayoutNode p1, LayoutNode p2, int flags )
    {
        count += table.fillAbsDrawables( addVisitor, p1, p2 );
        return true;
    }

    @Override
    public Object getResult()
    {
        return null;
    }

    @Override
    public void finish()
    {
        // we're done.
        addVisitor.popPosition();
    }

}

/*
 * Totals measureRangeHeight over each fragment visited, starting from the cached width at
 * startIndex. The walk stops when the item at endIndex comes up, so that item is left out.
 * getResult returns the sum as a Float.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;

final class WidthSumVisitor extends LayoutVisitor
{
    private TextLayoutCache        context;
    private int                    startIndex;
    private int                    endIndex;

    private float                  width;

    WidthSumVisitor( PageDrawDelegate layout, TextLayoutCache context, int startIndex, int endIndex )
    {
        super( (byte) 0 );
        this.context = context;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        width = TextLayoutCache.getWidth( context, startIndex );
    }

    @Override
    public void beginLine( int sectionIdx, int column )
    {
    }

    private boolean accumulate( int ixItem, LayoutItem item, LayoutNode p1, LayoutNode p2 )
    {
        // Returning false stops the walk unmeasured. E.g. if items 3, 4 and 5 are visited with
        // endIndex 5, only 3 and 4 are added. If endIndex never comes up, every fragment is added.
        if ( ixItem == endIndex )
        {
            return false;
        }
        width += item.measureRangeHeight( p1, p2 );
        return true;
    }

    @Override
    public boolean visitParagraph( int ixItem, ParagraphItem para, TextLayout layout, LayoutNode p1, LayoutNode p2 )
    {
        return accumulate( ixItem, para, p1, p2 );
    }

    @Override
    public boolean visitTable( int ixItem, TableItem table, LayoutNode p1, LayoutNode p2, int flags )
    {
        return accumulate( ixItem, table, p1, p2 );
    }

    @Override
    public Object getResult()
    {
        return width;
    }

    @Override
    public void finish()
    {
    }
}

/*
 * Scans text positions until one reaches the start node in layout order, either as given or after
 * its column is moved to the range resolved against element and end. matches returns false once a
 * position is recorded, which stops the scan. getResult then yields that position, or null if
 * start was never reached.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;

final class CaretFinder extends PositionFilter
{
    private TextPosition  found;
    private LayoutNode    start;
    private LayoutItem    element;
    private LayoutNode    end;
    private PageDrawDelegate layout;

    CaretFinder( PageDrawDelegate layout, LayoutNode start, LayoutItem element, LayoutNode end )
    {
        this.layout = layout;
        this.start = start;
        this.element = element;
        this.end = end;
    }

    @Override
    public boolean matches( TextPosition tp, XParagraph paragraph )
    {
        // the scan reached the start position
        if ( PageDrawDelegate.stateCompare( layout, start, tp ) <= 0 )
        {
            found = tp;
            return false;
        }
        // see if this position might intersect with this element
        LayoutNode[] rPtr = PositionNode.resolveRange( tp, element, end, null );
        // When a range resolves, tp is rebuilt with the column of its first node (0 if that node
        // is null) and tested again.
        if ( rPtr != null )
        {
            LayoutNode rp = rPtr[0];
            int column = ( rp != null ? rp.column : 0 );
            tp = new TextPosition( tp, column );
            if ( PageDrawDelegate.stateCompare( layout, start, tp ) <= 0 )
            {
                found = tp;
                return false;
            }
        }
        return true;
    }

    @Override
    public Object getResult()
    {
        return found;
    }
}

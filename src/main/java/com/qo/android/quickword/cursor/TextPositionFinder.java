/*
 * Sums determinePositionWidth over every paragraph a position scan visits, using the region and
 * index given at construction. matches always returns true, so no paragraph ends the scan early.
 * getResult returns the total boxed as an Integer.
 */
package com.qo.android.quickword.cursor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

import com.qo.android.quickword.layout.ParagraphItem;

final class TextPositionFinder extends PositionFilter
{
    private PageDrawDelegate layout;
    private TextLayoutCache  context;
    private org.apache.poi.xwpf.usermodel.e region;
    private int              index;

    private int              total = 0;

    TextPositionFinder( PageDrawDelegate layout, TextLayoutCache context, org.apache.poi.xwpf.usermodel.e region, int index )
    {
        this.layout = layout;
        this.context = context;
        this.region = region;
        this.index = index;
    }

    @Override
    public boolean matches( TextPosition tp, XParagraph paragraph )
    {
        ParagraphItem para = layout.paragraphItems.get( paragraph );
        // A paragraph with no entry in paragraphItems adds nothing.
        if ( para != null )
        {
            total += PageDrawDelegate.determinePositionWidth( layout, context, para, tp, region, index );
        }

        return true;
    }

    @Override
    public Object getResult()
    {
        return total;
    }
}

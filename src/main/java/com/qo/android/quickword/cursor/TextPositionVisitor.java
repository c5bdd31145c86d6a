/*
 * Records the text position at the end of the last paragraph fragment visited in a walk. Each
 * paragraph fragment overwrites position with its item index and the column before p2, or with the
 * paragraph's text length when p2 is null. Table fragments leave it unchanged. getResult returns
 * the last position recorded, or null.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

final class TextPositionVisitor extends LayoutVisitor
{
    private float                  offsetX;

    private PageDrawDelegate       layout;
    private TextLayoutCache        context;
    private int                    index;
    private float                  scale;
    private XSectionProperties     sectionProps;
    private float                  startX, bottom;

    private TextPosition           position;

    TextPositionVisitor( PageDrawDelegate layout, TextLayoutCache context, int idx, float scale, float startX, float bottom )
    {
        super( (byte) 0 );
        this.layout = layout;
        this.context = context;
        index = idx;
        this.scale = scale;
        this.startX = startX;
        this.bottom = bottom;
        TextLayoutCache.getWidth( context, idx );
    }

    @Override
    public void beginLine( int sectionIdx, int column )
    {
        sectionProps = context.layoutModel.getSectionProperties( sectionIdx );
        float xOffset = SectionMetrics.getColumnOffset( sectionProps, column );
        // The column start adds the column offset, startX, the left margin, half of
        // getDocumentModel()/scale minus the page width, and scrollX/scale.
        xOffset +=
                startX + SectionMetrics.getLeftMargin( sectionProps )
                        + ( ( (layout.quickword.getDocumentModel() / scale) - SectionMetrics.getPageWidth( sectionProps ) ) / 2.0f )
                        + ( layout.scrollX / scale );
        // E.g. bottom 300 at scale 2 with a column start of 100 gives offsetX 50.
        offsetX = ( bottom / scale ) - xOffset;
    }

    private boolean recordPosition( int ixItem, LayoutItem item, LayoutNode p2 )
    {
    	
        if ( item instanceof ParagraphItem )
        {
            if ( p2 != null )
            {
                // p2 marks where the fragment ends, so the last column inside it is one less;
                // p2.column 12 gives column 11.
                position = new TextPosition( ixItem, p2.column - 1 );
            }
            else
            {
                // With no end node the fragment runs to the paragraph's end; Math.max keeps a
                // negative length from giving a negative column.
                int column = Math.max( ( (ParagraphItem) item ).getParagraph().getTextLength(), 0 );
                position = new TextPosition( ixItem, column );
            }
        }
        // Always true, so later fragments replace the position.
        return true;
    }

    @Override
    public boolean visitParagraph( int ixItem, ParagraphItem para, TextLayout layout, LayoutNode p1, LayoutNode p2 )
    {
        float origWidth = offsetX;
        return recordPosition( ixItem, para, p2 );
    }

    @Override
    public boolean visitTable( int ixItem, TableItem table, LayoutNode p1, LayoutNode p2, int flags )
    {
        float origWidth = offsetX;
        PageDrawDelegate.getTableLeftMargin( table, sectionProps, flags );
        return recordPosition( ixItem, table, p2 );
    }

    @Override
    public Object getResult()
    {
        return position;
    }

    @Override
    public void finish()
    {
    }
}

/*
 * Hit-tests a line by adding each fragment's scaled measure to a running total until the next
 * fragment would pass bottom or the item at limit is reached. At that point it asks
 * PositionNode.findTextPosition for the text position under the offset that beginLine computed.
 * beginLine has to run before a line's visits, because it sets sectionProps and offsetX. getResult
 * returns the position found, or null if no item triggered the lookup.
 */
package com.qo.android.quickword.cursor;

import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

final class JustifyVisitor extends LayoutVisitor
{
    /**
     * Set per line by beginLine to top/scale minus the column's start, so it is in unscaled units
     * relative to that column.
     */
    private float                  offsetX;

    private PageDrawDelegate       layout;
    private TextLayoutCache        context;
    private int                    index;
    private float                  scale;
    private int                    limit;
    private XSectionProperties     sectionProps;
    private float                  startX, top, bottom;

    /** accumulated scaled width so far **/
    private float                  width;

    private TextPosition           position;

    JustifyVisitor( PageDrawDelegate layout, TextLayoutCache context, int idx, float scale, float startX, float top, float bottom, int limit )
    {
        super( (byte) 0 );
        this.layout = layout;
        this.context = context;
        index = idx;
        this.scale = scale;
        this.startX = startX;
        this.top = top;
        this.bottom = bottom;
        this.limit = limit;
        // The running total starts from entry idx of the cache times scale, and each fragment adds
        // to it.
        width = TextLayoutCache.getWidth( context, idx ) * scale;
    }

    @Override
    public void beginLine( int sectionIdx, int column )
    {
        sectionProps = context.layoutModel.getSectionProperties( sectionIdx );
        float xOffset = SectionMetrics.getColumnOffset( sectionProps, column );
        // Column start is the column offset plus startX, the left margin, half the gap between
        // getDocumentModel()/scale and the page width, and scrollX/scale. E.g. scale 2,
        // getDocumentModel 1200 and page width 500 give a centering term of (600-500)/2 = 50.
        xOffset +=
                startX + SectionMetrics.getLeftMargin( sectionProps )
                        + ( ( (layout.quickword.getDocumentModel() / scale) - SectionMetrics.getPageWidth( sectionProps ) ) / 2.0f )
                        + ( layout.scrollX / scale );
        offsetX = ( top / scale ) - xOffset;
    }

    private boolean fitFragment( int ixItem, LayoutItem item, LayoutNode p1, LayoutNode p2, float mx )
    {
        boolean hitEnd = false;
        // A blank p1/p2 pair measures the whole item; otherwise only the range between the two
        // nodes is measured.
        float fragment = LayoutNode.isBlankPair( p1, p2 ) ? item.getHeight() : item.measureRangeHeight( p1, p2 );
        float height = item.measureLineWidth( p1 );
        // E.g. width 90, scale 2, fragment 10 and bottom 100: 90+20 > 100, so the lookup runs with
        // modBottom (100-90)/2 = 5.
        if ( ( width + ( scale * fragment ) > bottom ) || ixItem == limit )
        {
            float modBottom = ( bottom - width ) / scale;
            // Clamped to 0 when the total has already passed bottom.
            if ( modBottom < 0 )
            {
                modBottom = 0;
            }
            // If the measure at p1 is below the offset mx, the fragment is counted and true lets
            // the walk go on.
            if ( height < mx )
            {
                width += fragment * scale;
                hitEnd = true;
            }
            else
            {
                // The stored position ends the walk, because hitEnd stays false.
                position = PositionNode.findTextPosition( ixItem, item, mx, modBottom, layout, layout.baseScale, p1, p2 );
            }
        }
        else
        {
            width += fragment * scale;
            hitEnd = true;
        }
        return hitEnd;
    }

    @Override
    public boolean visitParagraph( int ixItem, ParagraphItem para, TextLayout layout, LayoutNode p1, LayoutNode p2 )
    {
        return fitFragment( ixItem, para, p1, p2, offsetX );
    }

    @Override
    public boolean visitTable( int ixItem, TableItem table, LayoutNode p1, LayoutNode p2, int flags )
    {
        float marginOffset = PageDrawDelegate.getTableLeftMargin( table, sectionProps, flags );
        // The table's left margin is subtracted so that mx is measured from the table's own edge.
        return fitFragment( ixItem, table, p1, p2, offsetX - marginOffset );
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

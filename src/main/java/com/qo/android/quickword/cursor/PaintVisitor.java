/*
 * Draws a line's paragraphs and tables onto canvas and stacks the lines vertically. canvas, baseX,
 * baseY and drawSelection must be set by the caller, because nothing here assigns them. beginLine
 * places the pen at the section's left margin and at baseY plus the height drawn so far. Each
 * visit draws one item with its view-model, spell-check, overlay and selection layers. finish adds
 * the last drawn height to totalHeight, which getResult returns.
 */
package com.qo.android.quickword.cursor;

import android.graphics.Canvas;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.editors.TableControlsManager;
import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.text.TextLayout;

import org.apache.poi.xwpf.usermodel.XSectionProperties;

final class PaintVisitor extends LayoutVisitor
{
    /**
     * Sum of the heights of finished lines; it sets the y of each new line.
     */
    float              totalHeight = 0;
    /**
     * Height returned by the most recent item draw; finish adds only this last value.
     */
    float              lineHeight  = 0;
    XSectionProperties section     = null;
    float              currentX    = 0;
    float              currentY    = 0;
    float              elementY    = 0;
    float              elementX    = 0;
    Canvas             canvas;
    float              baseX, baseY;

    boolean drawSelection;

    private PageDrawDelegate layout;

    private PaintVisitor( PageDrawDelegate layout )
    {
        super( (byte) 0 );
        this.layout = layout;
    }

    PaintVisitor( PageDrawDelegate layout, byte ignored )
    {
        this( layout );
    }

    @Override
    public void beginLine( int sectionIdx, int column )
    {
        section = layout.getLayoutState().layoutModel.getSectionProperties( sectionIdx );
        currentX = baseX + SectionMetrics.getLeftMargin( section );
        // E.g. baseY 40 after lines of heights 20 and 15 gives currentY 75.
        currentY = baseY + totalHeight;
    }

    private void drawElement( int ixItem, LayoutItem item, TextLayout cached, LayoutNode p1, LayoutNode p2 )
    {
        lineHeight = item.draw( canvas, elementX, elementY, layout.quickword.getDrawState(), layout.quickword.getDocumentPages(), p1, p2 );
        // The view-model layer is drawn only while the view model reports active.
        if( Quickword.getInstance().getViewModel().isActive() )
        {
            Quickword.getInstance().getViewModel()
            .draw( item, ixItem, canvas, elementX, elementY, layout.quickword.getDrawState(), p1, p2 );
        }
        Quickword.getInstance().getSpellChecker().draw( item, elementX, elementY, canvas, layout.quickword.getSpellCheckState(), p1, p2 );
        layout.quickword.getOverlayPainter().draw( item, cached, ixItem, canvas, elementX, elementY, layout.quickword.getDrawState(), p1, p2 );
        // Selection is painted only on the item whose index equals the depth-0 item index of the
        // first selection bound.
        if ( layout.quickword.selectionBounds != null && ixItem == layout.quickword.selectionBounds[0].getItemIdx( 0 ) )
        {
            // draw the selection for this block
            QuickwordDrawUtils.drawSelectionForBlock( item, layout.quickword.selectionBounds[0], layout.quickword.selectionBounds[1], layout.quickword, ixItem, canvas,
                    elementX, elementY, layout.quickword.getDrawState(), p1, p2 );
        }
    }

    @Override
    public boolean visitParagraph( int ixItem, ParagraphItem para, TextLayout layout, LayoutNode p1, LayoutNode p2 )
    {
        elementX = currentX;
        elementY = currentY;
        drawElement( ixItem, para, layout, p1, p2 );
        return true;
    }

    @Override
    public boolean visitTable( int ixItem, TableItem table, LayoutNode p1, LayoutNode p2, int flags )
    {
        // Tables are shifted right by their left margin for this section and these flags.
        elementX = currentX + PageDrawDelegate.getTableLeftMargin( table, section, flags );
        elementY = currentY;
        drawElement( ixItem, table, null, p1, p2 );
        if ( drawSelection )
        {
            // Controls are added only with drawSelection set, table selection active, and the
            // selection's item index equal to this table's.
            if ( layout.quickword.getTableControls().isSelecting() &&
                  layout.quickword.getTableControls().getTextPosition().getItemIdx( 0 ) == ixItem )
            {
            	TableControlsManager controls = layout.quickword.getTableControls();
            	Canvas target = canvas;
            	controls.addControl( elementX, elementY, p1, p2 );
            }
        }
        return true;
    }

    @Override
    public Object getResult()
    {
        // Boxed as a Float.
        return totalHeight;
    }

    @Override
    public void finish()
    {
        totalHeight += lineHeight;
    }
}

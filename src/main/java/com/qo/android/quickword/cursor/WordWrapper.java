/*
 * Walks a table's rows to find where a line breaks when the table overruns maxWidth.
 * onItemMeasured marks a row wrapped once startX plus its offset and width passes maxWidth, and
 * starts a break node for that row. renderCell then adds one child per cell, locating a break
 * inside that cell's blocks. shouldContinue drops the node and goes on when the row fits,
 * otherwise normalizes it and stops. getResult returns the break node, or null when the last row
 * checked fit.
 */
package com.qo.android.quickword.cursor;

import java.util.ArrayList;

import com.qo.android.quickword.layout.LayoutItem;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.LineWalker;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.layout.TableRow2;
import com.qo.android.quickword.layout.VerticalStack;

final class WordWrapper extends LineWalker
{
    private PageDrawDelegate   layout;
    private TextLayoutCache    context;
    private PositionNode       section;
    private int                index;

    private float              maxWidth;
    private float              startX;

    private boolean            justified;

    /**
     * Once set, wrapped stays true for later rows; fits is reset to true for each measured row and
     * cleared by any cell that breaks inside its content.
     */
    private boolean            wrapped     = false;
    private LayoutNode         breakPosition = null;
    private boolean            fits        = true;

    private TableItem limitPosition;
    private int                lineIndex;
    
    WordWrapper( PageDrawDelegate layout, TableItem table, boolean justified, TextLayoutCache context, PositionNode section,
            int index, float startX, float maxWidth, TableItem limitPosition, int lineIndex )
    {
        super( table );
        this.layout = layout;
        this.justified = justified;
        this.context = context;
        this.section = section;
        this.index = index;
        this.startX = startX;
        this.maxWidth = maxWidth;
        this.limitPosition = limitPosition;
        this.lineIndex = lineIndex;
    }

    @Override
    protected boolean onItemMeasured( int row, float offset, float width )
    {
        fits = true;
        if ( justified )
        {
            // When justified, the row's vertical stack heights are added to the width before the
            // test.
            for ( VerticalStack vs : TextLayoutCache.getVerticalStacks( context, section, index, row ) )
            {
                width += vs.getHeight();
            }
        }
        // E.g. startX 10, offset 50 and width 100 against maxWidth 150: 160 > 150, so the row
        // wraps.
        if ( startX + offset + width > maxWidth )
        {
            wrapped = true;
            breakPosition = new LayoutNode( row );
        }
        return wrapped;
    }

    // for each cell
    @Override
    protected boolean renderCell( TableCellRenderer cell, int row, int ixCell, float unscaledRowHeight, float offset, LayoutNode p1,
            LayoutNode p2 )
    {
        // Until a row has wrapped there is no break node to fill.
        if ( !wrapped )
        {
            return true;
        }
        // x where this cell's content starts.
        float position = startX + offset + cell.computeContentWidth();
        LayoutNode np = null;
        // With no start node, a cell whose start plus limitPosition's scaled row width passes
        // maxWidth gets EMPTY without any block search.
        if ( p1 == null && ( position + limitPosition.getRow( row ).scaledWidth( layout.baseScale ) ) > maxWidth )
        {
            np = LayoutNode.EMPTY;
        }
        else
        {
            // search for the first block
            int blockNo = TableCellRenderer.blockIndexOf( p1 );
            // For justified layout, this node names the table, row and cell to the width and break
            // lookups.
            PositionNode sct = justified ? new PositionNode( section, index, row, ixCell ) : null;
            // for each block in the cell
            blocks: while ( blockNo < cell.getBlockCount() )
            {
                LayoutItem child = cell.getBlockLayout( blockNo );
                // if this is the first block, take its position.
                LayoutNode cp1 = LayoutNode.resolve( p1, blockNo, 0 );
                // compute the width of its content block
                float blockWidth = layout.determineTextSpaceWidth( context, cp1, blockNo, child, justified, sct );
                // the block crosses maxWidth: look for a break inside it
                if ( position + blockWidth > maxWidth )
                {
                    LayoutNode ip = null;
                    // Exact class test: ParagraphItem blocks go to findTextBreak and every other
                    // block goes to findTableBreak as a TableItem.
                    if ( child.getClass() == ParagraphItem.class )
                    {
                        ip =
                                layout.findTextBreak( context, (ParagraphItem) child, blockNo, lineIndex, maxWidth, cp1, null, justified, position,
                                        sct );
                    }
                    else
                    {
                        ip = layout.findTableBreak( context, (TableItem) child, blockNo, lineIndex, maxWidth, cp1, justified, position, sct );
                    }
                    // A found break is nested under its block index and ends the loop; with no
                    // break, the block's width is added and the next block is tried.
                    if ( ip != null )
                    {
                        np = new LayoutNode( blockNo, ip );
                        break blocks;
                    }
                }
                position += blockWidth;
                blockNo++;
            }
        }
        // With no break, the cell's node points past its last block; a found break clears fits.
        if ( np == null )
        {
            np = new LayoutNode( cell.getBlockCount() );
        }
        else
        {
            fits = false;
        }
        // A node with column 0 that is blank is stored as a null child.
        np = ( np.column != 0 || !np.isBlank() ) ? np : null;
        breakPosition.addChild( np );
        return true;
    }

    @Override
    protected boolean shouldContinue( TableRow2 tableRow, int rowNo )
    {
        // Either no wrap or every cell fit: the partial node is dropped and the walk goes on.
        if ( !wrapped || fits )
        {
            breakPosition = null;
            return true;
        }
        else
        {

            if ( breakPosition.hasEmptyChild() )
            {
                // rebuild the break position for this row, one child per cell
                ArrayList<TableCellRenderer> rowCells = tableRow.getCells();
                LayoutNode pn = new LayoutNode( rowNo );
                for ( int ixCell = 0; ixCell < rowCells.size(); ixCell++ )
                {
                    // Cells that are not vertically merged get null, and merged ones keep the
                    // child at the same index.
                    if ( !rowCells.get( ixCell ).isVMerged() )
                    {
                        pn.addChild( null );
                    }
                    else
                    {
                        pn.addChild( breakPosition.childAt( ixCell ) );
                    }
                }
                breakPosition = pn;
            }
            if ( breakPosition.isBlank() )
            {
                // a blank break position restarts at the row itself
                breakPosition = new LayoutNode( rowNo );
            }
        }
        // false stops the walk with breakPosition kept for getResult.
        return false;
    }

    @Override
    public Object getResult()
    {
        return breakPosition;
    }
}

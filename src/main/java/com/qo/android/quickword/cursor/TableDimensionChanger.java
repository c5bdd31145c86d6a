/*
 * Applies a chosen column and row count to a table. The first setCellWidth call inserts a new
 * table at the caret and moves the caret into its first cell; later calls resize that same table,
 * found through pendingPosition. The constructor registers forwarding listeners on the selection
 * controller and the text editor, so resets and caret moves call onUpdate on the given
 * PopupSizeListener. removeListeners unregisters them, and it must be called to stop those
 * updates.
 */
package com.qo.android.quickword.cursor;

import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.CursorListener;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.editors.RedrawListener;
import com.qo.android.quickword.editors.TableEditActions;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.logger.Logger2;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;

public final class TableDimensionChanger implements TableEditActions
{
    private final PageControl pageControl;
    
    /**
     * True until the first insert; after that setCellWidth resizes instead.
     */
    private boolean insertMode;
    /**
     * Position of the inserted table's first cell, kept so later calls can resize that table.
     */
    private TextPosition pendingPosition;
    
    private final RedrawListener selectionListener;
    private final CursorListener caretListener;

    public TableDimensionChanger(PageControl pageControl, PopupSizeListener listener, boolean insertTable)
    {
    	this.pageControl = pageControl;
    	this.insertMode = true;
    	
        selectionListener = new ForwardingEditorListener(this, listener);
        pageControl.getSelectionController().addListener(selectionListener);
        
        caretListener = new ForwardingCaretListener(this, listener);
        pageControl.getTextEditor().addListener(caretListener);
    }
    
    public final void removeListeners()
    {
        pageControl.getSelectionController().removeListener(selectionListener);
        pageControl.getTextEditor().removeListener(caretListener);
    }
    
    @Override
    public final void setCellWidth(int width, int height)
    {
        Logger2.debug("TableDimensionChangerListenerImpl.onDimensionChanged   numColumns: " + width + "   numRows: " + height + "   insertMode: " + insertMode);
        // The caret listener is detached while the table changes and re-added at the end, so the
        // cursor moves made here do not call onUpdate.
        pageControl.getTextEditor().removeListener(caretListener);
        if (!insertMode)
        {
            // Resize path: the gesture editor is reset and the table holding pendingPosition is
            // resized. The caret and a new gesture selection are then put back at its first cell.
            pageControl.getGestureEditor().reset();
            MVBaseEditor.resizeTable(
                    PositionNode.getParentTable(pendingPosition, pageControl.getQuickword().getDocumentModel()),
                    width, height, pendingPosition);
            pageControl.getTextEditor().setCursorPosition(pendingPosition);
            pageControl.getGestureEditor().beginSelection(pendingPosition);
        }
        else
        {
            TextPosition searchPos;
            if(pageControl.getSelectionController().hasSelection())
            {
            	// With a selection, the insert goes by its later end; otherwise it goes by the
            	// caret.
            	searchPos = pageControl.getSelectionController().getOrderedPositions()[1];
            }
            else
            {
            	searchPos = pageControl.getTextEditor().getCursorPosition();
            }	
            
            int maxWidth;
            if (insertMode)
            {
            	if (searchPos.hasParent())
            	{
        			TableCellRenderer tableCellRender = (TableCellRenderer) PositionNode.getCellRenderers(searchPos,
        					pageControl.getQuickword().getDocumentModel(), pageControl.getLayoutManager())[1];
        			// maxWidth is in twips. Inside a cell it is the cell's content width with zoom
        			// divided out, minus its left margin and spacing, times 20.
        			maxWidth = (int) ((tableCellRender.computeContentWidth() / Quickword.getInstance().getZoom() 
        					- tableCellRender.scaledLeftMargin(1.0f) - tableCellRender.cellSpacing(1.0f)) * 20.0f);
            	}
            	else
            	{
	                XSectionProperties sectionProps = pageControl.getLayoutManager().getSectionProperties(searchPos);
	                
	                if(Quickword.getInstance().getPageControl().isContinuousMode())
	                {
	                	float zoom = Quickword.getInstance().getZoom();
	                    // In continuous mode the layout manager's getPageIndex gives a width in
	                    // view units, which is divided by zoom and multiplied by 20.
	                    maxWidth = (int) (Quickword.getInstance().getPageControl().
	                            getLayoutManager().getPageIndex(searchPos) / zoom * 20.0f);
	                }
	                else
	                {
	                    // Otherwise it is the section's page width minus its margins, already in
	                    // twips.
	                    maxWidth = sectionProps.getPageWidth() - sectionProps.getLeftMargin() - sectionProps.getRightMargin();
	                }
            	}
            }
            else
            {
                maxWidth = PositionNode.getParentTable(searchPos, pageControl.getQuickword().getDocumentModel()).getTotalWidth();
            }
            XTable tempTable = MVBaseEditor.createTable(width, height, maxWidth);
            if(pageControl.getSelectionController().hasSelection())
            {
                // Any selection is ended before the insert.
                pageControl.getSelectionController().endSelection();    
            }
            TextPosition cursorPosition = pageControl.getTextEditor().getCursorPosition();
            final int DOCUMENT_ITEM_IDX = 0;
            TextPosition tempPos = 
            		new TextPosition(cursorPosition, cursorPosition.getLastItemIdx(), DOCUMENT_ITEM_IDX);
            MVBaseEditor.insertTable(tempPos, tempTable);
            pendingPosition = new TextPosition(0, 0);
            final int TABLE_ITEX_IDX = 0;
            final int ROW_IDX = 0;
            // The inner position points at row 0, cell 0 of the new table, with the newly built
            // pendingPosition as its innermost level.
            TextPosition tempPos2 = new TextPosition(tempPos.getLastItemIdx(), ROW_IDX, TABLE_ITEX_IDX, pendingPosition);
            
            // wrap the new table position into the outer levels of the cursor position
            for (int i = cursorPosition.getDepth() - 2; i >= 0 ; i--)
            {
				// Each outer level of the caret, from depth - 2 down to 0, wraps the position in
				// turn, so the result keeps the caret's own table nesting.
				TextPosition p = new TextPosition(cursorPosition.getItemIdx(i), cursorPosition.getRowIdx(i), 
						cursorPosition.getCellIdx(i), tempPos2);
				tempPos2 = p;
			}
            TextPosition tp = tempPos2;
            pendingPosition = tp;
            // From here on, calls resize instead of inserting.
            insertMode = false;
            pageControl.getTextEditor().setCursorPosition(tp);
        }
        pageControl.getTextEditor().addListener(caretListener);
    }

	@Override
	public final void undo()
	{
        // Undo clears the layout manager's cached layouts through relayout; redo calls
        // onInvalidate.
        pageControl.getLayoutManager().relayout();
	}

	@Override
	public final void redo()
	{
        pageControl.getLayoutManager().onInvalidate();
	}
}

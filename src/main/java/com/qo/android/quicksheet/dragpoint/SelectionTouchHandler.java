/*
 * Turns touch events on a spreadsheet selection into changes of the selection held by the sheet
 * model. On ACTION_DOWN, onTouch hit-tests the drag points owned by a DragPointManager and makes
 * the one that was hit the active handle. On ACTION_MOVE it maps the touch to a row and column and
 * rebuilds the range according to the handle's type and the selection type. It widens ranges over
 * merged regions, steps past hidden rows and columns, and scrolls at a limited rate while the
 * touch is at the viewport edge. On ACTION_UP, finishSelection compares the result with the range
 * saved at the down event, and SelectionListener instances are notified along the way. The
 * non-null activeHandle and the saved lastRange are state shared across the three phases, so a
 * drag only does anything after a down event that hit a handle.
 */
package com.qo.android.quicksheet.dragpoint;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.quicksheet.QSInlineView;
import com.qo.android.quicksheet.InlineRefreshListener;
import com.qo.android.quicksheet.VisibleRange;
import com.qo.android.quicksheet.drawing.ui.Refreshable;
import com.qo.android.quicksheet.freezepane.controller.FreezePaneController;
import com.qo.logger.Logger2;
import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles touch events on a selection. Supports moving the selection and
 * updating the selection by dragging the selection handles.
 */
public class SelectionTouchHandler implements InlineRefreshListener, Refreshable
{
    /**
     * Filled by addListener and walked in insertion order by the two notify methods. A listener
     * added twice is called twice.
     */
    private final List<SelectionListener>	listeners	= new ArrayList<SelectionListener>();

    /**
     * Owns the drag points whose bounds are hit-tested and which become activeHandle. Protected
     * and built in initSheetHelper, so a subclass can supply its own.
     */
    protected DragPointManager				sheetHelper;
    /**
     * The one collaborator used for model access, pixel and index conversion, scrolling and
     * redraws.
     */
    private SheetInputController			sheetView;
    /**
     * Read only by getScrollX and getScrollY, which need setInputListener to have been called
     * first.
     */
    private VisibleRange					inputListener;

    /**
     * Created in initTouchTracker, linked back to this handler, then given the sheet by the
     * constructor.
     */
    protected SelectionHandles				touchTracker;
    /**
     * Non-null exactly while a drag is in progress. It is set on ACTION_DOWN when a handle is hit
     * and cleared in finishSelection, and isDragging, isFillActive and isOffsetActive are all
     * derived from it.
     */
    protected DragPoint						activeHandle;
    /**
     * Read by isInteractionLocked and written by setActive. Volatile, so a write made on one
     * thread is seen by reads on another.
     */
    private volatile boolean				enabled		= true;
    /**
     * Null when there is no frozen pane. ACTION_MOVE then skips the freeze adjustment, but the
     * frozen-viewport branch dereferences it without a check.
     */
    private FreezePaneController			freezePaneController;

    /**
     * Set on every ACTION_DOWN that hits a handle. finishSelection compares the final selection
     * against it and re-applies it when an autofill drag ends unchanged.
     */
    private b								lastRange;

    /**
     * Touch position of the latest move, offsets included, recorded before any freeze pane
     * adjustment and exposed by getTouchX and getTouchY.
     */
    private int								touchX;
    private int								touchY;

    /*
     * Time of the last auto-scroll step. While the user drags a handle to the
     * edge of the screen, scroll steps are made at most once every 250 ms so
     * that the scrolling does not get out of control.
     */
    private long							lastMoveTime;

    /**
     * Construction order matters: the drag point manager and the handles object must exist before
     * setSheet is called on the handles. Both init methods are protected and called here, so an
     * override runs before any subclass constructor body.
     */
    public SelectionTouchHandler( SheetInputController sheetInputController, Context context )
    {
        this.sheetView = sheetInputController;
        // Must precede any use of sheetHelper, including the hit tests in onTouch.
        initSheetHelper( sheetInputController );
        initTouchTracker( context );
        // Needs touchTracker, which initTouchTracker has just assigned.
        touchTracker.setSheet( sheetInputController );
    }

    /**
     * Creates the drag point manager for this sheet and registers it with the sheet model so it
     * receives the model's notifications.
     */
    protected void initSheetHelper( SheetInputController sheetInputController )
    {
        sheetHelper = new DragPointManager( sheetInputController );
        // Without this registration the drag points would not be told about model changes.
        sheetInputController.getSheetModel().addListener( sheetHelper );
    }

    /**
     * Null is ignored, so the notify loops never meet a null entry. No check is made for
     * duplicates.
     */
    public final void addListener( SelectionListener listener )
    {
        if( listener != null )
        {
            listeners.add( listener );
        }
    }

    /**
     * Creates the handles object for the given context and hands it this handler, so it can query
     * the selection geometry.
     */
    protected void initTouchTracker( Context context )
    {
        touchTracker = new SelectionHandles( context );
        // Links the handles back to this handler before the constructor passes them the sheet.
        touchTracker.setSelection( this );
    }

    /**
     * The only writer of inputListener, which the deprecated scroll getters read.
     */
    public final void setInputListener( VisibleRange inputListener )
    {
        this.inputListener = inputListener;
    }

    /**
     * Returns null whenever no drag is in progress.
     */
    public final DragPoint getActiveHandle()
    {
        return activeHandle;
    }

    /** Handles a touch event, with the event position shifted by the given offsets. */
    public final void onTouch( MotionEvent event, int adjustColumn, int adjustRow )
    {
        // getAction() keeps pointer-index bits for secondary pointers, so their down and up
        // actions do not match the cases below and fall to default.
        int action = event.getAction();
        // The event position is shifted into sheet coordinates by the given offsets. For example,
        // x 40 with adjustColumn 100 gives 140; ACTION_MOVE later subtracts the offset back out
        // when a freeze pane is set.
        float touchColumnInputEvent = event.getX() + adjustColumn;
        float touchRowInputEvent = event.getY() + adjustRow;

        switch( action )
        {
            case MotionEvent.ACTION_DOWN:
                // When no handle is hit, activeHandle is left as it was and lastRange is not
                // updated. The saved row and column below are still recorded.
                if( hitsHandle( touchColumnInputEvent, touchRowInputEvent, adjustColumn, adjustRow ) )
                {
                    // Each test checks the bounds of the same drag point it then activates
                    // (hitsBottomHandle tests the right point, and so on). Because the first match
                    // wins, this order decides which handle is taken when bounds overlap.
                    if( hitsBottomHandle( touchColumnInputEvent, touchRowInputEvent, adjustRow ) )
                    {
                        activeHandle = sheetHelper.getRightPoint();
                    }
                    else if( hitsTopHandle( touchColumnInputEvent, touchRowInputEvent, adjustRow ) )
                    {
                        activeHandle = sheetHelper.getLeftPoint();
                    }
                    else if( hitsLeftHandle( touchColumnInputEvent, touchRowInputEvent, adjustColumn ) )
                    {
                        activeHandle = sheetHelper.getTopPoint();
                    }
                    else if( hitsRightHandle( touchColumnInputEvent, touchRowInputEvent, adjustColumn ) )
                    {
                        activeHandle = sheetHelper.getBottomPoint();
                    }
                    else if( hitsSelectHandle( touchColumnInputEvent, touchRowInputEvent ) )
                    {
                        // The select point is bound to the selection as it is at touch-down.
                        // During moves it supplies the fixed top and left corner of the range.
                        activeHandle = sheetHelper.getSelectPoint();
                        SelectPoint selectPoint = (SelectPoint) activeHandle;
                        b selectRange = getCurrentRange();
                        getRectForRange( getCurrentRange() );
                        // Binding must happen before the first ACTION_MOVE, which reads getTop and
                        // getLeft from this point.
                        selectPoint.bindRange( selectRange, sheetView );
                    }
                    else if( hitsStartHandle( touchColumnInputEvent, touchRowInputEvent ) )
                    {
                        activeHandle = sheetHelper.getStartPoint();
                        NullHandle nullHandle = (NullHandle) activeHandle;
                        b startRange = getCurrentRange();
                        getRectForRange( getCurrentRange() );
                        nullHandle.setRange( startRange, sheetView );
                    }
                    else if( hitsFillHandle( touchColumnInputEvent, touchRowInputEvent, adjustColumn, adjustRow ) )
                    {
                        // The autofill drag starts from the current selection. When c() holds for
                        // it and the cell from m() is part of a merged region, the whole merged
                        // region is used as the starting range instead.
                        activeHandle = sheetHelper.getAutofillPoint();
                        b dragRange = new b( getCurrentRange() );
                        // The merged-cell lookup only runs when c() is true; otherwise the
                        // selection is used as copied.
                        if( dragRange.c() )
                        {
                            a activeCell = dragRange.m();
                            if( sheetView.getSheetModel().isMergedCell( activeCell ) )
                            {
                                dragRange = sheetView.getSheetModel().getMergedRegionAt( activeCell );
                            }
                        }

                        getSelectionRect();

                        ( (AutofillPoint) activeHandle ).start( dragRange, sheetView );
                    }

                    // Stored so that finishSelection can tell whether the drag changed anything
                    // and can restore this range when an autofill is cancelled.
                    lastRange = new b( getCurrentRange() );
                }

                // The touch point, cast to int, is saved on every down event, whether or not a
                // handle was hit.
                sheetView.setSavedColumn( (int) touchColumnInputEvent );
                sheetView.setSavedRow( (int) touchRowInputEvent );
                if( isDragging() )
                {
                    b currentRange = sheetView.getSheetModel().getSelection();
                    for( SelectionListener listener : listeners )
                    {
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Selection type is read once per move. Per the branch comments below, 4 is a
                // column selection and 3 a row selection.
                SheetController2 modelWrapper = sheetView.getSheetModel();
                int selectionType = modelWrapper.getSelectionType();

                // Recorded before the freeze adjustment, so getTouchX and getTouchY report the
                // offset-shifted touch, not the pane-local one.
                touchX = (int) touchColumnInputEvent;
                touchY = (int) touchRowInputEvent;

                // Take the freeze pane split into account.
                FreezePaneController freezePaneController = this.freezePaneController;
                // The offsets are removed and replaced by the freeze controller's position for the
                // local point. For example, x 140 with adjustColumn 100 gives a local x of 40; if
                // getRowOffset(40) returns 0, the value used is 40.
                if( freezePaneController != null )
                {
                    float localX = touchColumnInputEvent - adjustColumn;
                    float localY = touchRowInputEvent - adjustRow;

                    // getRowOffset receives the local x and getColumnOffset the local y, and each
                    // result is added back onto that same axis.
                    int adjustXFreeze = freezePaneController.getRowOffset( (int) localX );
                    int adjustYFreeze = freezePaneController.getColumnOffset( (int) localY );

                    // The cast drops the fraction. For example, a local x of 40.7 plus an offset
                    // of 0 becomes 40.
                    touchColumnInputEvent = (int) ( localX + adjustXFreeze );
                    touchRowInputEvent = (int) ( localY + adjustYFreeze );
                }
                // Moves before a handle was hit, or after finishSelection, only record touchX and
                // touchY.
                if( isDragging() )
                {
                    // Row and column indices come from the freeze-adjusted position, so they refer
                    // to the cell under the finger within its pane.
                    int selectedRow = sheetView.toRowIndex( (int) touchRowInputEvent );
                    int selectedColumn = sheetView.toColumnIndex( (int) touchColumnInputEvent );

                    // These three handle types build a whole new range from the touched cell. The
                    // edge handles handled further down adjust a single bound instead.
                    if( activeHandle instanceof AutofillPoint || activeHandle instanceof SelectPoint || activeHandle instanceof NullHandle )
                    {
                        // Left null when no range is built, in which case nothing is applied and
                        // no refresh happens for this move.
                        b autofillRange = null;
                        int activeSheet = modelWrapper.getActiveSheetIndex();

                        if( activeHandle instanceof AutofillPoint )
                        {
                            AutofillPoint autofillPoint = (AutofillPoint) activeHandle;
                            // The fallback: if the new proposal is rejected below, the previous
                            // drag range, passed through C(), is applied again.
                            autofillRange = autofillPoint.getDragRange().C();
                            // The cell-based range from dragTo is grown to cover every merged
                            // region it meets before it is checked.
                            b proposedAutofill = onSelectionChanged( autofillPoint.dragTo( selectedRow, selectedColumn ) );

                            // constrainToDirection receives the C() form of the proposal, not the
                            // grown proposal itself.
                            b normalizedProposal = proposedAutofill.C();
                            autofillPoint.constrainToDirection( normalizedProposal );

                            // The proposal is taken only when it already equals its C() form;
                            // otherwise the previous drag range stays in effect.
                            if( proposedAutofill.equals( normalizedProposal ) )
                            {
                                autofillRange = normalizedProposal;
                            }

                            // The drag range stored on the point is also what the selection is set
                            // to just below, so the two stay equal.
                            autofillPoint.setDragRange( autofillRange );
                        }
                        else if( activeHandle instanceof SelectPoint )
                        {
                            SelectPoint selectPoint = (SelectPoint) activeHandle;
                            int firstRow = selectPoint.getTop();
                            int firstColumn = selectPoint.getLeft();
                            // The range runs from the select point's bound top and left to the
                            // touched cell. For example, top 2, left 1 and a touch on row 5,
                            // column 3 gives new b(2, 1, 5, 3, sheet) before b() and the merge
                            // widening.
                            b selectionRange = new b( firstRow, firstColumn, selectedRow, selectedColumn, activeSheet );
                            selectionRange.b();
                            autofillRange = onSelectionChanged( selectionRange );
                        }
                        else if( activeHandle instanceof NullHandle )
                        {
                            NullHandle nullHandle = (NullHandle) activeHandle;
                            int firstRow = nullHandle.getLastRow();
                            int firstColumn = nullHandle.getLastColumn();
                            // The touched cell is the first corner and the null handle's last row
                            // and column the second, which is the reverse of the SelectPoint case.
                            b fillRange = new b( selectedRow, selectedColumn, firstRow, firstColumn, activeSheet );
                            fillRange.b();
                            autofillRange = onSelectionChanged( fillRange );

                        }

                        // Each successful move both applies the new selection and redraws the
                        // sheet.
                        if( autofillRange != null )
                        {
                            setSelectedRange( autofillRange );
                            sheetView.refreshSheetView();
                        }
                    }
                    else
                    {
                        //
                        // First, check to see if the user has moved the
                        // handle outside the visible region of the screen.
                        // If so, the selection needs to be adjusted and the
                        // screen scrolled to the appropriate position.
                        //
                        if( selectionType == 4 )
                        {
                            // Column selection
                            b draggedRange = getCurrentRange().C();

                            // Column bounds are taken from e() and i() and are written back below
                            // through e() and g().
                            int[] pair = new int[2];
                            pair[0] = draggedRange.e();
                            pair[1] = draggedRange.i();

                            if( activeHandle instanceof LeftDragPoint )
                            {
                                // For example, with bounds [3, 7] a left-point drag to column 1
                                // gives [1, 7], while a drag to column 9 leaves [3, 7], because
                                // the lower bound may not pass the upper one.
                                adjustSelectionBounds( -1, pair, modelWrapper.getMaxColumns(), selectedColumn );
                            }
                            else if( activeHandle instanceof RightEdgeHandle )
                            {
                                adjustSelectionBounds( 1, pair, modelWrapper.getMaxColumns(), selectedColumn );
                            }
                            // Other handle types leave the pair untouched, but the range is still
                            // re-applied and the sheet redrawn.
                            draggedRange.e( pair[0] );
                            draggedRange.g( pair[1] );
                            draggedRange.b();

                            setSelectedRange( draggedRange );
                            sheetView.refreshSheetView();
                        }
                        else if( selectionType == 3 )
                        {
                            // Row selection
                            b draggedRange = getCurrentRange().C();

                            // Row bounds come from d() and f(). BottomEdgeHandle moves the lower
                            // bound and BottomDragPoint the upper one.
                            int[] pair = new int[2];
                            pair[0] = draggedRange.d();
                            pair[1] = draggedRange.f();

                            // The column index is clamped to getMaxRows by adjustSelectionBounds,
                            // so a drag below the sheet ends at the last allowed row.
                            if( activeHandle instanceof BottomEdgeHandle )
                            {
                                adjustSelectionBounds( -1, pair, modelWrapper.getMaxRows(), selectedRow );
                            }
                            else if( activeHandle instanceof BottomDragPoint )
                            {
                                adjustSelectionBounds( 1, pair, modelWrapper.getMaxRows(), selectedRow );
                            }
                            // The bounds may be unchanged here too, yet the selection is applied
                            // and redrawn on every move.
                            draggedRange.d( pair[0] );
                            draggedRange.f( pair[1] );
                            draggedRange.b();

                            setSelectedRange( draggedRange );
                            sheetView.refreshSheetView();
                        }
                        else if( isOutsideViewport( (int) touchColumnInputEvent, (int) touchRowInputEvent ) )
                        {
                            int adjustedXLong = (int) touchColumnInputEvent;
                            int adjustedYLong = (int) touchRowInputEvent;

                            // Decides whether this step may scroll; it stays false when the touch
                            // is still inside the relevant frozen or scrolling area.
                            boolean canMove = false;
                            // When C() holds for the active sheet, the test rectangle is built
                            // from the freeze pane sizes. Four layouts are chosen by whether the
                            // top row and the starting column have data, and freezePaneController
                            // must be set for this branch.
                            if( modelWrapper.getActiveSheet().C() )
                            {
                                Rect frozenViewport = new Rect();
                                FreezePaneController freezePaneCtrl = this.freezePaneController;
                                int topRow = modelWrapper.getRowIndex();
                                int startColumn = modelWrapper.getColumnIndex();

                                // Each rectangle is inset by half the handle sizes, and the touch
                                // is tested with the event offsets removed. For example, a handle
                                // 40 wide and a frozen height of 300 give left 20 and right 280.
                                if( modelWrapper.hasColumnData( startColumn ) && modelWrapper.hasRowData( topRow ) )
                                {
                                    // Both-data layout: the rectangle spans only the frozen
                                    // region, from half a handle in to the frozen extents.
                                    frozenViewport.left = sheetHelper.getLeftPoint().getWidth() / 2;
                                    frozenViewport.top = sheetHelper.getTopPoint().getHeight() / 2;
                                    frozenViewport.right = freezePaneCtrl.getFrozenHeight() - sheetHelper.getRightPoint().getWidth() / 2;
                                    frozenViewport.bottom = freezePaneCtrl.getFrozenWidth() - sheetHelper.getRightPoint().getHeight() / 2;

                                    if( !frozenViewport.contains( adjustedXLong - adjustColumn, adjustedYLong - adjustRow ) )
                                    {
                                        // Outside the rect
                                        canMove = true;
                                    }
                                }
                                else if( modelWrapper.hasRowData( topRow ) )
                                {
                                    // Row-data layout: the rectangle starts after the frozen
                                    // height horizontally and reaches the viewport width.
                                    frozenViewport.left = freezePaneCtrl.getFrozenHeight() + sheetHelper.getLeftPoint().getWidth() / 2;
                                    frozenViewport.top = sheetHelper.getTopPoint().getHeight() / 2;
                                    frozenViewport.right = sheetView.getViewportWidth() - sheetHelper.getRightPoint().getWidth() / 2;
                                    frozenViewport.bottom = freezePaneCtrl.getFrozenWidth() - sheetHelper.getRightPoint().getHeight() / 2;

                                    if( !frozenViewport.contains( adjustedXLong - adjustColumn, adjustedYLong - adjustRow ) )
                                    {
                                        // Outside the rect
                                        canMove = true;
                                    }
                                }
                                else if( modelWrapper.hasColumnData( startColumn ) )
                                {
                                    // Column-data layout: the rectangle starts after the frozen
                                    // width vertically and reaches the viewport height.
                                    frozenViewport.left = sheetHelper.getLeftPoint().getWidth() / 2;
                                    frozenViewport.top = freezePaneCtrl.getFrozenWidth() + sheetHelper.getTopPoint().getHeight() / 2;
                                    frozenViewport.right = freezePaneCtrl.getFrozenHeight() - sheetHelper.getRightPoint().getWidth() / 2;
                                    frozenViewport.bottom = sheetView.getViewportHeight() - sheetHelper.getRightPoint().getHeight() / 2;

                                    if( !frozenViewport.contains( adjustedXLong - adjustColumn, adjustedYLong - adjustRow ) )
                                    {
                                        // Outside the rect
                                        canMove = true;
                                    }
                                }
                                else
                                {
                                    // Neither row nor column has data: the rectangle covers the
                                    // viewport beyond both frozen extents.
                                    frozenViewport.left = freezePaneCtrl.getFrozenHeight() + sheetHelper.getLeftPoint().getWidth() / 2;
                                    frozenViewport.top = freezePaneCtrl.getFrozenWidth() + sheetHelper.getTopPoint().getHeight() / 2;
                                    frozenViewport.right = sheetView.getViewportWidth() - sheetHelper.getRightPoint().getWidth() / 2;
                                    frozenViewport.bottom = sheetView.getViewportHeight() - sheetHelper.getRightPoint().getHeight() / 2;

                                    if( !frozenViewport.contains( adjustedXLong - adjustColumn, adjustedYLong - adjustRow ) )
                                    {
                                        // Outside the rect
                                        canMove = true;
                                    }
                                }
                            }
                            else
                            {
                                // Repeats, with the same values, the test that led into this
                                // branch.
                                canMove = isOutsideViewport( adjustedXLong, adjustedYLong );
                            }

                            // Any step that passes here can still be dropped by the time throttle.
                            if( canMove )
                            {
                                // For example, with the last step at t = 1000 ms, a move at 1200
                                // is ignored and one at 1260 is processed, after which
                                // lastMoveTime becomes about 1260.
                                if( System.currentTimeMillis() - lastMoveTime > 250L )
                                {
                                    // Start with the current selection range.
                                    b selectionRange = getCurrentRange();

                                    // Get the rectangle which defines the
                                    // dragpoint
                                    // This is based on the size of the selection
                                    // and the size of the dragpoint
                                    Rect currentRect = getSelectionRect();
                                    // The hit bounds are narrowed to the inner cells of a
                                    // multi-cell selection, so touching near the inner edge
                                    // shrinks the range instead of growing it.
                                    Rect largerRect = computeHandleBounds( activeHandle, currentRect );

                                    // A touch inside the handle's own bounds moves the bound
                                    // inward; any other touch extends the range outward.
                                    if( activeHandle.hitTest( touchColumnInputEvent, touchRowInputEvent, currentRect, largerRect ) )
                                    {
                                        moveSelection( touchColumnInputEvent, touchRowInputEvent );
                                    }
                                    else
                                    {
                                        extendSelection( touchColumnInputEvent, touchRowInputEvent );
                                    }

                                    // selectionRange was read before the move or extend call. It
                                    // is applied here, and its bounds pick the scroll target
                                    // below.
                                    setSelectedRange( selectionRange );

                                    // Scroll as specified by moving
                                    // selection endpoints.
                                    if( activeHandle instanceof LeftDragPoint )
                                    {
                                        // Each edge handle scrolls to the bound it controls: left
                                        // to e(), bottom edge to d(), right edge to i(), bottom
                                        // point to f(). The other handle types do not scroll.
                                        sheetView.scrollToColumn( selectionRange.e() );
                                    }
                                    else if( activeHandle instanceof BottomEdgeHandle )
                                    {
                                        sheetView.scrollToRow( selectionRange.d() );
                                    }
                                    else if( activeHandle instanceof RightEdgeHandle )
                                    {
                                        sheetView.scrollToColumn( selectionRange.i() );
                                    }
                                    else if( activeHandle instanceof BottomDragPoint )
                                    {
                                        sheetView.scrollToRow( selectionRange.f() );
                                    }
                                    else if( activeHandle instanceof SelectPoint || activeHandle instanceof NullHandle )
                                    {
                                    }
                                    else if( activeHandle instanceof AutofillPoint )
                                    {
                                    }

                                    // The redraw happens only on steps that passed the throttle.
                                    sheetView.refreshSheetView();

                                    // Stamped after the step, so the 250 ms gap is measured from
                                    // the end of the previous scroll step.
                                    lastMoveTime = System.currentTimeMillis();
                                }
                            }
                        }
                        else
                        {
                            // Valid range point selected
                            Rect currentRect = getSelectionRect();
                            // Computed as in the scroll path, but here the step is applied on
                            // every move event.
                            Rect largerRect = computeHandleBounds( activeHandle, currentRect );

                            // isPastEdge is checked first, so a touch beyond the handle's edge
                            // always extends. hitTest is consulted only otherwise, and when
                            // neither holds nothing changes.
                            if( activeHandle.isPastEdge( touchColumnInputEvent, touchRowInputEvent ) )
                            {
                                extendSelection( touchColumnInputEvent, touchRowInputEvent );
                            }
                            else if( activeHandle.hitTest( touchColumnInputEvent, touchRowInputEvent, currentRect, largerRect ) )
                            {
                                moveSelection( touchColumnInputEvent, touchRowInputEvent );
                            }
                        }
                    }
                }
                // Listeners hear every move of an active drag, including moves that changed
                // nothing.
                if( isDragging() )
                {
                    notifyListenersUpdate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Only a drag started by a handle hit is completed; a plain tap skips
                // finishSelection.
                if( isDragging() )
                {
                    // Only the autofill handle acts on release, by applying its fill before the
                    // selection is finished.
                    if( activeHandle instanceof AutofillPoint )
                    {
                        ( (AutofillPoint) activeHandle ).applyAutofill();
                    }
                    else if( activeHandle instanceof SelectPoint )
                    {
                    }
                    else if( activeHandle instanceof NullHandle )
                    {

                    }
                    // Clears activeHandle, so later moves are ignored until another down event
                    // hits a handle.
                    finishSelection();
                }
                // Sent on every up event, whether or not a drag took place.
                notifyListenersReleased();
                break;

            default:
                break;// Do nothing for other action
        }
    }

    /**
     * Listeners are called with no arguments, in the order they were added.
     */
    private void notifyListenersUpdate()
    {
        SheetController2 controller = sheetView.getSheetModel();
        b currentRange = controller.getSelection();

        // Called after each move of an active drag, once the new selection is in the model.
        for( SelectionListener listener : listeners )
        {
            listener.onSelectionMoved();
        }
    }

    /**
     * Called on every ACTION_UP, after finishSelection when a drag was active.
     */
    private void notifyListenersReleased()
    {
        b currentRange = sheetView.getSheetModel().getSelection();
        for( SelectionListener listener : listeners )
        {
            listener.onSelectionReleased();
        }
    }

    /**
     * Both getters return values from the latest ACTION_MOVE; before any move they return 0.
     */
    public final int getTouchX()
    {
        return touchX;
    }

    public final int getTouchY()
    {
        return touchY;
    }

    /**
     * Adjust the selection lower or upper bound as the user drags the bound
     * handle.
     *
     * @param lowerBound
     *            Negative if the lower bound is being modified, positive if
     *            the upper bound is being modified
     * @param pair
     *            The original selection bounds as a length-2 array and returned
     *            updated bounds
     * @param maxCol
     *            The maximum value for the index
     * @param index
     *            The column or row index for the drag point that moved
     */
    private static void adjustSelectionBounds( int lowerBound, int[] pair, int maxCol, int index )
    {
        // The index is clamped into [0, maxCol] first. For example, -3 becomes 0, and 120 with
        // maxCol 100 becomes 100.
        if( index < 0 )
        {
            // Negative index
            index = 0;
        }

        if( index > maxCol )
        {
            // Past the maximum
            index = maxCol;
        }

        // A pair of the wrong size is only logged and is left as it was.
        if( pair.length != 2 )
        {
            // Internal error
            Logger2.error( "Wrong coords size" );
        }
        else
        {
            int firstValue = pair[0];
            int secondValue = pair[1];

            // Reversed bounds are also only logged and left unchanged, so callers must supply the
            // lower bound first.
            if( firstValue > secondValue )
            {
                // Internal error
                Logger2.error( "Wrong coords orientation" );
            }
            else
            {
                // A lowerBound of 0 changes neither bound. For example, with [3, 7], lowerBound 1
                // and index 5 the pair becomes [3, 5], while index 2 leaves it unchanged.
                if( lowerBound < 0 )
                {
                    // Moving the lower bound; it may not pass the upper bound
                    if( index <= secondValue )
                    {
                        firstValue = index;
                    }
                }
                else if( lowerBound > 0 )
                {
                    // Moving the upper bound; it may not pass the lower bound
                    if( index >= firstValue )
                    {
                        secondValue = index;
                    }
                }

                // The result goes back into the caller's array, which is how the updated bounds
                // are returned.
                pair[0] = firstValue;
                pair[1] = secondValue;
            }
        }
    }

    /**
     * Grows the range through the active handle, widens it over merged regions, steps outward past
     * hidden rows or columns, and then applies and redraws. The event coordinates are not read.
     */
    private void extendSelection( float eventX, float eventY )
    {

        b range = getCurrentRange();
        // The active handle decides how the range grows; this method only post-processes its
        // result.
        b updatedRange = activeHandle.extendRange( range );
        // Merged regions touched by the grown range are pulled in before the hidden-entry steps.
        updatedRange = onSelectionChanged( updatedRange );

        b autoSelectionRange = new b( updatedRange );

        SheetController2 model = sheetView.getSheetModel();

        // Edge handles step outward. Left moves further left and the right edge further right, the
        // bottom edge up and the bottom point down, until isColumnHidden or isRowHidden reports
        // the entry visible.
        if( activeHandle instanceof LeftDragPoint )
        {
            int col = autoSelectionRange.e();
            // For example, with the left edge on column 5 and columns 5 and 4 hidden, the loop
            // stops at column 3 and writes it through e().
            while( model.isColumnHidden( col ) )
            {
                col--;
                autoSelectionRange.e( col );
            }
        }
        else if( activeHandle instanceof RightEdgeHandle )
        {
            int col = autoSelectionRange.i();
            while( model.isColumnHidden( col ) )
            {
                col++;
                autoSelectionRange.g( col );
            }
        }
        else if( activeHandle instanceof BottomEdgeHandle )
        {
            int row = autoSelectionRange.d();
            while( model.isRowHidden( row ) )
            {
                row--;
                autoSelectionRange.d( row );
            }
        }
        else if( activeHandle instanceof BottomDragPoint )
        {
            int row = autoSelectionRange.f();
            while( model.isRowHidden( row ) )
            {
                row++;
                autoSelectionRange.f( row );
            }
        }
        else if( activeHandle instanceof SelectPoint )
        {
            // SelectPoint and AutofillPoint also step past hidden entries, writing each stepped
            // value through the setters shown.
            int column = autoSelectionRange.i();
            while( model.isColumnHidden( column ) )
            {
                column++;
                autoSelectionRange.g( column );
                autoSelectionRange.f( column );
            }
        }
        else if( activeHandle instanceof AutofillPoint )
        {
            // The autofill case steps rows upward and then columns to the right, in two separate
            // loops.
            int startRow = autoSelectionRange.d();
            while( model.isRowHidden( startRow ) )
            {
                startRow--;
                autoSelectionRange.d( startRow );
                autoSelectionRange.e( startRow );
            }

            int startCol = autoSelectionRange.i();
            while( model.isColumnHidden( startCol ) )
            {
                startCol++;
                autoSelectionRange.g( startCol );
                autoSelectionRange.f( startCol );
            }
        }

        // Extends apply and redraw immediately; the throttled caller re-applies its own range
        // afterwards.
        setSelectedRange( autoSelectionRange );
        sheetView.refreshSheetView();
    }

    /**
     * Shrinks the range through the active handle and pushes its edges off merged regions it
     * meets. It then steps inward past hidden rows or columns and applies the result.
     */
    private void moveSelection( float eventX, float eventY )
    {
        b range = getCurrentRange();

        // The handle decides how the range shrinks; the event position is not used.
        b updatedRange = activeHandle.shrinkRange( range );
        b autoSelectionRange = new b( updatedRange );

        // Merged ranges are read from the active sheet, and a null list skips the merge
        // adjustment.
        List<b> mergedRanges = sheetView.getSheetModel().getMergedRangesIn( sheetView.getSheetModel().getActiveSheetIndex() );
        if( mergedRanges != null )
        {
            for( b mergedRange : mergedRanges )
            {
                // Each merged range is shifted down by one on all four coordinates before
                // comparing, which is the same shift onSelectionChanged uses.
                b adjustedRange = new b( mergedRange.d() - 1, mergedRange.e() - 1, mergedRange.f() - 1,
                                         mergedRange.i() - 1, updatedRange.j() );

                // Only merged ranges for which b() holds against the working range change its
                // edges.
                if( autoSelectionRange.b( adjustedRange ) )
                {
                    // Top edge: if the range also reaches below the merged bottom, the top moves
                    // just past it; otherwise it moves up one. For example, merged rows 4 to 6 and
                    // a range from 5 to 9 gives a top of 7, while a range from 5 to 6 gives 4.
                    if( autoSelectionRange.d() > adjustedRange.d() )
                    {
                        if( autoSelectionRange.f() > adjustedRange.f() )
                        {
                            autoSelectionRange.d( adjustedRange.f() + 1 );
                        }
                        else
                        {
                            autoSelectionRange.d( autoSelectionRange.d() - 1 );
                        }
                    }

                    // Bottom edge, mirrored: the bottom moves just above the merged top, or else
                    // down one.
                    if( autoSelectionRange.f() < adjustedRange.f() )
                    {
                        if( autoSelectionRange.d() < adjustedRange.d() )
                        {
                            autoSelectionRange.f( adjustedRange.d() - 1 );
                        }
                        else
                        {
                            autoSelectionRange.f( autoSelectionRange.f() + 1 );
                        }
                    }

                    // Left and right edges follow the same rules on columns, with g() used to set
                    // the right bound.
                    if( autoSelectionRange.e() > adjustedRange.e() )
                    {
                        if( autoSelectionRange.i() > adjustedRange.i() )
                        {
                            autoSelectionRange.e( adjustedRange.i() + 1 );
                        }
                        else
                        {
                            autoSelectionRange.e( autoSelectionRange.e() - 1 );
                        }
                    }

                    if( autoSelectionRange.i() < adjustedRange.i() )
                    {
                        if( autoSelectionRange.e() < adjustedRange.e() )
                        {
                            autoSelectionRange.g( adjustedRange.e() - 1 );
                        }
                        else
                        {
                            autoSelectionRange.g( autoSelectionRange.i() + 1 );
                        }
                    }

                }
            }
        }
        range = new b( autoSelectionRange );

        SheetController2 model = sheetView.getSheetModel();

        // The hidden-entry steps run inward here, opposite to extendSelection. The left edge moves
        // right and the right edge left, the bottom edge down and the bottom point up.
        if( activeHandle instanceof LeftDragPoint )
        {
            int col = range.e();
            while( model.isColumnHidden( col ) )
            {
                col++;
                range.e( col );
            }
        }
        else if( activeHandle instanceof RightEdgeHandle )
        {
            int col = range.i();
            while( model.isColumnHidden( col ) )
            {
                col--;
                range.g( col );
            }
        }
        else if( activeHandle instanceof BottomEdgeHandle )
        {
            int row = range.d();
            while( model.isRowHidden( row ) )
            {
                row++;
                range.d( row );
            }
        }
        else if( activeHandle instanceof BottomDragPoint )
        {
            int row = range.f();
            while( model.isRowHidden( row ) )
            {
                row--;
                range.f( row );
            }
        }
        else if( activeHandle instanceof SelectPoint )
        {

        }

        // The adjusted range replaces the model selection and the sheet is redrawn.
        setSelectedRange( range );
        sheetView.refreshSheetView();

    }

    /**
     * Every selection write in this class goes through here, except the cancel path in
     * finishSelection, which calls applySelection directly.
     */
    protected void setSelectedRange( b range )
    {
        sheetView.getSheetModel().applySelection( range );
    }

    /**
     * Returns a range grown to the bounding box of itself and every merged region it meets. When
     * u() or t() holds for the input, the input is returned untouched.
     */
    private b onSelectionChanged( b selection )
    {
        b returnRange = selection;
        // A null merged list gives back a new range with the same bounds as the input, not the
        // input itself.
        if( !selection.u() && !selection.t() )
        {
            b convertedSelection = new b( selection );
            List<b> mergeRanges = sheetView.getSheetModel().getMergedRangesIn( sheetView.getSheetModel().getActiveSheetIndex() );
            if( mergeRanges != null )
            {
                for( b oneMergedRange : mergeRanges )
                {
                    // Merged ranges are shifted by one on all coordinates, as in moveSelection,
                    // and carry the selection's j() value.
                    b originalRange = new b( oneMergedRange.d() - 1, oneMergedRange.e() - 1, oneMergedRange.f() - 1,
                                             oneMergedRange.i() - 1, selection.j() );
                    // Tested against the already-grown range, so a merged region earlier in the
                    // list can be pulled in only if an earlier union reached it.
                    if( convertedSelection.b( originalRange ) )
                    {
                        // For example, rows 2 to 3 in column 1 meeting shifted merged rows 3 to 5
                        // in columns 0 to 2 gives rows 2 to 5 and columns 0 to 2.
                        int topRow = Math.min( convertedSelection.d(), originalRange.d() );
                        int endRow = Math.max( convertedSelection.f(), originalRange.f() );
                        int leftColumn = Math.min( convertedSelection.e(), originalRange.e() );
                        int rightColumn = Math.max( convertedSelection.i(), originalRange.i() );
                        convertedSelection = new b( topRow, leftColumn, endRow, rightColumn, selection.j() );
                    }
                }
            }
            // Merging only ever grows the selection; no bound moves inward here.
            returnRange = convertedSelection;
        }

        return returnRange;
    }

    /**
     * Is the specified point outside the viewport of the sheet?
     *
     * @param adjustedXLong
     *            The x-coordinate of the point being tested
     * @param adjustedYLong
     *            The y-coordinate of the point being tested
     *
     * @return True if the point is outside of the viewport
     */
    private boolean isOutsideViewport( int adjustedXLong, int adjustedYLong )
    {
        // The viewport is inset by half the handle sizes. For example, a width of 800 and handles
        // 40 wide give left 20 and right 780.
        Rect viewportRect = new Rect();

        // Rect.contains treats right and bottom as exclusive and reports false for an empty
        // rectangle, so on a very small viewport every point counts as outside.
        viewportRect.left = sheetHelper.getLeftPoint().getWidth() / 2;
        viewportRect.right = sheetView.getViewportWidth() - sheetHelper.getRightPoint().getWidth() / 2;

        viewportRect.top = sheetHelper.getTopPoint().getHeight() / 2;
        viewportRect.bottom = sheetView.getViewportHeight() - sheetHelper.getRightPoint().getHeight() / 2;

        // The point is shifted by the sheet view offsets before the test.
        return !viewportRect.contains( adjustedXLong - sheetView.getHorizontalScrollOffset(), adjustedYLong - sheetView.getVerticalScrollOffset() );
    }

    /**
     * Complete the selection operation.
     */
    protected void finishSelection()
    {
        // Read before activeHandle is cleared, while the drag's last applied range is still
        // current.
        final b currentRange = getCurrentRange();
        // The selection type is touched only when the drag changed the range. lastRange is always
        // set here, because it is recorded on the down event that made the drag active.
        if( !lastRange.equals( currentRange ) )
        {
            SheetController2 modelWrapper = sheetView.getSheetModel();
            // Types 4 and 3 are set to the value they already have; any other type becomes 2.
            if( modelWrapper.getSelectionType() == 4 )
            {
                // Switch to a column selection
                modelWrapper.setSelectionType( 4 );
            }
            else if( modelWrapper.getSelectionType() == 3 )
            {
                // Switch to a row selection
                modelWrapper.setSelectionType( 3 );
            }
            else
            {
                // Switch to a cell selection
                modelWrapper.setSelectionType( 2 );
            }
        }

        // An autofill drag that reports no change through isChanged is treated as cancelled.
        boolean cacncelFill = false;
        if( activeHandle instanceof AutofillPoint )
        {
            cacncelFill = true;
            AutofillPoint autofillPoint = (AutofillPoint) activeHandle;
            if( autofillPoint.isChanged() )
            {
                cacncelFill = false;
            }
        }

        // Cleared before the restore below, so code reacting to those model updates already sees
        // isDragging() as false.
        activeHandle = null;
        // The cancel path applies two single-cell selections on lastRange's j() value, then
        // lastRange itself.
        if( cacncelFill )
        {
            // Cancel filling.
            sheetView.getSheetModel().applySelection( new b( 0, 0, 0, 0, lastRange.j() ) );
            // Applied directly on the model rather than through setSelectedRange, so overrides of
            // that method do not see these writes.
            sheetView.getSheetModel().applySelection( new b( 1, 1, 1, 1, lastRange.j() ) );

            // Ends with the model holding the range recorded at touch-down.
            sheetView.getSheetModel().applySelection( lastRange );
        }
        // A redraw follows every finish, changed or not.
        sheetView.refreshSheetView();
    }

    /**
     * True from a handle hit on ACTION_DOWN until finishSelection runs.
     */
    public final boolean isDragging()
    {
        return activeHandle != null;
    }

    /**
     * True only during an autofill drag.
     */
    public final boolean isFillActive()
    {
        return activeHandle != null && ( activeHandle instanceof AutofillPoint );
    }

    /**
     * True during a drag of the select point or the start point's NullHandle, the two handles that
     * build ranges from a fixed corner.
     */
    public final boolean isOffsetActive()
    {
        return activeHandle != null && ( activeHandle instanceof NullHandle || activeHandle instanceof SelectPoint );
    }

    /**
     * Same seven tests as the ACTION_DOWN dispatch, so a true result always matches one of its
     * branches and sets activeHandle and lastRange.
     */
    public final boolean hitsHandle( float eventX, float eventY, int expandX, int expandY )
    {
        return hitsTopHandle( eventX, eventY, expandY ) || hitsBottomHandle( eventX, eventY, expandY )
               || hitsLeftHandle( eventX, eventY, expandX ) || hitsRightHandle( eventX, eventY, expandX ) || hitsSelectHandle( eventX, eventY )
               || hitsStartHandle( eventX, eventY ) || hitsFillHandle( eventX, eventY, expandX, expandY );
    }

    /**
     * For column selections the vertical offset is taken back out, because the handle bounds there
     * are not shifted by it. For example, eventY 540 with expandY 500 is tested at 40.
     */
    private boolean hitsTopHandle( float eventX, float eventY, int expandY )
    {
        if( sheetView.getSheetModel().getSelectionType() == 4 )
        {
            // Only the y coordinate is adjusted, and the x offset is kept.
            return sheetHelper.getLeftPoint().getBounds().contains( (int) eventX, (int) eventY - expandY );
        }

        return sheetHelper.getLeftPoint().getBounds().contains( (int) eventX, (int) eventY );
    }

    private boolean hitsBottomHandle( float eventX, float eventY, int expandY )
    {
        if( sheetView.getSheetModel().getSelectionType() == 4 )
        {
            return sheetHelper.getRightPoint().getBounds().contains( (int) eventX, (int) eventY - expandY );
        }

        return sheetHelper.getRightPoint().getBounds().contains( (int) eventX, (int) eventY );
    }

    /**
     * For row selections the horizontal offset is removed instead, and y is tested as given.
     */
    private boolean hitsLeftHandle( float eventX, float eventY, int expandX )
    {
        if( sheetView.getSheetModel().getSelectionType() == 3 )
        {
            return sheetHelper.getTopPoint().getBounds().contains( (int) eventX - expandX, (int) eventY );
        }

        return sheetHelper.getTopPoint().getBounds().contains( (int) eventX, (int) eventY );
    }

    /**
     * No offset adjustment for this handle in any selection type.
     */
    private boolean hitsSelectHandle( float eventX, float eventY )
    {
        DragPoint dragPoint = sheetHelper.getSelectPoint();
        return dragPoint.getBounds().contains( (int) eventX, (int) eventY );
    }

    /**
     * Tested as given, like the select point.
     */
    private boolean hitsStartHandle( float eventX, float eventY )
    {
        DragPoint dragPoint = sheetHelper.getStartPoint();
        return dragPoint.getBounds().contains( (int) eventX, (int) eventY );
    }

    /**
     * Protected so a subclass can change the fill handle hit area; it is also used by hitsHandle.
     */
    protected boolean hitsFillHandle( float eventX, float eventY, int expandX, int expandY )
    {
        // Column selections drop the vertical offset, row selections the horizontal one, and other
        // types test the point as given.
        if( sheetView.getSheetModel().getSelectionType() == 4 )
        {
            return sheetHelper.getAutofillPoint().getBounds().contains( (int) eventX, (int) eventY - expandY );
        }
        else if( sheetView.getSheetModel().getSelectionType() == 3 )
        {
            return sheetHelper.getAutofillPoint().getBounds().contains( (int) eventX - expandX, (int) eventY );
        }

        return sheetHelper.getAutofillPoint().getBounds().contains( (int) eventX, (int) eventY );
    }

    /**
     * Same rule as hitsLeftHandle, applied to the bottom drag point's bounds.
     */
    private boolean hitsRightHandle( float eventX, float eventY, int expandX )
    {
        if( sheetView.getSheetModel().getSelectionType() == 3 )
        {
            return sheetHelper.getBottomPoint().getBounds().contains( (int) eventX - expandX, (int) eventY );
        }

        return sheetHelper.getBottomPoint().getBounds().contains( (int) eventX, (int) eventY );
    }

    /**
     * Computes the bounds used to test whether the drag point was hit. When
     * the selection spans more than one column or row, the bounds are
     * narrowed to the inner cells along that direction.
     *
     * @param dragPoint
     *            The edge where the determination will be made
     * @param currentRect
     *            The selection range rectangle
     *
     * @return The rectangle computed by the drag point from the given bounds
     */
    private Rect computeHandleBounds( DragPoint dragPoint, Rect currentRect )
    {
        // Starts from the whole selection rectangle; each axis is narrowed below only when the
        // selection spans more than one cell on it.
        int left = currentRect.left;
        int top = currentRect.top;
        int right = currentRect.right;
        int bottom = currentRect.bottom;

        // The clamped range provides the indices converted to pixels.
        b selectionRange = getCurrentRange().B();
        b clampedSelection = sheetView.clampSelection( selectionRange );

        // For example, with e() 2, i() 5 and k() above 1, left becomes the start pixel of column 3
        // and right the start pixel of column 5.
        if( clampedSelection.k() > 1 )
        {
            left = sheetView.columnStartPixel( clampedSelection.e() + 1 );
            right = sheetView.columnStartPixel( clampedSelection.i() );
        }

        // Rows follow the same rule using d(), f() and l().
        if( clampedSelection.l() > 1 )
        {
            top = sheetView.rowStartPixel( clampedSelection.d() + 1 );
            bottom = sheetView.rowStartPixel( clampedSelection.f() );
        }

        // The drag point gets both the narrowed edges and the full rectangle and decides the final
        // hit area itself.
        return dragPoint.adjustRect( left, top, right, bottom, currentRect );
    }

    /**
     * Uses caller-supplied offsets instead of the sheet view's scroll offsets.
     */
    public final Rect getRectOffset( int startColumn, int startRow )
    {
        b range = getCurrentRange();
        return computeRangeRect( range, startColumn, startRow );
    }

    /**
     * Uses the current scroll offsets of the sheet view.
     */
    public final Rect getSelectionRect()
    {
        return getRectForRange( getCurrentRange() );
    }

    /**
     * @param range
     *            The cell range.
     * @param startColumn
     *            The column offset value.
     * @param startRow
     *            The row offset value.
     * @return The rectangle covered by the range.
     */
    private Rect computeRangeRect( b range, int startColumn, int startRow )
    {
        // The offsets are subtracted for the pixel arithmetic and added back at the end. For a
        // plain range the net horizontal result is columnStartPixel(e()).
        Rect rect;
        // When c() holds, the bounds of the cell from m() are taken from the sheet view instead of
        // the range's pixel edges.
        if( range.c() )
        {
            a topLeft = range.m();
            rect = sheetView.computeCellBounds( topLeft, true, startColumn, startRow );
        }
        else
        {
            // The range is passed through B() and a(), then clamped, before its indices are turned
            // into pixels.
            b bounds = range.B().a();
            b clampedBounds = sheetView.clampSelection( bounds );
            // Right and bottom use the start pixel of the next column and row, so the rectangle
            // ends where the range ends.
            int left = sheetView.columnStartPixel( clampedBounds.e() ) - startColumn;
            int top = sheetView.rowStartPixel( clampedBounds.d() ) - startRow;
            int right = sheetView.columnStartPixel( clampedBounds.i() + 1 ) - startColumn;
            int bottom = sheetView.rowStartPixel( clampedBounds.f() + 1 ) - startRow;
            // Row and column selections span the full viewport on their other axis.
            if( sheetView.getSheetModel().getSelectionType() == 4 )
            {
                // Column selection
                top = 0;
                // After the final offset shift this edge moves too. For example, a vertical offset
                // of 300 and a viewport height of 800 give top 300 and bottom 1100.
                bottom = sheetView.getViewportHeight();
            }
            else if( sheetView.getSheetModel().getSelectionType() == 3 )
            {
                // Row selection
                left = 0;
                right = sheetView.getViewportWidth();
            }
            // Built in offset-removed coordinates, the same space as the cell-bounds branch.
            rect = new Rect( left, top, right, bottom );
        }

        // Shift back by the offsets
        rect.offset( startColumn, startRow );
        // Returned in the same coordinate space as the touch positions that onTouch tests.
        return rect;
    }

    /**
     * Both hit-bound helpers and the ACTION_DOWN handling call this with the sheet view's current
     * scroll offsets.
     */
    public final Rect getRectForRange( b range )
    {
        int startColumn = sheetView.getHorizontalScrollOffset();
        int startRow = sheetView.getVerticalScrollOffset();
        return computeRangeRect( range, startColumn, startRow );
    }

    /**
     * Every read of the selection in this class goes through this protected method, except the
     * reads in resetToCurrent, the notify methods and touch-down.
     */
    protected b getCurrentRange()
    {
        // Return the current selection range
        return sheetView.getSheetModel().getSelection();
    }

    /**
     * Reports true only when an edit view exists and is not VISIBLE; a null edit view gives false.
     */
    public boolean isViewHidden()
    {
        boolean returnValue = false;
        QSInlineView view = sheetView.getQuicksheet().getWorkbookController().getCellEditor().getEditView();
        // getCellEditor() is dereferenced without a null check here, unlike in
        // isInteractionLocked.
        if( view != null )
        {
            if( view.getVisibility() != android.view.View.VISIBLE )
            {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * @return the scrollX
     * @deprecated
     */
    @Deprecated
    public final int getScrollX()
    {
        // Requires setInputListener to have been called, otherwise inputListener is null.
        return inputListener.getHorizontalScrollOffset();
    }

    /**
     * @return the scrollY
     * @deprecated
     */
    @Deprecated
    public final int getScrollY()
    {
        // Same precondition as getScrollX.
        return inputListener.getVerticalScrollOffset();
    }

    /**
     * Reset the selection state to the current selection.
     */
    public final void resetToCurrent()
    {
        // The model selection is wrapped in a new range before it is handed to updateRange.
        b current = new b( sheetView.getSheetModel().getSelection() );
        updateRange( current );
    }

    /**
     * Public and overridable; it lays out the drag points for the given range, which moves their
     * hit bounds.
     */
    public void updateRange( b range )
    {
        // Update the drag points for the range
        sheetHelper.updateLayout( range );
    }

    /**
     * Gives callers the same drag points that onTouch hit-tests and activates.
     */
    public final DragPointManager getSelectionHelper()
    {
        return sheetHelper;
    }

    /**
     * The handles object built in initTouchTracker.
     */
    public final SelectionHandles getTouchTracker()
    {
        return touchTracker;
    }

    /**
     * Marks the handles dirty instead of rebuilding them.
     */
    public final void resetTouchTracker()
    {
        touchTracker.markDirty();
    }

    /**
     * Locked when disabled, while the cell editor is editing, or while the drawing layer is
     * active; any one of these is enough.
     */
    public final boolean isInteractionLocked()
    {
        // A missing inline editor or drawing layer does not lock interaction.
        return !enabled || ( sheetView.getQuicksheet().getWorkbookController().getCellEditor() != null && sheetView.getQuicksheet().getWorkbookController().getCellEditor().isEditing() )
               || ( sheetView.getQuicksheet().getWorkbookController().getDrawingLayer() != null && sheetView.getQuicksheet().getWorkbookController().getDrawingLayer().isActive() );
    }

    /** The frozen panes the touches are shifted by; null while the sheet has none. */
    public final void setFreezePaneController( FreezePaneController freezePaneController )
    {
        // Read again on each move, so changing it mid-drag affects the next ACTION_MOVE.
        this.freezePaneController = freezePaneController;
    }

    /**
     * Only enabling triggers a redraw; disabling just flips the flag read by isInteractionLocked.
     */
    public final void setActive( boolean isEnabled )
    {
        this.enabled = isEnabled;
        // postInvalidate may be called from any thread, since it queues the redraw on the view's
        // UI thread.
        if( isEnabled )
        {
            sheetView.getQuicksheet().getWorkbookController().getSheetView().postInvalidate();
        }
    }

    /**
     * Required by Refreshable; this handler keeps no state that needs redrawing on refresh.
     */
    @Override
    public final void refresh()
    {
        // Nothing to do.
    }

    /**
     * Required by InlineRefreshListener; inline editor refreshes do not affect the drag state.
     */
    @Override
    public final void onInlineEditorRefreshed()
    {
        // Nothing to do.
    }

}

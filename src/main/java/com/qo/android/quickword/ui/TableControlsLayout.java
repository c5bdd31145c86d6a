/*
 * Builds, places, draws and routes touches for the on-screen controls of the table that holds the
 * editor's text position. buildAllControls creates one sprite per handle, with a select and a
 * resize handle for each row and for each cell of the cursor's row. layoutControls hides every
 * sprite and then uses the two LineWalker subclasses to position and show the ones that apply.
 * draw paints the selection, the frame, the guide lines and the sprites, and it records the
 * container offset. dispatchTouch subtracts that offset from incoming touches, and createHandler
 * picks the gesture for the touched sprite. tableBounds is shared state, rewritten by both
 * layoutControls and draw and read by the walkers.
 */
package com.qo.android.quickword.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.ZoomController;
import com.qo.android.quickword.cursor.DocumentView;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.editors.EditorCallback2;
import com.qo.android.quickword.editors.TableControlsManager;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.layout.LineWalker;
import com.qo.android.quickword.layout.TableCellRenderer;
import com.qo.android.quickword.layout.TableItem;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.Objects;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Sprites must exist before layout, so the constructor calls buildAllControls before
 * layoutControls.
 */
public final class TableControlsLayout extends TouchDispatcher
{
    /**
     * Padding between the table and the outer boundary for the table controls, in pixels.
     */
    private final int padding;

    /**
     * Size of the handles.
     */
    private final int handleSize;

    /**
     * Displacement between the handles.
     */
    final int handleSpacing;

    /**
     * The paint that has to be drawn on the top of the selected cells.
     */
    static Paint selectionPaint;

    /**
     * The dashed paint used to mark selected rows/columns.
     */
    private static Paint dashedPaint;

    /**
     * The paint used to draw the guide lines of the resize handles.
     */
    private static Paint borderPaint;

    /**
     * The container offset of the last drawing. Used to translate touch events (see {@link #dispatchTouch(android.view.MotionEvent, android.view.MotionEvent)}).
     * */
    private float touchX,
        touchY;

    /**
     * The distance within which a dragged border snaps to the closest cell border.
     */
    static int dragThreshold = 5;

    /**
     * The (padded) rectangle of the table in the current display coordinates.
     */
    Rect tableBounds = new Rect();

    /**
     * Sprites for the various table controls.
     */
    DrawableSprite editTableHandle, deleteHandle, startPointHandle, endPointHandle, addColumnHandle, addRowHandle, startMarker, endMarker;

    /**
     * dragHandle starts a pan gesture, and while it is selected draw outlines the area from the
     * table corner to it with a dashed rectangle; moveHandle is centred on the bottom edge.
     */
    private DrawableSprite dragHandle, moveHandle;

    /**
     * Shared by every instance and decoded only once, when moveRowIcon is still null.
     */
    private static Bitmap moveColumnIcon, moveRowIcon, editTableIcon, deleteIcon, dragIcon, moveIcon, addRowColumnIcon, removeRowColumnIcon, dragPointIcon;

    /**
     * Only resource ids are kept; buildAllControls resolves them into a new Drawable for each
     * select handle.
     */
    private static int selectColumnIconId, selectRowIconId;

    private static Drawable frameDrawable;

    /**
     * rowHandles is indexed by table row, and columnHandles by cell index within the row of the
     * text position.
     */
    ArrayList<DrawableSprite> rowHandles = new ArrayList<DrawableSprite>(), columnHandles = new ArrayList<DrawableSprite>();

    /**
     * Indexed the same way as the select handles; every element is a TableCellDrawable, which
     * ControlPlacer relies on when it casts them.
     */
    ArrayList<DrawableSprite> rowResizeHandles = new ArrayList<DrawableSprite>(), columnResizeHandles = new ArrayList<DrawableSprite>();
    /**
     * Order matters: draw paints in this order, so later sprites land on top, and the list also
     * becomes the touch targets.
     */
    ArrayList<DrawableSprite> allHandles;

    /**
     * Editor of the table whose controls are laid out (holds the text position and the table selection).
     */
    final TableControlsManager tableEditor;

    /**
     * Unpadded and unscaled table rectangle, from which tableBounds is derived.
     */
    private final RectF tableRect = new RectF();

    /**
     * Receives the new column width from ColumnResizeGesture, which checks it for null first.
     */
    final EditorCallback2 editListener;

    final TableControlsListener selectionListener;

    /**
     * Source of the zoom, continuous mode, resources, layout manager and document model used
     * throughout.
     */
    final PageControl pageControl;

    /**
     * Renderer to paint the cell selection.
     */
    private static final class SelectionPainter extends LineWalker
    {
        /**
         * Canvas already scaled by 1/scale in draw, so coordinates multiplied by scale come out at
         * the default size.
         */
        private Canvas canvas;

        private float scale;

        private TableControlsLayout owner;

        SelectionPainter(TableControlsLayout owner, TableItem table, float scale, Canvas canvas)
        {
            // Fails straight away with a NullPointerException when no table layout is given.
            super(Objects.requireNonNull(table));
            this.owner = owner;
            this.scale = scale;
            this.canvas = canvas;
        }

        @Override
        protected boolean renderCell(TableCellRenderer cell, int rowIndex, int cellIdx, float lineY, float tableY, LayoutNode start, LayoutNode end)
        {
            // The cell's horizontal extent is lineY to lineY + getWidth() and its vertical
            // extent is tableY to tableY + getCurrentHeight(). Both are scaled, then shifted by
            // the padded table origin. For example, with scale 0.5, lineY 100, getWidth() 40,
            // tableBounds.left 16 and padding 4, the rectangle runs from x 70 to 90.
            int startIdx = cell.getStartIndex(), endIdx = cell.getEndIndex();
            // A cell matches by its row and by the grid range from startIdx to endIdx, so merged
            // cells are tested by their whole span.
            if (owner.tableEditor.getTableSelection().containsCell(rowIndex, startIdx, endIdx))
            {
                float lineYpx = lineY * scale, tableYpx = tableY * scale;
                float lineXpx = (lineY + cell.getWidth()) * scale, tableXpx = (tableY + cell.getCurrentHeight()) * scale;
                canvas.drawRect(lineYpx + (owner.tableBounds.left + owner.padding), tableYpx + (owner.tableBounds.top + owner.padding), lineXpx + (owner.tableBounds.left + owner.padding),
                        tableXpx + (owner.tableBounds.top + owner.padding), selectionPaint);
            }
            return true;
        }

    }

    /**
     * Walker that places each control and selection range in its proper location.
     */
    private static final class ControlPlacer extends LineWalker
    {
        /**
         * Model side of the table, used for the row count, for selection coverage and for mapping
         * grid indexes to cell indexes.
         */
        private TableItem tableBlock;

        private float scale;

        private TableControlsLayout owner;

        /**
         * Cell indexes of the selection's start and end in the current row; -1 matches no cell
         * until onItemMeasured sets them.
         */
        private int startIndex2 = -1, endIndex2 = -1;

        /**
         * True only when the selection runs from row 0 to the last row. For a table of 4 rows, the
         * selection must cover rows 0 to 3.
         */
        private boolean atLastRow;

        /**
         * Half the unscaled table height. renderCell uses it to pick the one row that crosses the
         * table's vertical middle.
         */
        private float topOffset;

        ControlPlacer(TableControlsLayout owner, TableItem table, TableItem tableBlock, float scale, float topOffset)
        {
            super(Objects.requireNonNull(table));
            this.owner = owner;
            this.tableBlock = tableBlock;
            this.scale = scale;
            this.atLastRow = owner.tableEditor.getTableSelection().getStartRowIdx() == 0
                    && owner.tableEditor.getTableSelection().getEndRowIdx() == tableBlock.getTable().getRows().size() - 1;

            this.topOffset = topOffset;
        }

        @Override
        protected boolean onItemMeasured(int rowIndex, float newY, float newHeight)
        {
            // place all row handles in the design location
            if (owner.pageControl.isContinuousMode())
            {
                // handleY is the scaled bottom border of the row. Subtracting half the row height
                // and half the sprite height centres the handle on the row. With newY 20,
                // newHeight 30 and scale 0.5, handleY is 25 and the row centre is 17.5.
                float handleY = (newY + newHeight) * scale;
                float heightPx = newHeight * scale;
                DrawableSprite rHandle = owner.rowHandles.get(rowIndex);
                rHandle.setPosition(owner.tableBounds.left - rHandle.getScaledWidth(), owner.tableBounds.top + owner.padding + handleY - heightPx / 2.0F - rHandle.getScaledHeight()
                        / 2.0F);
                rHandle.lock(true);
                // A select handle shows only when the row is taller than the handle itself.
                rHandle.setVisible(owner.tableEditor.isShowingControls() && heightPx > rHandle.getScaledHeight());
                if (owner.pageControl.isContinuousMode())
                {
                    TableCellDrawable rResizeHandle = (TableCellDrawable) owner.rowResizeHandles.get(rowIndex);
                    // The resize handle sits on the row's bottom border, to the left of the select
                    // handle and half a handle spacing away from it.
                    rResizeHandle.setPosition(
                            owner.tableBounds.left - rHandle.getScaledWidth() - owner.handleSpacing / 2.0F - rResizeHandle.getScaledWidth(),
                            handleY + (owner.tableBounds.top + owner.padding) - rResizeHandle.getScaledHeight() / 2.0F);
                    // Receives the horizontal distance from the handle's centre to the right side
                    // of the padded bounds.
                    rResizeHandle.setStrokeScale(owner.tableBounds.right - rResizeHandle.getCenterX());
                    rResizeHandle.setVisible(owner.tableEditor.isShowingControls());
                }
            }

            // add row/column selection
            if (!atLastRow && owner.tableEditor.getTableSelection().coversRow(tableBlock.getTable(), rowIndex))
            {
                if (rowIndex == owner.tableEditor.getTableSelection().getStartRowIdx())
                {
                    // Centred horizontally on the table, on the top border of the selection's
                    // start row; the vertical centring uses addRowHandle's height.
                    owner.startMarker.setPosition((owner.tableBounds.left + owner.tableBounds.right) / 2.0F - owner.startMarker.getScaledWidth() / 2.0F, owner.tableBounds.top + owner.padding
                            + scale * newY - owner.addRowHandle.getScaledHeight() / 2.0F);
                    owner.startMarker.setVisible(owner.tableEditor.isShowingControls());
                }
                if (rowIndex == owner.tableEditor.getTableSelection().getEndRowIdx())
                {
                    // Placed on the bottom border of the selection's end row.
                    owner.endMarker.setPosition((owner.tableBounds.left + owner.tableBounds.right) / 2.0F - owner.startMarker.getScaledWidth() / 2.0F, owner.tableBounds.top + owner.padding
                            + (newHeight + newY) * scale - owner.addRowHandle.getScaledHeight() / 2.0F);
                    owner.endMarker.setVisible(owner.tableEditor.isShowingControls());
                }
            }

            if (atLastRow)
            {
                // Recomputed for each measured row, because the same grid index can fall in
                // different cells in rows with merged cells.
                startIndex2 = tableBlock.getTable().findCellIndex(owner.tableEditor.getTableSelection().getStartGridIdx(), rowIndex);
                endIndex2 = tableBlock.getTable().findCellIndex(owner.tableEditor.getTableSelection().getEndGridIdx(), rowIndex);
            }

            return false;
        }

        @Override
        protected boolean renderCell(TableCellRenderer cell, int rowIndex, int cellIndex, float lineY, float tableY, LayoutNode start, LayoutNode end)
        {
            int startIndex = cell.getStartIndex(), endIndex = cell.getEndIndex();

            // place column handles and markers in the design locations
            if (owner.pageControl.isContinuousMode() && rowIndex == owner.tableEditor.getTextPosition().getParentRowIdx())
                placeColumnHandle(cellIndex, (lineY + cell.getWidth()) * scale, cell.getWidth() * scale);
            /*
             * the cell belongs to a horizontally merged group of cells; place the handle to the group covering the cells.
             */
            else if (owner.pageControl.isContinuousMode() && cell.isHMerged())
            {
                // Element 0 of the result is compared with the text position's row. A merged cell
                // from an earlier row that reaches that row then also places a handle at its own
                // cell index.
                int[] hmergedCells = tableBlock.findLastMergedCell(rowIndex, cellIndex);
                if (rowIndex < owner.tableEditor.getTextPosition().getParentRowIdx() && hmergedCells[0] >= owner.tableEditor.getTextPosition().getParentRowIdx())
                {
                    placeColumnHandle(cellIndex, (lineY + cell.getWidth()) * scale, cell.getWidth() * scale);
                }
            }

            // place the markers across the columns when all rows are selected
            if (atLastRow && tableY <= topOffset && topOffset <= cell.getCurrentHeight() + tableY)
            {
                if (cellIndex == startIndex2)
                {
                    // The start marker is centred on the cell's left border, at the vertical
                    // centre of tableBounds.
                    owner.startMarker.setPosition(owner.tableBounds.left + owner.padding + scale * lineY - owner.startMarker.getScaledWidth() / 2.0F,
                            (owner.tableBounds.top + owner.tableBounds.bottom) / 2.0F - owner.addRowHandle.getScaledHeight() / 2.0F);
                    owner.startMarker.setVisible(owner.tableEditor.isShowingControls());
                }
                if (cellIndex == endIndex2)
                {
                    owner.endMarker.setPosition(owner.tableBounds.left + owner.padding + (lineY + cell.getWidth()) * scale - owner.startMarker.getScaledWidth() / 2.0F, (owner.tableBounds.top + owner.tableBounds.bottom)
                            / 2.0F - owner.addRowHandle.getScaledHeight() / 2.0F);
                    owner.endMarker.setVisible(owner.tableEditor.isShowingControls());
                }
            }

            /*
             * Position the handles for the selection start and end.
             */
            if (LayoutNode.isBlankNode(start) && owner.tableEditor.getTableSelection().isStartCell(rowIndex, startIndex))
            {
                float lineYpx = lineY * scale, tableYpx = tableY * scale;
                owner.startPointHandle.setPosition(lineYpx + (owner.tableBounds.left + owner.padding) - owner.startPointHandle.getScaledWidth() / 2.0F, tableYpx + (owner.tableBounds.top + owner.padding)
                        - owner.startPointHandle.getScaledHeight() / 2.0F);
                owner.startPointHandle.setVisible(!owner.pageControl.getSelectionController().isHidden());
            }
            // The end drag point is centred on the bottom-right corner of the cell where the
            // selection ends.
            if (LayoutNode.isNull(end) && owner.tableEditor.getTableSelection().endsAtRow(rowIndex, startIndex, endIndex))
            {
                float lineXpx = (lineY + cell.getWidth()) * scale, tableXpx = (tableY + cell.getCurrentHeight()) * scale;
                owner.endPointHandle.setPosition(lineXpx + (owner.tableBounds.left + owner.padding) - owner.endPointHandle.getScaledWidth() / 2.0F, tableXpx + (owner.tableBounds.top + owner.padding)
                        - owner.endPointHandle.getScaledHeight() / 2.0F);
                owner.endPointHandle.setVisible(!owner.pageControl.getSelectionController().isHidden());
            }

            return true;
        }

        /**
         * cellX is the scaled right border and cellWidth the scaled width. With tableBounds.left
         * 10, padding 4, cellX 80, cellWidth 40 and a handle 16 wide, the handle's left edge is 10
         * + 4 + 80 - 20 - 8 = 66.
         */
        private void placeColumnHandle(int cellIndex, float cellX, float cellWidth)
        {
            DrawableSprite cHandle = owner.columnHandles.get(cellIndex);
            cHandle.setPosition(owner.tableBounds.left + owner.padding + cellX - cellWidth / 2.0F - cHandle.getScaledWidth() / 2.0F, owner.tableBounds.top - cHandle.getScaledHeight());
            cHandle.lock(true);
            // As with rows, a select handle shows only when the cell is wider than the handle.
            cHandle.setVisible(owner.tableEditor.isShowingControls() && cellWidth > cHandle.getScaledWidth());
            if (owner.pageControl.isContinuousMode())
            {
                TableCellDrawable cResizeHandle = (TableCellDrawable) owner.columnResizeHandles.get(cellIndex);
                // The resize handle is centred on the cell's right border, three handle heights
                // above the padded top.
                cResizeHandle.setPosition(
                        owner.tableBounds.left + owner.padding + cellX - cResizeHandle.getScaledWidth() / 2.0F,
                        owner.tableBounds.top - cResizeHandle.getScaledHeight() * 3.0F);
                // Receives the vertical distance from the handle's centre to the bottom of the
                // padded bounds.
                cResizeHandle.setStrokeScale(owner.tableBounds.bottom - cResizeHandle.getCenterY());
                cResizeHandle.setVisible(owner.tableEditor.isShowingControls());
            }
        }
    }

    public final void invalidate()
    {
        Logger2.debug("TableControlsLayout.invalidate");
        // Clears the gesture in progress before relaying out, because its handle may be moved or
        // hidden.
        activeHandler = null;
        layoutControls();
    }

    /**
     * Main table controls manager constructor.
     *
     * Builds all the controls for each row and cell and lays them out.
     */
    public TableControlsLayout(PageControl pageControl, EditorCallback2 _editListener, TableControlsListener eListener, TableControlsManager editor, LayoutNode startPos, LayoutNode endPos) {
        // Paints and icons are static, so the first instance creates them and later instances
        // reuse them. The sprites are then built and placed straight away.
        super(pageControl.getQuickword());
        this.pageControl = pageControl;
        this.tableEditor = editor;

        if (selectionPaint == null) {
            selectionPaint = new Paint();
            // Semi-transparent fill, so the cell contents stay visible under the selection.
            selectionPaint.setColor(Color.argb(100, 0, 148, 255));
            selectionPaint.setStyle(Paint.Style.FILL);
        }

        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setColor(Color.GRAY);
            borderPaint.setStrokeWidth(0);
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        if (dashedPaint == null) {
            dashedPaint = new Paint();
            dashedPaint.setStyle(Paint.Style.STROKE);
            dashedPaint.setStrokeWidth(0);
            // Dash of 10 units on and 10 off, starting with no phase.
            dashedPaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
            dashedPaint.setColor(Color.GRAY);
        }

        // All icons and resource ids are loaded together, keyed on the single check of
        // moveRowIcon.
        if (moveRowIcon == null) {
            moveRowIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_move_row);
            moveColumnIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_move_column);
            editTableIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_edit_table);
            deleteIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_delete);
            dragIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_drag);
            moveIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_move);
            addRowColumnIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_add_row_column);
            removeRowColumnIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.control_remove_row_column);
            dragPointIcon = BitmapFactory.decodeResource(pageControl.getContext().getResources(), R.drawable.drag_point_small_qw);
            frameDrawable = pageControl.getContext().getResources().getDrawable(R.drawable.controll_object_selction_frame);
            selectRowIconId = R.drawable.control_select_row;
            selectColumnIconId = R.drawable.control_select_column;
        }

        this.padding = 4;
        // Requires the icons to be loaded first, which is why this comes after the block above.
        this.handleSize = dragPointIcon.getWidth();
        this.handleSpacing = handleSize;

        this.editListener = _editListener;
        this.selectionListener = eListener;
        startPosition = startPos;
        endPosition = endPos;

        // Must precede layoutControls, which iterates allHandles and indexes the handle lists.
        buildAllControls();

        layoutControls();
    }

    /**
     * Builds all the controls for the table.
     */
    private void buildAllControls()
    {
        Logger2.debug("TableControlsLayout.buildAllControls");
        org.apache.poi.xwpf.usermodel.e document = pageControl.getQuickword().getDocumentModel();
        // The table is resolved from the text position on each build, so the handles match the
        // table that holds the cursor at that moment.
        XTable table = PositionNode.getParentTable(tableEditor.getTextPosition(), document);
        // The row containing the text position, two levels above its depth. Its cell count sets
        // how many column handles exist.
        XTableRow row = (XTableRow) table.getRows().get(tableEditor.getTextPosition().getRowIdx(tableEditor.getTextPosition().getDepth() - 2));

        Drawable drawable;

        // Replaces the field's initial Rect, so any earlier reference to the old bounds no longer
        // tracks this instance.
        this.tableBounds = new Rect();

        editTableHandle = new DrawableSprite(editTableIcon, 1, 5);

        // add controls for all the columns
        columnHandles = new ArrayList<DrawableSprite>(row.getCells().size());
        columnResizeHandles = new ArrayList<DrawableSprite>(row.getCells().size());

        for (int cellIndex = 0; cellIndex < row.getCells().size(); ++cellIndex)
        {
            drawable = pageControl.getContext().getResources().getDrawable(selectColumnIconId);
            DrawableSprite cHandle = new TableCellDrawable(drawable, 1, 4, true, false, cellIndex);
            cHandle.setVisible(false);
            columnHandles.add(cHandle);
            
            DrawableSprite cResizeHandle = new TableCellDrawable(new BitmapDrawable(moveColumnIcon), 2, 4, false, false, cellIndex);
            cResizeHandle.setVisible(false);
            columnResizeHandles.add(cResizeHandle);
        }

        deleteHandle = new DrawableSprite(deleteIcon, 1, 6);

        // add controls for all the rows
        rowHandles = new ArrayList<DrawableSprite>(table.getRows().size());
        rowResizeHandles = new ArrayList<DrawableSprite>(table.getRows().size());

        for (int rowIndex = 0; rowIndex < table.getRows().size(); ++rowIndex)
        {
            drawable = pageControl.getContext().getResources().getDrawable(selectRowIconId);
            DrawableSprite rHandle = new TableCellDrawable(drawable, 1, 1, true, true, rowIndex);
            rHandle.setVisible(false);
            rowHandles.add(rHandle);
            
            DrawableSprite rResizeHandle = new TableCellDrawable(new BitmapDrawable(moveRowIcon), 2, 1, false, true, rowIndex);
            rResizeHandle.setVisible(false);
            rowResizeHandles.add(rResizeHandle);
        }

        startPointHandle = new DrawableSprite(dragPointIcon, 0, 0);
        endPointHandle = new DrawableSprite(dragPointIcon, 0, 0);

        dragHandle = new DrawableSprite(dragIcon, 1, 10);
        moveHandle = new DrawableSprite(moveIcon, 1, 8);

        addColumnHandle = new DrawableSprite(addRowColumnIcon, 1, 8);
        addRowHandle = new DrawableSprite(addRowColumnIcon, 1, 2);
        startMarker = new DrawableSprite(addRowColumnIcon, 0, 0);
        endMarker = new DrawableSprite(removeRowColumnIcon, 0, 0);

        allHandles = new ArrayList<DrawableSprite>();

        allHandles.add(editTableHandle);
        allHandles.addAll(columnResizeHandles);        
        allHandles.addAll(columnHandles);
        allHandles.add(deleteHandle);        
        allHandles.addAll(rowResizeHandles);
        allHandles.addAll(rowHandles);      
        allHandles.add(dragHandle);
        allHandles.add(moveHandle);
        allHandles.add(startPointHandle);
        allHandles.add(endPointHandle);
        allHandles.add(addColumnHandle);
        allHandles.add(addRowHandle);
        allHandles.add(startMarker);
        allHandles.add(endMarker);
        // The handles are the shapes the touches are dispatched to.
        shapes = allHandles;

    }

    /**
     * Arranges and lays out all table controls based on the table viewport view.
     */
    public final void layoutControls() {

        TableItem tableBlock = getTableBlock();
        LayoutNode start = startPosition;
        LayoutNode end = endPosition;

        Logger2.debug("TableControlsLayout.layoutControls");

        // hide everything by default
        for (DrawableSprite drawable : allHandles) {
            drawable.setVisible(false);
        }

        org.apache.poi.xwpf.usermodel.e document = pageControl.getQuickword().getDocumentModel();
        DocumentView documentView = pageControl.getLayoutManager();
        TableItem table = getTableLayout();
        LayoutNode[] cellsBounds = { start, end };

        if (cellsBounds != null)
        {
            float[] cellOffsets = { 0, 0 };
            
            float cellX = cellOffsets[0], cellY = cellOffsets[1];

            float scale;
            if (pageControl.isContinuousMode()) {
                // Continuous mode scales by the current zoom relative to the maximum; for example,
                // zoom 2 against a maximum of 4 gives 0.5.
                scale = pageControl.getLayoutManager().getZoom() / ZoomController.getMaxZoom2();
            } else {
                scale = 1;
            }

            // The origin stays at zero here, so these bounds are relative to the container; draw
            // recomputes them with the container offset.
            cellX += 0;
            cellY += 0;

            
            // The horizontal extent comes from getIntWidth() and the vertical extent from
            // measureRangeHeight over the visited range.
            tableRect.set(cellX, cellY, cellX + table.getIntWidth(), cellY + table.measureRangeHeight(cellsBounds[0], cellsBounds[1]));
        
            // Scaled, padded by 4 on each side and rounded. A table 400 wide at scale 0.5 gives
            // left -4 and right 204.
            this.tableBounds.left = Math.round(tableRect.left * scale - padding);
            this.tableBounds.right = Math.round(tableRect.right * scale + padding);
            this.tableBounds.top = Math.round(tableRect.top * scale - padding);
            this.tableBounds.bottom = Math.round(tableRect.bottom * scale + padding);

            /*
             * The controls for the entire table are anchored to the table boundaries.
             */
            if (LayoutNode.isBlankNode(cellsBounds[0]))
            {
                editTableHandle.setPosition(tableBounds.left - editTableHandle.getScaledWidth() / 2.0F, tableBounds.top - editTableHandle.getScaledHeight() / 2.0F);
                editTableHandle.setVisible(!tableEditor.isShowingControls());
                deleteHandle.setPosition(tableBounds.right - deleteHandle.getScaledWidth() / 2.0F, tableBounds.top - deleteHandle.getScaledHeight() / 2.0F);
                deleteHandle.setVisible(true);
            }

            // anchor all the table controls
            table.visitRows(new ControlPlacer(this, table, table, scale, tableRect.height() / 2), cellsBounds[0], cellsBounds[1]);

            // The add handles go at the bottom-right only when the range's end node is null. Both
            // stay hidden unless controls are showing.
            if (LayoutNode.isNull(cellsBounds[1]))
            {
                addRowHandle.setPosition(tableBounds.right + handleSpacing, tableBounds.bottom - addRowHandle.getScaledHeight() * 2.0F);
                addRowHandle.setVisible(tableEditor.isShowingControls());

                addColumnHandle.setPosition(tableBounds.right - handleSpacing - addColumnHandle.getScaledWidth(), tableBounds.bottom + addColumnHandle.getScaledHeight());
                addColumnHandle.setVisible(tableEditor.isShowingControls());

                if (pageControl.isContinuousMode())
                {
                    dragHandle.setPosition(tableBounds.right - dragHandle.getScaledWidth() / 2.0F, tableBounds.bottom - dragHandle.getScaledHeight() / 2.0F);
                    dragHandle.setVisible(true);
                }
                moveHandle.setPosition(tableBounds.centerX() - moveHandle.getScaledWidth() / 2.0F, tableBounds.bottom - moveHandle.getScaledHeight() / 2.0F);
            }

            // Runs last, once every sprite has its final position.
            if (overlapResolver != null)
                overlapResolver.resolveOverlaps(allHandles);
        }
    }

    /**
     * Where on the view the handle that drags the right border of the cell (in the cursor's row)
     * was last drawn, as a touch there finds it; null while it is hidden.
     */
    public final float[] getColumnResizeHandleCenter(int cellIndex) {
        // Throws for a cellIndex outside the cursor row's cell count.
        DrawableSprite handle = columnResizeHandles.get(cellIndex);
        if (!handle.isVisible()) {
            return null;
        }
        float scale = pageControl.isContinuousMode() ? (pageControl.getLayoutManager().getZoom() / ZoomController.getMaxZoom2()) : 1;
        // Handle centres exclude the container offset, so adding touchX and touchY times scale
        // undoes what dispatchTouch subtracts. For example, touchX 100, scale 0.5 and a centre x
        // of 30 give 80.
        return new float[] { touchX * scale + handle.getCenterX(), touchY * scale + handle.getCenterY() };
    }

    public final LayoutNode getStartPosition() {
        return startPosition;
    }

    public final LayoutNode getEndPosition() {
        return endPosition;
    }

    /**
     * Range of the table layout passed to visitRows and measureRangeHeight in both layout and
     * drawing.
     */
    private final LayoutNode startPosition;

    private final LayoutNode endPosition;

    /**
     * Draws all the selection handles and the selection background.
     */
    public final void draw(Canvas canvas, float containerX, float containerY)
    {
        // Stored for dispatchTouch and getColumnResizeHandleCenter, so touches can only be mapped
        // after at least one draw.
        this.touchX = containerX;
        this.touchY = containerY;

        TableItem tableBlock = getTableBlock();
        LayoutNode start = startPosition;
        LayoutNode end = endPosition;

        org.apache.poi.xwpf.usermodel.e document = pageControl.getQuickword().getDocumentModel();
        DocumentView documentView = pageControl.getLayoutManager();
        TableItem table = getTableLayout();
        LayoutNode[] cellsBounds = { start, end };

        if (cellsBounds != null)
        {
            float[] cellOffsets = { 0, 0 };

            // Unlike layoutControls, the container offset is included here, so after a draw
            // tableBounds is in container-shifted coordinates.
            float cellX = cellOffsets[0] + containerX, cellY = cellOffsets[1] + containerY;

            // scale everything to the max zoom factor of the zoom controller
            float scale;
            if (pageControl.isContinuousMode()) {
                scale = pageControl.getLayoutManager().getZoom() / ZoomController.getMaxZoom2();
            } else {
                scale = 1;
            }

            // compute and cache the table bounds in the current coordinate system
            tableRect.set(cellX, cellY, cellX + table.getIntWidth(), cellY + table.measureRangeHeight(cellsBounds[0], cellsBounds[1]));

            this.tableBounds.left = Math.round(tableRect.left * scale - padding);
            this.tableBounds.right = Math.round(tableRect.right * scale + padding);
            this.tableBounds.top = Math.round(tableRect.top * scale - padding);
            this.tableBounds.bottom = Math.round(tableRect.bottom * scale + padding);

            // draw everything at the default scale factor
            int count = canvas.save();
            if (scale != 1) {
                // Positions were multiplied by scale, so scaling the canvas by 1/scale makes them
                // come out at the default size.
                canvas.scale(1 / scale, 1 / scale);
            }

            // draw the selection background
            if (!this.pageControl.getSelectionController().isHidden()
                    && (tableEditor.getTableSelection().getStartRowIdx() != tableEditor.getTableSelection().getEndRowIdx() || getTable().findCellIndex(tableEditor.getTableSelection().getStartGridIdx(), tableEditor.getTableSelection().getStartRowIdx()) != getTable().findCellIndex(tableEditor.getTableSelection().getEndGridIdx(), tableEditor.getTableSelection().getEndRowIdx()))) {
                table.visitRows(new SelectionPainter(this, table, scale, canvas), cellsBounds[0], cellsBounds[1]);
            }

            frameDrawable.setBounds(tableBounds);
            frameDrawable.draw(canvas);

            if (dragHandle.isSelected())
                canvas.drawRect(tableBounds.left, tableBounds.top, dragHandle.getCenterX() + containerX * scale, dragHandle.getCenterY() + scale * containerY, dashedPaint);

            canvas.restoreToCount(count);
        }

        // Second pass for the sprites: the canvas is translated by the container offset, so the
        // container-free sprite positions line up with the table.
        int count = canvas.save();
        // draw all the anchors. scale down if necessary
        canvas.translate(containerX, containerY);
        float scale;
        if (pageControl.isContinuousMode()) {
            scale = pageControl.getLayoutManager().getZoom() / ZoomController.getMaxZoom2();
        } else {
            scale = 1;
        }
        if (scale != 1)
            canvas.scale(1 / scale, 1 / scale);

        Rect bounds = new Rect();
        // The clip bounds give the visible extent, so a selected guide line spans the whole view.
        canvas.getClipBounds(bounds);
        for (DrawableSprite rHandle : rowResizeHandles)
        {
            if (rHandle.isVisible() && rHandle.isSelected())
                canvas.drawLine(bounds.left, rHandle.getCenterY(), bounds.right, rHandle.getCenterY(), dashedPaint);
            else if (rHandle.isVisible())
                canvas.drawLine(rHandle.getCenterX(), rHandle.getCenterY(), tableBounds.left - containerX * scale, rHandle.getCenterY(), borderPaint);
        }
        for (DrawableSprite cResizeHandle : columnResizeHandles)
        {
            // Same rule for the column resize handles, drawn vertically: across the whole view
            // when selected, otherwise up to the table's top edge.
            if (cResizeHandle.isVisible() && cResizeHandle.isSelected())
                canvas.drawLine(cResizeHandle.getCenterX(),  bounds.top, cResizeHandle.getCenterX(), bounds.bottom, dashedPaint);
            else if (cResizeHandle.isVisible())
                canvas.drawLine(cResizeHandle.getCenterX(), cResizeHandle.getCenterY(), cResizeHandle.getCenterX(), tableBounds.top - containerY * scale, borderPaint);
        }
        for (DrawableSprite drawable : allHandles)
        {
            // draw everything but the drag points: they are on the top of
            // everything.
            if (drawable != startPointHandle && drawable != endPointHandle)
                drawable.draw(canvas);
        }

        // The drag points are drawn last so they stay on top of every other sprite.
        startPointHandle.draw(canvas);
        endPointHandle.draw(canvas);

        canvas.restoreToCount(count);
    }

    final XTable getTable() {
        // Looked up afresh on each call from the current text position and document model.
        return PositionNode.getParentTable(tableEditor.getTextPosition(), pageControl.getQuickword().getDocumentModel());
    }

    /**
     * Layout item of the block at the start of the text position.
     */
    final TableItem getTableBlock()
    {
        // Uses the document item at index 0 of the text position, that is, the top-level block
        // holding the cursor.
        XPOIBlock block = pageControl.getQuickword().getDocumentModel().a(tableEditor.getTextPosition().getItemIdx(0));
        return (TableItem) pageControl.getLayoutManager().getOrCreateLayout(block, false, null, null);
    }

    /**
     * Whether the selection runs from the first cell of its start row to the last cell of its end row.
     */
    boolean isFullRowSelection(XTable table)
    {
        // Compares cell indexes, not grid indexes. For an end row of 3 cells, the selection must
        // start at cell 0 and end at cell 2.
        return table.findCellIndex(tableEditor.getTableSelection().getStartGridIdx(), tableEditor.getTableSelection().getStartRowIdx()) == 0
                && table.findCellIndex(tableEditor.getTableSelection().getEndGridIdx(), tableEditor.getTableSelection().getEndRowIdx())
                        == ((XTableRow) table.getRows().get(tableEditor.getTableSelection().getEndRowIdx())).getCells().size() - 1;
    }

    /**
     * Whether the selection runs from the first to the last row of the table.
     */
    boolean isFullColumnSelection(XTable table)
    {
        return tableEditor.getTableSelection().getStartRowIdx() == 0
                && tableEditor.getTableSelection().getEndRowIdx() == table.getRows().size() - 1;
    }

    /** Whether a cell of the table spans more than one grid column. */
    boolean isMergedHorizontally(XTable table)
    {
        // Returns at the first wider span; a table with no rows or cells gives false.
        for (int row = 0; row < table.getRowCount(); row++)
            for (int cell = 0; cell < table.getCellCount(row); cell++)
            {
                int[] span = table.getCellSpan(row, cell);
                if (span[1] > span[0])
                    return true;
            }
        return false;
    }

    /** Whether a cell of the table is merged with the cell above or below it. */
    boolean isMergedVertically(XTable table)
    {
        // Returns at the first cell that reports a vertical merge, and false when none do.
        for (int row = 0; row < table.getRowCount(); row++)
            for (int cell = 0; cell < table.getCellCount(row); cell++)
                if (table.hasVerticalMerge(row, cell))
                    return true;
        return false;
    }

    /**
     * Layout item of the edited table.
     */
    TableItem getTableLayout()
    {
        // Unlike getTableBlock, this resolves the layout from the table found through the text
        // position.
        return (TableItem) pageControl.getLayoutManager().getOrCreateLayout(getTable(), false, null, null);
    }

    @Override
    public final boolean dispatchTouch(MotionEvent e1, MotionEvent e2)
    {
        // Must match the scale used in draw, or touches would be shifted from the handles.
        float scale = pageControl.isContinuousMode() ? (pageControl.getLayoutManager().getZoom() / ZoomController.getMaxZoom2()) : 1;

        // Changes e1 in place, moving it into the sprites' coordinate space before the base
        // dispatcher hit-tests the shapes. With touchX 100 at scale 0.5, x 120 becomes 70.
        e1.setLocation(e1.getX() - touchX * scale, e1.getY() - touchY * scale);
        return super.dispatchTouch(e1, e2);
    }
    
    @Override
    protected final GestureHandler createHandler(DrawableSprite drawable)
    {
        // The drag points select cells, and resize handles pick rows or columns by isFocused. The
        // drag handle pans, and every other sprite runs a table action.
        if (drawable == startPointHandle || drawable == endPointHandle)
            return new TableSelectionHandler(this, drawable);
        else if (drawable instanceof TableCellDrawable && !((TableCellDrawable)drawable).isSelectionHandle())
        {
            return ((TableCellDrawable)drawable).isFocused() ? new RowResizeHandler(this, (TableCellDrawable)drawable) : new ColumnResizeGesture(this, (TableCellDrawable)drawable);
        }
        else if (drawable == this.dragHandle)
        {
            return new PanGestureHandler(this, drawable);
        }
        else
            return new TableActionHandler(this, drawable);
    }
}

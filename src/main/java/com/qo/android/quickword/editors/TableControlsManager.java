package com.qo.android.quickword.editors;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.TextFormatUtils;
import com.qo.android.quickword.cursor.PositionNode;
import com.qo.android.quickword.layout.LayoutNode;
import com.qo.android.quickword.ui.TableControlsLayout;
import com.qo.android.quickword.ui.TableControlsListener;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;

/**
 * The table the cursor stands in while its cells are selected: the position in the table, the
 * selected rectangle of cells, and the controls drawn around each shown part of the table (one per
 * page the table runs over). Taps and drags on the controls come back as selection changes and as
 * table edits, which the table editor of the page does.
 */
public final class TableControlsManager implements TableControlsListener, EditorCallback2 {

    private final PageControl pageControl;

    /** Position of the cursor in the table, null while no table is selected. */
    private TextPosition position;

    private TableSelection selection;

    /** Whether the row and column handles show (the table is being edited). */
    private boolean showingControls;

    /** Controls of the parts of the table drawn last, with where each was drawn. */
    private final ArrayList<TableControlsLayout> controls = new ArrayList<TableControlsLayout>();
    private final ArrayList<float[]> offsets = new ArrayList<float[]>();

    public TableControlsManager(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    private XTable getTable() {
        return PositionNode.getParentTable(position, pageControl.getQuickword().getDocumentModel());
    }

    /** Whether a table is selected. */
    public final boolean isSelecting() {
        return position != null;
    }

    /** Whether cells may be selected as a table range: only while the document can be edited. */
    public final boolean canSelectTable() {
        return TextFormatUtils.isLargeScreen();
    }

    public final TextPosition getTextPosition() {
        return position;
    }

    public final TableSelection getTableSelection() {
        return selection;
    }

    public final boolean isShowingControls() {
        return showingControls;
    }

    public final void setControlsVisible(boolean visible) {
        showingControls = visible;
        relayout();
    }

    /** Selects the cell the position stands in; a position outside any table selects nothing. */
    public final void beginSelection(TextPosition tp) {
        clearControls();
        if (tp == null || !tp.hasParent()) {
            position = null;
            selection = null;
        } else {
            position = tp;
            selection = TableSelection.fromPosition(tp, getTable());
        }
        pageControl.postInvalidate();
    }

    /** Ends the table selection and drops its controls. */
    public final void reset() {
        position = null;
        selection = null;
        showingControls = false;
        clearControls();
        pageControl.postInvalidate();
    }

    /** Drops the controls, which are made again on the next drawing. */
    public final void clearControls() {
        controls.clear();
        offsets.clear();
    }

    public final ArrayList<TableControlsLayout> getTableControls() {
        return controls;
    }

    public final boolean hasTableControls() {
        return !controls.isEmpty();
    }

    /** A new range of cells, from the controls (source) or from the program (null source). */
    @Override
    public final void onSelectionChanged(TableControlsLayout source, TableSelection newSelection) {
        if (newSelection == null) {
            reset();
            return;
        }
        if (position == null) {
            // The position of the selection stands in the table; its levels give the table.
            position = newSelection.getStartPosition(PositionNode.getParentTable(newSelection.getTextPosition(),
                    pageControl.getQuickword().getDocumentModel()));
        }
        selection = newSelection;
        relayout();
        pageControl.postInvalidate();
    }

    private void relayout() {
        for (TableControlsLayout layout : controls) {
            layout.invalidate();
        }
    }

    /**
     * The part of the selected table between the two layout nodes (null for the whole table) is
     * drawn at x, y; its controls are made once and follow it.
     */
    public final void addControl(float x, float y, LayoutNode start, LayoutNode end) {
        if (position == null) {
            return;
        }
        for (int i = 0; i < controls.size(); i++) {
            TableControlsLayout layout = controls.get(i);
            if (layout.getStartPosition() == start && layout.getEndPosition() == end) {
                offsets.get(i)[0] = x;
                offsets.get(i)[1] = y;
                return;
            }
        }
        controls.add(new TableControlsLayout(pageControl, this, this, this, start, end));
        offsets.add(new float[] { x, y });
    }

    /** Draws the controls of the selected table where its parts were drawn. */
    public final void drawSelection(Canvas canvas) {
        if (position == null) {
            return;
        }
        for (int i = 0; i < controls.size(); i++) {
            controls.get(i).draw(canvas, offsets.get(i)[0], offsets.get(i)[1]);
        }
    }

    /** Hands a touch to the controls; true when one of them took it. */
    public final boolean onTouchEvent(MotionEvent event) {
        if (position == null) {
            return false;
        }
        for (int i = 0; i < controls.size(); i++) {
            MotionEvent copy = MotionEvent.obtain(event);
            boolean taken = controls.get(i).dispatchTouch(copy, event);
            copy.recycle();
            if (taken) {
                return true;
            }
        }
        return false;
    }

    /** The controls keep their size on screen, so they are laid out again. */
    public final void onZoomChanged() {
        relayout();
    }

    // Edits asked for by the controls, done by the table editor of the page.

    /** The delete handle: removes the table. */
    @Override
    public final void onEditStart() {
        pageControl.getLinkController().backspace();
    }

    /** A dragged column border: the cell at row, cell gets the width (twips). */
    @Override
    public final void onCellUpdate(int row, int cell, int width) {
        XTable table = getTable();
        TextPosition at = position;
        undoManager().recordPosition(at);
        TableSelection cellRange = new TableSelection(at, row, row,
                table.getCellSpan(row, cell)[0], table.getCellSpan(row, cell)[1]);
        MVBaseEditor.resizeCellWidth(table, cellRange, width, at);
        relayout();
        pageControl.postInvalidate();
    }

    /** The drag handle: the table is scaled to the new width and height (pixels on screen). */
    @Override
    public final void onScroll(float width, float height) {
        XTable table = getTable();
        com.qo.android.quickword.layout.TableItem item = (com.qo.android.quickword.layout.TableItem)
                pageControl.getLayoutManager().getOrCreateLayout(table, false, null, null);
        float scale = pageControl.createBridge();
        float scaleX = item.getIntWidth() > 0 ? width / (item.getIntWidth() * scale) : 1.0f;
        float scaleY = item.getHeight() > 0 ? height / (item.getHeight() * scale) : 1.0f;
        undoManager().recordPosition(position);
        MVBaseEditor.scaleTable(table, item, scaleX, scaleY, position);
        relayout();
        pageControl.postInvalidate();
    }

    /** The add column handle (right) and the insert marker (left). */
    @Override
    public final void onTableSelect(TableSelection range, boolean right) {
        pageControl.getLinkController().insertColumns(right, range);
    }

    /** A dragged row border: the row gets the height (twips). */
    @Override
    public final void onSelectionChanged(int row, int height) {
        undoManager().recordPosition(position);
        MVBaseEditor.setRowHeight(getTable(), row, height, position);
        relayout();
        pageControl.postInvalidate();
    }

    /** The remove marker on merged rows: removes the selected rows. */
    @Override
    public final void onEditEnd() {
        pageControl.getLinkController().deleteRows();
    }

    /** The add row handle (below) and the insert marker on merged columns (above). */
    @Override
    public final void onTableDeselect(TableSelection range, boolean below) {
        pageControl.getLinkController().insertRows(range, below);
    }

    /** The remove marker: removes the selected columns. */
    @Override
    public final void onRefresh() {
        pageControl.getLinkController().deleteColumns();
    }

    private static MVUndoRedoManager undoManager() {
        return com.qo.android.quickword.Quickword.getUndoRedoManager();
    }
}

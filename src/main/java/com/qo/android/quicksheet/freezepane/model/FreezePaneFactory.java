/*
 * Builds the frozen-pane model for a sheet from a row index, a column index or both, turning sheet
 * pixel positions into rectangles measured against the current scroll. Each builder reads the row
 * or column pixel position from settings, may scroll the shared sheet navigator so at least 100
 * pixels of the frozen area stay on screen, and then uses the scroll offsets as the pane's hidden
 * width or height. createFreezePane builds a corner pane plus a column and a row pane, ties all
 * three to one PaneBounds and gathers them in a PaneSet. The fit helpers move the navigator, so
 * the order of calls decides which scroll offsets later panes see.
 */
package com.qo.android.quicksheet.freezepane.model;

import android.graphics.Rect;

import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.freezepane.model.collection.PaneSet;
import com.qo.android.quicksheet.freezepane.model.collection.PaneSetBase;
import com.qo.android.quicksheet.freezepane.model.pane.ColumnFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.CornerFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.model.pane.PaneBounds;
import com.qo.android.quicksheet.freezepane.model.pane.RowFreezePane;

import org.apache.poi.ss.util.b;

public final class FreezePaneFactory
{

    private final SheetController  sheet;
    private final SheetController2 settings;

    public FreezePaneFactory(SheetController sheet, SheetController2 settings)
    {
        this.sheet = sheet;
        this.settings = settings;
    }

    /**
     * Builds a pane for the rows above rowIndex. Example: row position 400 with a scroll Y of 150
     * after fitting gives a pane rect 250 pixels high, while RowFreezePane extends its full rect
     * back down to 400 and records 150 as the frozen height.
     */
    public FreezePanePart createRowPane(int sheetIndex, int rowIndex)
    {
        final int rowPosition = settings.getRowPosition(rowIndex);
        final int view_bottom = fitRow(rowPosition);
        // Read after fitRow, which only scrolls vertically, so this is the unchanged horizontal
        // offset.
        final int view_right = sheet.getSheetNavigator().getScrollX();
        final int viewWidth = sheet.getSheetNavigator().getViewWidth();

        final Rect paneRect = new Rect(0, 0, viewWidth, rowPosition - view_bottom);
        // The range gets the row and column under the scroll origin, the row just above rowIndex,
        // the column under the view's right edge, and the sheet index.
        final b range = new b(settings.findRowAtPosition(view_bottom), settings.findColumnAtPosition(view_right), rowIndex - 1, settings
                .findColumnAtPosition(view_right + viewWidth), sheetIndex);
        return new RowFreezePane(range, paneRect, view_right, view_bottom);
    }

    /**
     * Returns the vertical scroll after making sure the position sits at least 100 pixels below
     * the top of the view. Example: position 180 with scroll Y 120 leaves 60, so it scrolls by
     * -40; a position 100 or more below is left alone.
     */
    private int fitRow(int position)
    {
        // scroll so that at least 100 pixels of the frozen rows stay visible
        final int left = position - sheet.getSheetNavigator().getScrollY();
        if (left < 100)
        {
            sheet.getSheetNavigator().scrollBy(0, -(100 - left));
        }
        // Scroll Y is read again rather than computed, so the result is whatever scrollBy actually
        // applied.
        return sheet.getSheetNavigator().getScrollY();
    }

    /**
     * Column counterpart of createRowPane. Example: column position 300 with scroll X 120 gives a
     * pane rect 180 wide; ColumnFreezePane widens its full rect to 300 and records 120 as frozen
     * width.
     */
    public FreezePanePart createColumnPane(int sheetIndex, int columnIndex)
    {
        final int columnPosition = settings.getColumnPosition(columnIndex);
        final int view_right = fitColumn(columnPosition);
        final int view_bottom = sheet.getSheetNavigator().getScrollY();
        final int viewHeight = sheet.getSheetNavigator().getViewHeight();

        final Rect paneRect = new Rect(0, 0, columnPosition - view_right, viewHeight);
        final b range = new b(settings.findRowAtPosition(view_bottom), settings.findColumnAtPosition(view_right), settings
                .findRowAtPosition(view_bottom + viewHeight), columnIndex - 1, sheetIndex);
        return new ColumnFreezePane(range, paneRect, view_right, view_bottom);
    }

    /**
     * Horizontal counterpart of fitRow: with position 150 and scroll X 90, top is 60, so it
     * scrolls by -40, then returns scroll X.
     */
    private int fitColumn(int position)
    {
        // scroll so that at least 100 pixels of the frozen columns stay visible
        final int top = position - sheet.getSheetNavigator().getScrollX();
        if (top < 100)
        {
            sheet.getSheetNavigator().scrollBy(-(100 - top), 0);
        }
        return sheet.getSheetNavigator().getScrollX();
    }

    public FreezePane createFreezePane(int sheetIndex, int rowIndex, int columnIndex)
    {
        final int columnPosition = settings.getColumnPosition(columnIndex);
        final int rowPosition = settings.getRowPosition(rowIndex);
        // Both fits run before the corner rect is measured, so its width and height use the
        // adjusted scroll on each axis.
        final int view_right = fitColumn(columnPosition);
        final int view_bottom = fitRow(rowPosition);

        final Rect paneRect = new Rect(0, 0, columnPosition - view_right, rowPosition - view_bottom);
        // The corner range ends at the row and column just before the frozen indices.
        final b range = new b(settings.findRowAtPosition(view_bottom), settings.findColumnAtPosition(view_right), rowIndex - 1,
                columnIndex - 1, sheetIndex);
        FreezePanePart cornerPane = new CornerFreezePane(range, paneRect, view_right, view_bottom);

        // Built after both fits, so each of these sees the adjusted offset on the other axis, and
        // its own fit call starts from the scroll already moved.
        FreezePanePart columnPane = createColumnPane(sheetIndex, columnIndex);
        FreezePanePart rowPane = createRowPane(sheetIndex, rowIndex);

        // initialize them as group of three
        final PaneBounds paneBounds = new PaneBounds(cornerPane.getLastRow() + 1, cornerPane.getLastColumn() + 1,
                cornerPane.getViewRight(), cornerPane.getViewBottom(), cornerPane.getFullRight(),
                cornerPane.getFullBottom());
        // Attaching moves the column pane's top and the row pane's left to the corner's view
        // bottom and view right, so the corner must be attached with the same bounds.
        cornerPane.attachToGroup(paneBounds);
        columnPane.attachToGroup(paneBounds);
        rowPane.attachToGroup(paneBounds);
        // Added as row, column, corner; PaneSetBase answers from the first matching pane, so this
        // order decides which pane wins where checks overlap.
        PaneSetBase paneSet = new PaneSet();
        paneSet.addPane(rowPane);
        paneSet.addPane(columnPane);
        paneSet.addPane(cornerPane);

        return paneSet;
    }
}

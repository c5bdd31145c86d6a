/*
 * Keeps the frozen rows and columns of the active sheet on screen: it reads the sheet's freeze
 * info, builds a pane through FreezePaneFactory, has FreezePaneRenderer put its views into the
 * layout, and then feeds scroll, tab, style and configuration events to that layout. Many events
 * are not handled at once but posted to the layout as small Runnable tasks, which end in
 * notifyPaneChanged, refreshPane or unfreeze. The freezePane field is the shared state: null means
 * nothing is frozen, and the offset and position queries then fall back to the navigator's scroll
 * values. beginUpdate and endUpdate bracket a suspended phase in which refreshPane does nothing.
 */
package com.qo.android.quicksheet.freezepane.controller;

import android.graphics.Point;

import com.qo.android.quicksheet.OnIndexChangedListener;
import com.qo.android.quicksheet.OnSheetChangedListener;
import com.qo.android.quicksheet.ScrollObserver;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.CellBordersListener;
import com.qo.android.quicksheet.CellStylesListener;
import com.qo.android.quicksheet.ContentChangeListener;
import com.qo.android.quicksheet.TabChangeListener;
import com.qo.android.quicksheet.drawing.ui.DrawingListener;
import com.qo.android.quicksheet.dragpoint.SelectionListener;
import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.FreezePaneFactory;
import com.qo.android.quicksheet.freezepane.ui.ConfigChangeListener;
import com.qo.android.quicksheet.freezepane.ui.FreezePaneLayout;
import com.qo.android.quicksheet.freezepane.view.FreezePaneView;
import com.qo.android.quicksheet.listeners.ToolboxActionListener;
import com.qo.android.quicksheet.utils.CellPosition;
import com.qo.logger.Logger2;

public final class FreezePaneController implements ScrollObserver, OnIndexChangedListener, OnSheetChangedListener, DrawingListener, SelectionListener,
        ConfigChangeListener, TabChangeListener, ToolboxActionListener, CellBordersListener, CellStylesListener, ContentChangeListener,
        FreezePaneView {

    private final FreezePaneLayout layout;
    private final FreezePaneFactory paneFactory;
    private final FreezePaneRenderer renderer;

    /**
     * True between beginUpdate and endUpdate; refreshPane returns without building while it is
     * set. Volatile makes each write visible to other threads.
     */
    private volatile boolean suspended;
    /**
     * Package-visible so ScrollResetTask can restore saved state into it; null while nothing is
     * frozen.
     */
    FreezePane freezePane;
    /** Frozen rows and columns of the pane built last. */
    private int frozenRows;
    private int frozenColumns;
    /**
     * Package-visible: ScrollResetTask reads host and ResolvePaneRangeListener reads sheet
     * directly.
     */
    final SheetController host;
    final SheetController2 sheet;

    public FreezePaneController(FreezePaneLayout layout, SheetController2 sheet, SheetController host) {
        this.layout = layout;
        this.sheet = sheet;
        this.host = host;

        paneFactory = new FreezePaneFactory(host, sheet);
        // The renderer's constructor installs the divider renderer, touch dispatcher, long-click
        // handler and touch handler on the layout, so it must run before any pane is rendered.
        renderer = new FreezePaneRenderer(host.getActivity(), layout, host);

        // Registering here routes layout configuration changes to onConfigChanged, and the index
        // listener below routes sheet index changes to onIndexChanged.
        this.layout.setConfigListener(this);

        this.host.getSheetView().addIndexListener(this);
    }

    /**
     * Returns a vertical position for the location by probing the first cell past the frozen band:
     * with 2 frozen rows, ROW_FREEZE_PANE probes row 3, column 1, and getRowAt resolves it to the
     * pane's frozen height there, or to the navigator's scrollY when the cell lies outside the
     * pane or the layout is hidden. With no pane the counts read 0, so the probe is row 1.
     * NOT_FREEZE_PANE and any other location return the navigator's horizontal scroll offset.
     */
    public final int getScrollY(FreezePane.Location location) {
        int pos;
        switch (location) {
        case NOT_FREEZE_PANE:
            pos = host.getSheetNavigator().getHorizontalScrollOffset();
            break;

        case ROW_FREEZE_PANE:
            int rowWithFocus = getFrozenRowCount() + 1;
            pos = getRowAt(new CellPosition(rowWithFocus, 1));
            break;

        case COLUMN_FREEZE_PANE:
            int cellWithFocus = getFrozenColumnCount() + 1;
            pos = getRowAt(new CellPosition(1, cellWithFocus));
            break;

        case CORNER_FREEZE_PANE:
            pos = getRowAt(new CellPosition(1, 1));
            break;

        default:
            pos = host.getSheetNavigator().getHorizontalScrollOffset();
            break;
        }
        return pos;
    }

    /**
     * Column counterpart of getScrollY, using the same probe cells.
     */
    public final int getScrollX(FreezePane.Location location) {
        int pos;
        switch (location) {
        case NOT_FREEZE_PANE:
            pos = host.getSheetNavigator().getVerticalScrollOffset();
            break;

        case ROW_FREEZE_PANE:
            int rowWithFocus = getFrozenRowCount() + 1;
            pos = getColumnAt(new CellPosition(rowWithFocus, 1));
            break;

        case COLUMN_FREEZE_PANE:
            int cellWithFocus = getFrozenColumnCount() + 1;
            pos = getColumnAt(new CellPosition(1, cellWithFocus));
            break;

        case CORNER_FREEZE_PANE:
            pos = getColumnAt(new CellPosition(1, 1));
            break;

        default:
            pos = host.getSheetNavigator().getVerticalScrollOffset();
            break;
        }
        return pos;
    }

    /**
     * Maps the location to a pane state, building the pane first if none exists yet, then replays
     * a scroll to (row, cell) and finishes it, so the layout is locked, updated, unlocked and
     * redrawn in that order.
     */
    public final void applyFreezeLocation(FreezePane.Location paneLocation, int row, int cell) {
        int model;
        switch (paneLocation) {
        case CORNER_FREEZE_PANE:
            model = 7;
            break;
        case ROW_FREEZE_PANE:
            model = 3;
            break;
        case COLUMN_FREEZE_PANE:
            model = 5;
            break;
        // Any other location, NOT_FREEZE_PANE included, gets this default state.
        default:
            model = 11;
            break;
        }
        if (freezePane == null) {
            refreshPane();
        }
        // Checked again because refreshPane leaves freezePane null while suspended, before the
        // workbook holds the active sheet, or when the sheet freezes no rows or columns.
        if (freezePane == null) {
            return;
        }
        freezePane.setState(model);
        // onScrolled and onScrollFinished only act while the layout is shown; refreshPane shows it
        // whenever it builds a pane.
        onScrolled(row, cell);
        onScrollFinished();
    }

    /**
     * Rebuilds the pane from the active sheet's freeze info, renders its views and shows the
     * layout. When the info is null or freezes nothing, the current pane and counts are left
     * exactly as they were.
     */
    public final void refreshPane() {
        // A workbook still loading may not hold its active sheet yet.
        if (sheet == null || sheet.getWorkbook() == null || suspended
                || sheet.getWorkbook().getSheetAt(sheet.getActiveSheetIndex()) == null) {
            return;
        }

        org.apache.poi.ss.util.a fpInfo = sheet.getFreezePaneInfo(sheet.getActiveSheetIndex());
        if (fpInfo != null) {
            // a() is kept as the frozen row count and b() as the frozen column count; both zero
            // means nothing is frozen.
            boolean isDefaultFpInfo = fpInfo.a() == 0 && fpInfo.b() == 0;
            boolean noFreezePane = isDefaultFpInfo;
            if (!noFreezePane) {
                // Both counts nonzero builds the pane through createFreezePane; zero rows builds a
                // column pane and zero columns a row pane, e.g. a()=2, b()=0 gives a row pane of 2
                // rows. c() is the first argument in each case.
                freezePane = fpInfo.a() != 0 && fpInfo.b() != 0
                        ? paneFactory.createFreezePane(fpInfo.c(), fpInfo.a(), fpInfo.b())
                        : fpInfo.a() == 0 ? paneFactory.createColumnPane(fpInfo.c(), fpInfo.b())
                        : fpInfo.b() == 0 ? paneFactory.createRowPane(fpInfo.c(), fpInfo.a()) : null;
                frozenRows = fpInfo.a();
                frozenColumns = fpInfo.b();
                if (renderer != null) {
                    renderer.renderPane(freezePane);
                }
                if (layout != null) {
                    layout.show();
                    layout.invalidate();
                }
            }
        }
    }

    /**
     * Hides the layout and drops the pane; frozenRows and frozenColumns keep their old values, but
     * the count getters report 0 once freezePane is null.
     */
    public final void unfreeze() {
        layout.hide();
        freezePane = null;
    }

    /**
     * Needs a visible layout as well as a pane, so after hide this is false while isFrozen stays
     * true.
     */
    public final boolean isFreezeActive() {
        return freezePane != null && layout.isShown();
    }

    public final boolean isFrozen() {
        return freezePane != null;
    }

    /**
     * The grid's top padding applies to the panes too while they show over its top left corner.
     */
    public final boolean isTopLeft() {
        return isFreezeActive();
    }

    /**
     * Keeps freezePane, so isFrozen stays true; show brings the views back through refreshPane.
     */
    public final void hide() {
        layout.hide();
    }

    /**
     * The pane views were dropped by hide, so they are built again.
     */
    public final void show() {
        refreshPane();
    }

    @Override
    public final void setFreezePane(FreezePane.Location location, int x, int y) {
        applyFreezeLocation(location, x, y);
    }

    /**
     * Width in pixels of the frozen band on screen: the right edge of the visible frozen part.
     */
    @Override
    public final int getFrozenWidth() {
        return freezePane != null ? freezePane.getViewRight() : 0;
    }

    @Override
    public final int getFrozenHeight() {
        return freezePane != null ? freezePane.getViewBottom() : 0;
    }

    public final int getFrozenColumnCount() {
        return freezePane != null ? frozenColumns : 0;
    }

    public final int getFrozenRowCount() {
        return freezePane != null ? frozenRows : 0;
    }

    public final int getLayoutScrollPosition() {
        return layout.getMode();
    }

    /**
     * Tests the pane's full rectangle rather than its viewport and ignores layout visibility;
     * false when there is no pane.
     */
    public final boolean containsCell(int column, int row) {
        boolean isPointInsidePane = false;
        if (freezePane != null) {
            isPointInsidePane = freezePane.isInFullRect(column, row);
        }
        return isPointInsidePane;
    }

    /**
     * The pane answers -1 for a row it does not cover; that case, like having no pane, returns the
     * navigator's horizontal scroll offset.
     */
    @Override
    public final int getRowOffset(int row) {
        int pos;
        if (freezePane != null) {
            pos = freezePane.getRowOffset(row);
            if (pos != -1) {
                return pos;
            }
        }
        pos = host.getSheetNavigator().getHorizontalScrollOffset();
        return pos;
    }

    /**
     * Column counterpart of getRowOffset: -1 from the pane, or no pane, falls back to the
     * navigator's vertical scroll offset.
     */
    @Override
    public final int getColumnOffset(int column) {
        int pos;
        if (freezePane != null) {
            pos = freezePane.getColumnOffset(column);
            if (pos != -1) {
                return pos;
            }
        }
        pos = host.getSheetNavigator().getVerticalScrollOffset();
        return pos;
    }

    /**
     * A point outside the pane, or any point while the layout is hidden, resolves to the
     * navigator's vertical scroll (its column counterpart to the horizontal one).
     */
    public final int getRowAt(Point point) {
        boolean isPointInsidePane = freezePane != null && layout.isShown() && freezePane.isInViewport(point.x, point.y);
        int rowAt = isPointInsidePane ? freezePane.getFrozenHeightAt(point) : host.getSheetNavigator().getScrollY();
        return rowAt;
    }

    /**
     * Inside the visible viewport this is the pane's frozen width at the point; otherwise the
     * navigator's scrollX.
     */
    public final int getColumnAt(Point point) {
        boolean isPointInsidePane = freezePane != null && layout.isShown() && freezePane.isInViewport(point.x, point.y);
        int columnAt = isPointInsidePane ? freezePane.getFrozenWidthAt(point) : host.getSheetNavigator().getScrollX();
        return columnAt;
    }

    /**
     * Same rule as the Point overload, tested by cell; isInFullRect takes column before row.
     */
    public final int getRowAt(CellPosition cell) {
        boolean isPointInsidePane = freezePane != null && layout.isShown() && freezePane.isInFullRect(cell.column, cell.row);
        int rowAt = isPointInsidePane ? freezePane.getFrozenHeightAt(cell) : host.getSheetNavigator().getScrollY();
        return rowAt;
    }

    public final int getColumnAt(CellPosition cell) {
        boolean isPointInsidePane = freezePane != null && layout.isShown() && freezePane.isInFullRect(cell.column, cell.row);
        int columnAt = isPointInsidePane ? freezePane.getFrozenWidthAt(cell) : host.getSheetNavigator().getScrollX();
        return columnAt;
    }

    /**
     * Rebuilds directly on the calling thread instead of posting a task.
     */
    @Override
    public final void onRefresh() {
        refreshPane();
    }

    /**
     * Skipped with no workbook; otherwise only a visible layout is rebuilt, so a hidden pane stays
     * hidden.
     */
    @Override
    public final void onDocumentChanged() {
        if (sheet.getWorkbook() == null) {
            return;
        }

        if (layout.isShown()) {
            notifyPaneChanged();
        }
    }

    /**
     * Unlike onDocumentChanged, rebuilds even when the layout is hidden.
     */
    @Override
    public final void onSheetChanged() {
        notifyPaneChanged();
    }

    /**
     * The pane's state is captured now, before the posted ScrollResetTask drops and rebuilds the
     * pane; with no current pane the task receives null.
     */
    public final void notifyPaneChanged() {
        android.support.v4.content.g scrollState = freezePane != null ? freezePane.saveState() : null;
        layout.post(new ScrollResetTask(this, scrollState));
    }

    @Override
    public final void onTabReset() {
        layout.post(new RefreshPaneTask(this));
        Logger2.verbose("TESTPOINT: freeze is finished");
    }

    /**
     * Clears the pane only when the event's tab equals the active sheet index; the log line is
     * written either way.
     */
    @Override
    public final void onTabChanged(int tabId) {
        if (sheet.getActiveSheetIndex() == tabId) {
            layout.post(new ClearPaneTask(this));
        }
        Logger2.verbose("TESTPOINT: unfreeze is finished");
    }

    /**
     * Header offsets are set again on each scroll before updatePanes, which receives a
     * ResolvePaneRangeListener to recompute a pane part's cell range; the layout stays locked
     * until onScrollFinished unlocks it.
     */
    @Override
    public final void onScrolled(int x, int y) {
        if (layout.isShown()) {
            layout.setOffsets(host.getColumnHeaderHeight(), host.getRowHeaderWidth());
            layout.lock();
            layout.updatePanes(x, y, new ResolvePaneRangeListener(this));
            layout.invalidate();
        }
    }

    @Override
    public final void onScrollFinished() {
        if (layout.isShown()) {
            layout.unlock();
            layout.invalidate();
        }
    }

    @Override
    public final void onRedo() {
    }

    @Override
    public final void onUndo() {
    }

    /**
     * Border and style changes on a visible layout each post a task, and all four task types call
     * notifyPaneChanged when run.
     */
    @Override
    public final void onCellBordersSet(int row, int column, int size) {
        if (layout.isShown()) {
            layout.post(new NotifyScrollTask(this));
        }
    }

    @Override
    public final void onCellBordersCleared(int row, int column, int size) {
        if (layout.isShown()) {
            layout.post(new NotifyResizeTask(this));
        }
    }

    @Override
    public final void onCellStyleSet(int row, int column, int size) {
        if (layout.isShown()) {
            layout.post(new NotifyMoveTask(this));
        }
    }

    @Override
    public final void onCellStyleCleared(int row, int column, int size) {
        if (layout.isShown()) {
            layout.post(new NotifySplitTask(this));
        }
    }

    @Override
    public final void onRowsInserted(int row, int column) {
    }

    @Override
    public final void onRowsDeleted(int row, int column) {
    }

    @Override
    public final void onColumnsInserted(int row, int column) {
    }

    @Override
    public final void onColumnsDeleted(int row, int column) {
    }

    @Override
    public final void onCellsMoved(int row, int column) {
    }

    public final FreezePane getFreezePane() {
        return freezePane;
    }

    @Override
    public final void onActionStart() {
    }

    @Override
    public final void onSelectionChanged() {
    }

    @Override
    public final void onContentChanged() {
    }

    @Override
    public final void onContentReset() {
    }

    @Override
    public final void onActionEnd() {
    }

    public final void onActionCancel() {
    }

    /**
     * Reached through the index listener registered in the constructor; only a visible layout is
     * rebuilt.
     */
    @Override
    public final void onIndexChanged(int newRow) {
        if (layout.isShown()) {
            notifyPaneChanged();
        }
    }

    /**
     * Touch interception is on only between a selection move and its release.
     */
    @Override
    public final void onSelectionMoved() {
        layout.enableTouchIntercept();
    }

    @Override
    public final void onSelectionReleased() {
        layout.disableTouchIntercept();
    }

    /**
     * Posts an unfreeze and blocks refreshPane until endUpdate clears the flag and posts a
     * rebuild, so the two calls belong in a pair. The flag is set before posting, so a refresh
     * posted earlier that runs in between does nothing.
     */
    public final void beginUpdate() {
        suspended = true;
        layout.post(new ResetPaneTask(this));
    }

    public final void endUpdate() {
        suspended = false;
        layout.post(new ReloadPaneTask(this));
    }

    @Override
    public final void onConfigChanged() {
        notifyPaneChanged();
    }

    public final void setTopOffset(int top) {
        layout.setTopMargin(top);
    }
}

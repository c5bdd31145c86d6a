package com.qo.android.quicksheet;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.zoom.ZoomLevels;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.CellContentChangeAction;
import com.qo.android.quicksheet.chart.ChartDataManager;
import com.qo.android.quicksheet.chart.ChartRangeTracker;
import com.qo.android.quicksheet.chart.ChartHost;
import com.qo.android.quicksheet.chart.factory.ChartFactory;
import com.qo.android.quicksheet.dialogs.borders.BorderEditor;
import com.qo.android.quicksheet.listeners.ToolboxActionListener;
import com.qo.android.quicksheet.utils.RowHeightUtils;
import com.qo.logger.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.util.MergedRegionManager;
import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * Of the ToolboxActionListener callbacks overridden here, onRefresh is the one with a body;
 * onUndo, onRedo, onActionStart, onActionEnd and onSelectionChanged are empty.
 */
public final class SheetController2 implements ToolboxActionListener
{
    /**
     * Source of the current zoom factor: its getZoom value is passed to every new cell wrapper,
     * scales the offset arrays and converts pixels back to model units in resizeRow and
     * resizeColumn.
     */
    private ZoomLevels zoomManager;
    /**
     * -1 means not computed yet; getRowCount fills it, rebuildPositions resets it before sizing
     * rowPositions, and the lazy lookup doubles it when an index runs past the array.
     */
    private volatile int        cachedMaxRows    = -1;
    /**
     * Same scheme as cachedMaxRows for columns, filled by getColumnCount and grown by
     * getRowPositionLazy; columnPositions has cachedMaxColumns + 1 entries after a rebuild.
     */
    private volatile int        cachedMaxColumns = -1;

    /**
     * Cumulative left offsets in pixels: entry i is the summed width of the visible columns before
     * column i, so entry i + 1 minus entry i is the width of column i. Guarded by rowLock and null
     * until rebuildPositions runs.
     */
    private volatile float[]  columnPositions = null;
    /**
     * Cumulative top offsets of rows in the same layout as columnPositions, guarded by columnLock;
     * getRowSize reads the difference of neighbouring entries.
     */
    private volatile float[]  rowPositions    = null;
    /**
     * First column index that getNextPageColumn walks from.
     */
    private int               scrollOffset    = 0;

    /**
     * Zoom at which the offset arrays were last scaled; rescalePositions multiplies each offset
     * gap by the current zoom divided by this value and then stores the current zoom here.
     */
    private float             baseZoom = 1.0F;

    /**
     * One MergedRegionManager per sheet index: getSheetCache creates entries on first use and
     * updateSheetCache replaces the entry of the active index with a new manager.
     */
    private final ConcurrentHashMap<Integer, MergedRegionManager> sheetCache = new ConcurrentHashMap<Integer, MergedRegionManager>();

    volatile boolean                               enabled                    = true;

    /**
     * Current selection; its d() and e() back getSelectionStartRow and getSelectionStartColumn,
     * and pushUndoAction reads d(), f(), e() and i() as the row and column bounds it walks.
     */
    private b selection           = new b(0, 0, 0, 0, 0);
    /**
     * Result of computeSelectionType for the last applied range; pushUndoAction chooses its walk
     * by it, and setSelectionType broadcasts each change.
     */
    private int selectionType      = 0;
    private volatile boolean                              ready                      = false;

    /**
     * Copy-on-write, so applySelection and notifySelectionType iterate a snapshot while listeners
     * are added or removed, and removeSelectionListener may remove entries inside its own loop.
     */
    private final List<SelectionListener>                 selectionListeners         = new CopyOnWriteArrayList<SelectionListener>();
    /**
     * -1 until getDefaultCharWidth computes the value once.
     */
    private int                                           defaultCharWidth           = -1;

    /**
     * Row limit set by startLoading: 65536, or the sheet's f() + 1 when larger. getRowCount and
     * the lazy row growth clamp to it, and getRowPosition returns -1 above it.
     */
    private int                                           maxRows;
    /**
     * Column limit set by startLoading: 256, or the sheet's x() + 1 when larger; the column
     * counterparts clamp to it the same way.
     */
    private int                                           maxColumns;
    /**
     * Set by load from the loader type; createCellEntry builds XssfCell wrappers when true and
     * QSCell2003 wrappers otherwise.
     */
    private boolean                                       xlsxFormat;
    /** When true, applySelection does not store the new selection in the controller and the sheet. */
    private boolean                                       selectionSuppressed        = false;

    /**
     * Hidden row indices as read by the first getHiddenRows call after a reset; each method that
     * can change hidden rows or the active sheet sets it to null so the next read asks the sheet
     * again.
     */
    private Set<Integer>                                  hiddenRowSet               = null;
    /**
     * Hidden column indices, cached and reset the same way as hiddenRowSet by getHiddenColumns and
     * the column edits.
     */
    private Set<Integer>                                 hiddenColumnSet            = null;
    /**
     * These listener lists are plain ArrayLists filled by the add methods without duplicate
     * checks, and no methods here remove entries from them.
     */
    private final List<ToolboxStateListener>                         toolboxStateListeners      = new ArrayList<ToolboxStateListener>();
    private final List<ToolboxController>                            toolboxControllers         = new ArrayList<ToolboxController>();
    private final List<ContentChangeListener>                        contentChangeListeners     = new ArrayList<ContentChangeListener>();
    private final List<VisibilityListener>                           visibilityListeners        = new ArrayList<VisibilityListener>();
    private final List<CellStylesListener>                       cellStylesListeners       = new ArrayList<CellStylesListener>();
    private final List<CellBordersListener>                      cellBordersListeners      = new ArrayList<CellBordersListener>();

    private final List<TabChangeListener>                     tabChangeListeners        = new ArrayList<TabChangeListener>();

    /**
     * Built with this controller; resume, pause and destroy forward to its runPrepare, runRelease
     * and runReload.
     */
    private DocumentTaskRunner                    lifecycleHandler;
    private final BorderEditor                                   dialogs;

    /**
     * Supplies the chart lists: findChartAt, isCellInChart and getCharts read getAllSeries, and
     * rebuildRangeIndex reads getSeries per sheet.
     */
    private final ChartDataManager                               chartManager;
    /**
     * Collects the cell ranges charts refer to; the constructor makes chartManager hear its range
     * and rename events, and saveWorkbook hands it to each new ReferenceTracker.
     */
    private final ChartRangeTracker                              chartController;

    /**
     * Null until load stores the loader's result; volatile so a workbook stored by one thread is
     * seen by others. Many methods here dereference it without a check and so expect load to have
     * run.
     */
    protected volatile org.apache.poi.ssf.p                           workbook                   = null;
    /** Lock object for rowPositions */
    private final Object                                  columnLock                 = new Object();
    /** Lock object for columnPositions */
    private final Object                                  rowLock                    = new Object();

    private int activeRow                    = 0;
    private volatile int loadState;
    private int activeColumn                 = 0;

    /**
     * Asked to refresh by startLoading and setZoomAndRefresh when the sheet's j() holds; may be
     * null, which both callers check.
     */
    SheetRefreshable                              listener;
    /**
     * Wrapper per address; most reads and writes hold cellCacheLock so the lookup, the filterCell
     * removal and the insert in createCellEntry do not interleave with the clear methods.
     */
    private final ConcurrentHashMap<a, QSCell2003>             cellCache                  = new ConcurrentHashMap<a, QSCell2003>();
    private final Object                                  cellCacheLock              = new Object();

    public SheetController2(final ZoomLevels argZoomManager)
    {
        super();

        zoomManager = argZoomManager;
        // Taken once here so the first rescalePositions call scales offsets by the ratio of the
        // later zoom to this starting one.
        baseZoom = zoomManager.getZoom();
        lifecycleHandler = new DocumentTaskRunner(this);

        dialogs = new BorderEditor(this);

        this.chartManager = new ChartDataManager(this);
        this.chartController = new ChartRangeTracker(this);

        // chartManager is registered for range list, range map and sheet rename events before this
        // controller joins the shared notifier below.
        this.chartController.addRangeListListener(this.chartManager);
        this.chartController.addRangeMapListener(this.chartManager);
        this.chartController.addSheetRenameListener(this.chartManager);
        // Registers this controller as a ToolboxActionListener with the shared state notifier.
        QSStateNotifierHolder.instance.addListener(this);
    }

    /**
     * resume, pause and destroy each forward one call to the DocumentTaskRunner built in the
     * constructor.
     */
    public final void resume()
    {
        lifecycleHandler.runPrepare();
    }

    public final void pause()
    {
        lifecycleHandler.runRelease();
    }

    public final void destroy()
    {
        lifecycleHandler.runReload();
    }

    /**
     * Loads the workbook from the given stream.
     *
     * @param s the stream to read the workbook from
     * @param realPath passed to the loader and registered on the workbook
     * @param loader the loader that creates the workbook
     * @param fileName the name of the file
     * @param emptyFile whether the file is a new, empty file
     *
     * @throws IOException if the workbook cannot be read
     */
    public final synchronized void load(final InputStream s, final org.apache.poi.a.b realPath, final WorkbookLoader loader, final String fileName, final boolean emptyFile)
            throws IOException
    {
        // Any loader other than XssfWorkbookLoader, including null, takes the XLS path.
        if (!(loader instanceof XssfWorkbookLoader))
        {
            xlsxFormat = false;
        }
        else
        {
            xlsxFormat = true;
        }

        // The shared SpreadSheetFormat setting is switched before loader.load runs, so the format
        // is in place for the whole load.
        if (xlsxFormat)
        {
            SpreadSheetFormat.a().a(SpreadSheetFormat.SSFormat.XLSX);
        }
        else
        {
            SpreadSheetFormat.a().a(SpreadSheetFormat.SSFormat.XLS);
        }
        // The shared HyperlinkRegistry is emptied before each load, so entries from a previously
        // loaded workbook are gone.
        org.apache.poi.xssf.usermodel.HyperlinkRegistry.getInstance().clear();

        // loader.load may return null; the steps below are skipped for a null workbook, since
        // instanceof and the null checks both fail.
        workbook = loader.load(s, realPath);

        // Only a new empty file that loads as an M workbook gets this extra call on its a()
        // result.
        if (emptyFile && workbook instanceof org.apache.poi.hssf.usermodel.M)
        {
            ((org.apache.poi.hssf.usermodel.M) workbook).a().a("");
        }

        if (workbook != null)
        {
            workbook.b_(fileName);
            com.google.android.gms.maps.c.a(workbook);
            workbook.setProgressListener(realPath);
        }

        // With PInstanceHolder enabled, a formula tracker wired to chartController is attached
        // right after the load.
        if (workbook != null && PInstanceHolder.instance.isEnabled())
        {
            saveWorkbook();
        }
    }

    @Override
    public final void onUndo()
    {
    }

    @Override
    public final void onRedo()
    {
    }

    @Override
    public final void onActionStart()
    {
    }

    @Override
    public final void onRefresh()
    {
        // Order: attach a fresh formula tracker, recalculate formulas (which may clear the undo
        // history), then start a RecalcTask, hand this controller to the shared ChartHost and drop
        // the caches of an XPOISheet. All steps except the recalculation run only while
        // PInstanceHolder is enabled.
        if (PInstanceHolder.instance.isEnabled())
        {
            saveWorkbook();
        }

        updateFormulaState();

        if (PInstanceHolder.instance.isEnabled())
        {
            new RecalcTask(this).execute(new Void[0]);

            final ChartHost instance = ChartFactory.getInstance();
            instance.setWorkbook(this);
            final org.apache.poi.ssf.o activeSheet = getActiveSheet();
            if (activeSheet instanceof XPOISheet)
            {
                ((XPOISheet) activeSheet).clearCaches();
            }
        }
    }

    public final void refreshCharts()
    {
        chartController.rebuildAll();
    }

    /**
     * synchronized with load and the other synchronized methods of this object. Ranges are cleared
     * first and then collected again from every non-null chart of sheets 0 up to as_() - 1, so no
     * range of a deleted chart survives.
     */
    protected final synchronized void rebuildRangeIndex()
    {
        chartController.clearRanges();
        for (int i = 0; i < workbook.as_(); i++)
        {
            for (org.apache.poi.ssf.a.g m : getChartsOfSheet(i))
            {
                if (m != null)
                {
                    chartController.collectRanges(m);
                }
            }
        }
    }

    /**
     * Attaches a formula tracker that reports to the chart controller.
     */
    private void saveWorkbook()
    {
        // An OutOfMemoryError is reported to the state notifier and not rethrown, so the workbook
        // keeps no new tracker.
        try
        {
            org.apache.poi.ssf.ReferenceTracker tracker = new org.apache.poi.ssf.ReferenceTracker();
            tracker.a(this.chartController);
            workbook.setFormulaTracker(tracker);
        }
        catch (OutOfMemoryError e)
        {
            QSStateNotifierHolder.instance.notifyOutOfMemory();
        }
    }

    /**
     * Picks the HSSF recalculator for an M workbook and the XSSF one for any other value,
     * including null.
     */
    final void updateFormulaState()
    {
        org.apache.poi.hssf.usermodel.FormulaRecalculator recalculator;
        if (workbook instanceof org.apache.poi.hssf.usermodel.M)
        {
            recalculator = org.apache.poi.hssf.usermodel.FormulaRecalculator.getInstance();
        }
        else
        {
            recalculator = org.apache.poi.xssf.usermodel.FormulaRecalculator.getInstance();
        }
        recalculator.recalculate(workbook);
        // When a recalculation was needed, the whole undo history is cleared.
        if (recalculator.isRecalcNeeded())
        {
            UndoRedoContainer.getInstance().clear();
        }
        // Pending cells are cleared through the HSSF recalculator class for both workbook kinds,
        // after the recalculation check.
        org.apache.poi.hssf.usermodel.FormulaRecalculator.clearPendingCells();
    }

    public final void recalculateAll()
    {
        // Order: markLoaded, then a new formula tracker, then the chart range index, so ranges are
        // collected only after the tracker reporting to chartController is attached.
        workbook.markLoaded();
        saveWorkbook();
        // The charts of the loaded workbook show now: index their ranges, so edits of their cells
        // reach them.
        rebuildRangeIndex();
    }

    public final void startLoading()
    {
        if (workbook != null)
        {
            // When the sheet's j() holds, the refresh listener runs before the limits are
            // computed.
            if (workbook.r().j())
            {
                if (listener != null)
                {
                    listener.refresh();
                }
            }

            // Defaults of 65536 rows and 256 columns are raised to f() + 1 and x() + 1 of the
            // sheet returned by r() when those are larger. Example: f() of 99999 gives maxRows
            // 100000; f() of 500 keeps 65536.
            maxRows = 65536;
            maxColumns = 256;
            if ((workbook != null) && (workbook.r() != null))
            {
                if ((workbook.r().f() + 1) > maxRows)
                {
                    maxRows = workbook.r().f() + 1;
                }

                if ((workbook.r().x() + 1) > maxColumns)
                {
                    maxColumns = workbook.r().x() + 1;
                }
            }

            // The sheet's stored current cell becomes the selection, then a new merged-region
            // manager for the active index replaces the cached one.
            applySheetDefaults(workbook.r());
            updateSheetCache();
        }
    }

    /**
     * Selects the cell stored as the current cell of the given sheet.
     *
     * @param sheet5 the sheet to take the cell from
     */
    public final void applySheetDefaults(final org.apache.poi.ssf.o sheet5)
    {
        if (sheet5 != null)
        {
            final short colIndex = sheet5.getActiveColumn();
            final int rowIndex = sheet5.getActiveRow();
            // selectCell clamps the row, updates the selection type and stores the selection in
            // the controller and the sheet.
            selectCell(rowIndex, colIndex);
        }
    }

    public final org.apache.poi.ssf.p getWorkbook()
    {
        return workbook;
    }

    public final void setActiveRow(final int row)
    {
        activeRow = row;
    }

    public final int getActiveRow()
    {
        return activeRow;
    }

    public final void setActiveColumn(final int col)
    {
        activeColumn = col;
    }

    public final int getActiveColumn()
    {
        return activeColumn;
    }

    public final int getScrollOffset()
    {
        return scrollOffset;
    }

    public final void setScrollOffset(int newScrollOffset)
    {
        scrollOffset = newScrollOffset;
    }

    /**
     * Walks right from scrollOffset until the pixel span from that column's offset reaches
     * activeColumn, which is compared here as a pixel width. Example: offsets 0, 50, 100, 150,
     * scrollOffset 0 and activeColumn 120 give spans 50, 100, 150 and return 3. A span of zero or
     * less, from a zero-width column or the -1 that getColumnPosition returns above maxColumns,
     * ends the walk at that column.
     */
    public final int getNextPageColumn()
    {
        int col = scrollOffset;
        final int checkFrom = getColumnPosition(col);

        int size = 0;
        while (size < activeColumn)
        {
            col++;
            size = getColumnPosition(col) - checkFrom;

            if (size <= 0)
            {
                break;
            }
        }
        return col;
    }

    public final int getDefaultCharWidth()
    {
        // 183 / 20 is 9.15, truncated to 9 by the cast; computed on the first call and then
        // returned from the field.
        if (-1 == defaultCharWidth)
        {
            defaultCharWidth = (int) (183f / 20F);
        }
        return defaultCharWidth;
    }

    public final int getSelectionStartRow()
    {
        return selection.d();
    }

    public final int getSelectionStartColumn()
    {
        // Reads the field once into a local, so the null check and the e() call see the same
        // object; a null selection gives column 0.
        b tmpSelection = selection;
        return tmpSelection != null ? tmpSelection.e() : 0;
    }

    /**
     * Returns the current cell. (Considers merge cells)
     *
     * @return the current cell
     */
    public final org.apache.poi.ssf.b_2 getCurrentCell()
    {
        int col = getSelectionStartColumn();
        int row = getSelectionStartRow();
        // For a merged cell the top row is looked up first, and the left column is then looked up
        // with that top row; the cell read is the one at both returned indices.
        if (isMergedCellInSheet(new a(row, col, getActiveSheetIndex()), getActiveSheetIndex()))
        {
            row = getMergedTopRow(row, col, getActiveSheetIndex());
            col = getMergedLeftColumn(row, col, getActiveSheetIndex());
        }

        // This overload ignores createRow and asks with filterCell false on the active sheet; null
        // comes back when the wrapper holds no cell.
        QSCell2003 cell = getCell(row, col, false);
        if (cell != null)
        {
            return cell.getCell();
        }
        return null;
    }

    public final void setSelectionRow(int row)
    {
        // Keeps the current start column and replaces only the row; the result goes through
        // applySelection, so suppression and listeners apply.
        applySelection(new b(row, selection.e(), getActiveSheetIndex()));
    }

    public final void setSelectionColumn(int col)
    {
        applySelection(new b(selection.d(), col, getActiveSheetIndex()));
    }

    public final void selectCell(int row, int col)
    {
        // Rows above b.b_3 are clamped to it. Separately, a row above 65535 that equals the cached
        // row count is moved up by one. Example: cachedMaxRows 70000 and row 70000 give 69999.
        if (row > b.b_3)
        {
            row = b.b_3;
        }
        else if (row > 65535 && row == cachedMaxRows)
        {
            row--;
        }

        int sheetIndex = getActiveSheetIndex();
        b newRange = new b(row, col, sheetIndex);
        // The selection type is set here and again inside applySelection unless selection is
        // suppressed, so listeners may hear onSelectionIndexChanged twice for one call.
        applySelectionScroll(newRange);
        applySelection(newRange);
    }

    public final b getSelection()
    {
        return selection;
    }

    public final void applySelection(b newSelection)
    {
        // While suppressed, the controller and the sheet keep the old selection and type, yet
        // listeners still receive newSelection.
        if (!selectionSuppressed)
        {
            selection = new b(newSelection);
            setSelectionType(computeSelectionType(selection));

            // The start row and start column, the latter cast to short, are written to the sheet
            // returned by r(), not to the sheet the range names.
            workbook.r().setActiveRow(selection.d());
            workbook.r().setActiveColumn((short) selection.e());
        }
        // notify selection listeners
        for (SelectionListener listener : selectionListeners)
        {
            if (listener != null)
            {
                listener.onSelectionChanged(newSelection);
            }
        }
    }

    public final void applySelectionScroll(final b range)
    {
        setSelectionType(computeSelectionType(range));
    }

    /**
     * The checks run in order t(), u(), c(), so a range for which t() and u() both hold counts as
     * 3. Only 3, 4, 0 and 2 come out of this method; setSelectionType and setMode accept other
     * values too.
     */
    private static int computeSelectionType(final b currentSelection)
    {
        final int selectionType;
        if (currentSelection.t())
        {
            selectionType = 3;
        }
        else if (currentSelection.u())
        {
            selectionType = 4;
        }
        else if (currentSelection.c())
        {
            selectionType = 0;
        }
        else
        {
            selectionType = 2;
        }

        return selectionType;

    }

    /**
     * Between suppressSelection and resumeSelection, applySelection only notifies listeners and
     * stores nothing.
     */
    public final void suppressSelection()
    {
        selectionSuppressed = true;
    }

    public final void resumeSelection()
    {
        selectionSuppressed = false;
    }

    public final a getSelectionAddress()
    {
        return new a(getSelectionStartRow(), getSelectionStartColumn(), getActiveSheetIndex());
    }

    public final int getSelectedRow()
    {
        return getSelectionStartRow();
    }

    public final int getSelectedColumn()
    {
        return getSelectionStartColumn();
    }

    public final int getRowCount()
    {
        // Cached until rebuildPositions or a lazy growth changes it.
        if (cachedMaxRows != -1)
        {
            return cachedMaxRows;
        }

        // Count comes from the sheet's f() + 1, plus one for a J sheet still below maxRows,
        // clamped to maxRows and raised to 60. Example: f() of 9 gives 10, 11 for a J sheet, then
        // 60. A Throwable is printed and the count goes on from -1, ending at 60. Before
        // startLoading maxRows is 0, so any count drops to 0 and is then raised to 60.
        org.apache.poi.ssf.o sheet = null;
        try
        {
            sheet = workbook.r();
            cachedMaxRows = workbook.r().f() + 1;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        if ((sheet instanceof org.apache.poi.hssf.usermodel.J) && cachedMaxRows < maxRows)
        {
            ++cachedMaxRows;
        }
        if (cachedMaxRows > maxRows)
        {
            cachedMaxRows = maxRows;
        }
        if (cachedMaxRows <= 60)
        {
            cachedMaxRows = 60;
        }
        return cachedMaxRows;
    }

    public final int getColumnCount()
    {
        if (cachedMaxColumns != -1)
        {
            return cachedMaxColumns;
        }
        // Same scheme as getRowCount with the sheet's x() + 1, clamped to maxColumns and a floor
        // of 30; with no workbook the value stays -1 and ends at 30.
        if ((workbook != null) && (workbook.r() != null))
        {
            cachedMaxColumns = workbook.r().x() + 1;
        }
        if (cachedMaxColumns > maxColumns)
        {
            cachedMaxColumns = maxColumns;
        }
        if (cachedMaxColumns <= 30)
        {
            cachedMaxColumns = 30;
        }
        return cachedMaxColumns;
    }

    public final int getMaxRows()
    {
        return maxRows;
    }

    public final int getMaxColumns()
    {
        return maxColumns;
    }

    /**
     * @param row the row of the cell
     * @param col the column of the cell
     * @param createRow not used
     *
     * @return QuickSheet cell abstraction
     */
    public final QSCell2003 getCell(final int row, final int col, final boolean createRow)
    {
        // createRow is ignored; this overload always looks up the active sheet with filterCell
        // false.
        int sheetIndex = getActiveSheetIndex();
        return getCell(new a(row, col, sheetIndex), false, sheetIndex);
    }

    /**
     * createCell is passed through as filterCell, so true drops a cached wrapper that holds no
     * cell and builds it again.
     */
    public final QSCell2003 getCell(int row, int col, final int sheetIndex, final boolean createCell)
    {
        return getCell(new a(row, col, sheetIndex), createCell, sheetIndex);
    }

    public final QSCell2003 getCell(final a address, final boolean filterCell)
    {
        // The sheet index comes from address.c(); createCellEntry maps -1 to the active sheet.
        int sheetIndex = address.c();
        return getCell(address, filterCell, sheetIndex);
    }

    public final QSCell2003 getCell(final int row, final int col)
    {
        return getCell(row, col, false);
    }

    /**
     * Retrieves a wrapped cell.
     *
     * @param address aggregates row and col in single object
     * @param filterCell if true, a cached cell without a POI cell is dropped and created again
     * @param sheetIndex the index of the sheet, -1 for the active sheet
     *
     * @return simple POJO instance wrapping a POI cell and a model cell.
     */
    public final QSCell2003 getCell(final a address, final boolean filterCell, final int sheetIndex)
    {
        return createCellEntry(address, filterCell, sheetIndex);
    }

    /**
     * Get cell with effective borders, applying neighbours borders if cell has none.
     *
     * @param address is the address of the cell to get.
     * @param filterCell not used
     * @param sheetIndex of the sheet where the cell is located.
     * @return the cell with the right borders taken from its neighbours if it has no border itself
     */
    public final QSCell2003 lookupCell(final a address, final boolean filterCell, final int sheetIndex)
    {
        // The wrapper comes from the cache or is created with filterCell false, whatever
        // filterCell says. Each missing border is then taken from the facing border of a
        // neighbour: left from the left cell's right border, right from the right cell's left
        // border, top from the upper cell's bottom border and bottom from the lower cell's top
        // border, together with the matching style.
        QSCell2003 cell = createCellEntry(address, false, sheetIndex);
        BorderColors border = cell.getBorderColors();
        BorderStyles style = cell.getBorderStyles();
        int row = address.a();
        int col = address.b();
        int currentSheet = address.c();
        int leftBorder = border.leftBorderColor;
        // A border counts as missing when its color is 0 or 0xff000000, and a neighbour's color is
        // used only when it is not 0. Neighbours off the grid are not read: column 0 has no left
        // one, column 16383 no right one, row 0 no upper one and row 1048575 no lower one.
        if ((leftBorder == 0 || leftBorder == 0xff000000) && col != 0)
        {
            QSCell2003 leftCell = getCell(new a(row, col - 1, currentSheet), false);
            BorderColors leftCellBorder = leftCell.getBorderColors();
            short leftCellStyle = leftCell.getBorderStyles().rightBorderStyle;
            int leftCellBorderRight = leftCellBorder.rightBorderColor;
            if (leftCellBorderRight != 0)
            {
                border.leftBorderColor = leftCellBorderRight;
                style.leftBorderStyle = leftCellStyle;
            }
        }
        int rightBorder = border.rightBorderColor;
        if ((rightBorder == 0 || rightBorder == 0xff000000) && col + 1 < 16384)
        {
            QSCell2003 rightCell = getCell(new a(row, col + 1, currentSheet), false);
            BorderColors rightCellBorder = rightCell.getBorderColors();
            short rightCellStyle = rightCell.getBorderStyles().leftBorderStyle;
            int rightCellBorderLeft = rightCellBorder.leftBorderColor;
            if (rightCellBorderLeft != 0)
            {
                border.rightBorderColor = rightCellBorderLeft;
                style.rightBorderStyle = rightCellStyle;
            }
        }
        int topBorder = border.topBorderColor;
        if ((topBorder == 0 || topBorder == 0xff000000) && row != 0)
        {
            QSCell2003 topCell = getCell(new a(row - 1, col, currentSheet), false);
            if (topCell != null)
            {
                BorderColors topCellBorder = topCell.getBorderColors();
                short topCellStyle = topCell.getBorderStyles().bottomBorderStyle;
                int topCellBorderDown = topCellBorder.bottomBorderColor;
                if (topCellBorderDown != 0)
                {
                    border.topBorderColor = topCellBorderDown;
                    style.topBorderStyle = topCellStyle;
                }
            }
        }
        int bottomBorder = border.bottomBorderColor;
        if ((bottomBorder == 0 || bottomBorder == 0xff000000) && (row + 1 < 1048576) && col < 16384)
        {
            QSCell2003 bottomCell = getCell(new a(++row, col, currentSheet), false);
            if (bottomCell != null)
            {
                BorderColors bottomCellBorder = bottomCell.getBorderColors();
                short bottomCellBordStyle = bottomCell.getBorderStyles().topBorderStyle;
                int bottomCellBorderTop = bottomCellBorder.topBorderColor;
                if (bottomCellBorderTop != 0)
                {
                    border.bottomBorderColor = bottomCellBorderTop;
                    style.bottomBorderStyle = bottomCellBordStyle;
                }
            }
        }
        return cell;

    }

    public final QSCell2003 getCell(a anchor)
    {
        // An address whose c() is -1 is looked up on the active sheet; any other value is used as
        // given.
        return anchor.c() == -1 ? getCell(anchor, false, getActiveSheetIndex()) : getCell(anchor, false, anchor.c());
    }

    public final QSCell2003 getCell(a anchor, int sheetIndex)
    {
        return getCell(anchor, false, sheetIndex);
    }

    private QSCell2003 createCellEntry(final a address, final boolean filterCell, int sheetIndex)
    {
        QSCell2003 cell;
        // -1 stands for the active sheet; only the local index changes, the address used as cache
        // key is left as passed.
        if (sheetIndex == -1)
        {
            sheetIndex = getActiveSheetIndex();
        }

        synchronized (cellCacheLock)
        {
            cell = cellCache.get(address);
            if (cell != null)
            {
                if (filterCell && cell != null && cell.getCell() == null)
                {
                    cellCache.remove(address);
                    cell = null;
                }
                if (cell != null)
                {
                    return cell;
                }
            }
        }

        // creation itself is not synchronized
        float compressScaleValue = 1f;
        // Without a zoom manager the wrapper is built with scale 1 and a debug message is logged.
        if (zoomManager != null)
        {
            compressScaleValue = zoomManager.getZoom();
        }
        else
        {
            Logger2.debugDeprecated("ZoomManager is null! Can't get zoom scale value for cell, set to 1.0f");
        }
        int row = address.a();
        int col = address.b();
        if (xlsxFormat)
        {
            cell = new XssfCell(row, col, compressScaleValue,
                    workbook.getSheetAt(sheetIndex), workbook, filterCell);
        }
        else
        {
            cell = new QSCell2003(row, col, compressScaleValue,
                    workbook.getSheetAt(sheetIndex), workbook, filterCell);
        }
        // a cell without a POI cell whose style matches the sheet's w() value is not cached
        if (cell.getCell() != null || cell.getCellStyle() == null || workbook.r() == null
                || cell.getCellStyle().y() != workbook.r().getDefaultStyleIndex())
        {
            synchronized (cellCacheLock)
            {
                cellCache.put(address, cell); // add to cache
            }
        }
        // A wrapper that was not cached is still returned, so callers always get a wrapper from
        // this method; the next lookup of that address builds a new one.
        return cell;
    }

    /**
     * @param row
     * @param col
     *
     * @return the string value of cell
     */
    public final String getCellText(final int row, final int col)
    {
        int rowToGet = row;
        int colToGet = col;
        String value = "";
        // hasMergedRegions is checked first so sheets without merges skip the cell lookup in the
        // manager. As in getCurrentCell, the left column is looked up with the already moved top
        // row.
        if (hasMergedRegions(getActiveSheetIndex()) && isMergedCellAt(rowToGet, colToGet, getActiveSheetIndex()))
        {
            rowToGet = getMergedTopRow(rowToGet, colToGet, getActiveSheetIndex());
            colToGet = getMergedLeftColumn(rowToGet, colToGet, getActiveSheetIndex());
        }
        QSCell2003 cell = getCell(rowToGet, colToGet, false);
        if (cell != null)
        {
            value = cell.getDisplayText();
        }
        return value;
    }

    /**
     * Whether the active sheet has a POI cell at the given address.
     */
    public final boolean hasCell(final a address)
    {
        boolean result = false;
        // Looks only at the sheet returned by r(), not at the sheet index held by the address.
        if (workbook.r() != null)
        {
            org.apache.poi.ssf.m row = workbook.r().getRow(address.a());
            if (row != null && row.getCell(address.b()) != null)
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true, if the specified cell is empty, false otherwise.
     *
     * @param address the address of the cell
     *
     * @return whether the cell is empty
     */
    public final boolean isCellEmpty(final a address)
    {
        // Empty means no wrapper, a wrapper without a cell, or display text of length 0. The
        // lookup uses the address's sheet, or the active sheet when it carries -1.
        QSCell2003 cell = getCell(address);
        return (cell == null || cell.getCell() == null || cell.getDisplayText().length() == 0);
    }

    /**
     * Whether the sheet contains a cell at position cellAddr.
     *
     * @param cellAddr the address of the cell
     * @param sheet the sheet to look in
     * @return whether the cell exists
     */
    public final boolean hasCellInSheet(final a cellAddr, final org.apache.poi.ssf.o sheet)
    {
        boolean result = true;

        // False for no workbook or no sheet. A column style makes the result true without looking
        // at the row. Otherwise false when the row is missing, or when the row has no style and
        // either the cell is missing or its D() is null; a styled row counts even without a cell.
        if (workbook == null || sheet == null)
        {
            result = false;
        }
        else
        {
            final int rowNumber = cellAddr.a();
            final int colNumber = cellAddr.b();
            if (!sheet.hasColumnStyle(colNumber))
            {
                if (!sheet.hasRow(rowNumber))
                {
                    result = false;
                }
                else
                {
                    org.apache.poi.ssf.m row = sheet.getRow(rowNumber);
                    if (row == null)
                    {
                        result = false;
                    }
                    else
                    {
                        org.apache.poi.ssf.b_2 poiCell = row.getCell(colNumber);
                        if (poiCell == null && row.getRowStyle() == null)
                        {
                            result = false;
                        }
                        else if (poiCell != null)
                        {
                            if (poiCell.D() == null && row.getRowStyle() == null)
                            {
                                result = false;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public final void updateWorkbook()
    {
        // Drops the workbook's formula tracker; saveWorkbook is the method here that attaches a
        // new one.
        getWorkbook().clearFormulaTracker();
    }

    /**
     * Get the merged regions in the active sheet.
     *
     * @return the collection of the merged regions in the active sheet.
     */
    public final List<org.apache.poi.ssf.l> getPictures()
    {
        // Returns k() of the sheet at the active index; isCellUnderDrawing compares its entries'
        // p(), r(), o() and q() with a cell.
        final org.apache.poi.ssf.o activeSheetModel = workbook.getSheetAt(workbook.getActiveSheetIndex());
        return activeSheetModel.k();
    }

    /**
     * @param aColumn compared with the first and last column (o() and q()) of the charts
     * @param aRow compared with the first and last row (p() and r()) of the charts
     *
     * @return the last chart at the specified position, otherwise null is returned.
     */
    public final org.apache.poi.ssf.a.g findChartAt(final int aColumn, final int aRow)
    {
        // All matches are visited, so the last matching chart in the list wins. Only v charts with
        // D() and am_() both false count. Columns are compared with o()..q() and rows with
        // p()..r(), all inclusive.
        org.apache.poi.ssf.a.g resultChart = null;
        final ChartDataManager controller = chartManager;
        // A null or empty list from getAllSeries gives null.
        List<org.apache.poi.ssf.a.g> sheetModelChartList = controller.getAllSeries();

        if (sheetModelChartList != null && sheetModelChartList.size() > 0)
        {
            for (org.apache.poi.ssf.a.g sheetModelChart : sheetModelChartList)
            {
                if (sheetModelChart != null
                        && aColumn >= sheetModelChart.o()
                        && aColumn <= sheetModelChart.q()
                        && aRow >= sheetModelChart.p()
                        && aRow <= sheetModelChart.r())
                {
                    if (sheetModelChart instanceof org.apache.poi.ssf.a.v)
                    {
                        if (!sheetModelChart.D() && !sheetModelChart.am_())
                        {
                            resultChart = sheetModelChart;
                        }
                    }
                }
            }
        }
        return resultChart;
    }

    /**
     * @return chart list of the active sheet
     */
    public final List<org.apache.poi.ssf.a.g> getCharts()
    {
        return chartManager.getAllSeries();
    }

    /**
     * @return chart list of the given sheet
     */
    public final List<org.apache.poi.ssf.a.g> getChartsOfSheet(int sheetIndex)
    {
        return chartManager.getSeries(sheetIndex);
    }

    /**
     * @return columns for current sheet
     */
    public final List<org.apache.poi.ssf.n> getShapes()
    {
        // Looks up the active sheet twice; a missing sheet yields a new empty list rather than
        // null.
        return ((workbook.getSheetAt(workbook.getActiveSheetIndex()) != null) ? workbook.getSheetAt(workbook.getActiveSheetIndex()).getShapes() : new ArrayList<org.apache.poi.ssf.n>());
    }

    /**
     * Gets the hyperlink at the current cell of the spreadsheet, null if the cell has no hyperlink.
     */
    public final org.apache.poi.ssf.j getHyperlink()
    {
        // Reads the selection start cell as it is, without moving to a merged region's anchor as
        // getCurrentCell does.
        int col = getSelectionStartColumn();
        QSCell2003 qscell = getCell(getSelectionStartRow(), col, false);
        org.apache.poi.ssf.j hyperLink2 = null;

        if (qscell != null)
        {
            org.apache.poi.ssf.b_2 cell = qscell.getCell();

            if (cell != null)
            {
                hyperLink2 = cell.y();
            }
        }

        return hyperLink2;
    }

    public final int getColumnWidthChars(final int col)
    {
        org.apache.poi.ssf.o sheet = workbook.getSheetAt(workbook.getActiveSheetIndex());
        // Reads the row at index col and returns its height, or the sheet's default row height
        // when that row is missing, divided by 20 and truncated. Example: height 300 gives 15.
        int commonWidth = sheet.getDefaultRowHeight();
        org.apache.poi.ssf.m row = sheet.getRow(col);
        return (int) ((row != null ? row.getHeight() : commonWidth) / 20f);
    }

    /**
     * Same computation as getColumnWidthChars for a given sheet, with 0 for a null sheet.
     * rebuildPositions adds these values, after zoom, as the steps of rowPositions.
     */
    public static int getColumnWidthOf(final org.apache.poi.ssf.o sheet, final int col)
    {
        if (sheet == null)
        {
            return 0;
        }
        int commonWidth = sheet.getDefaultRowHeight();
        org.apache.poi.ssf.m row = sheet.getRow(col);
        return (int) ((row != null ? row.getHeight() : commonWidth) / 20f);
    }

    /**
     * Get the pixel length of a column, used for screen render
     *
     * @param col is the column number
     *
     * @return is the pixel length of a column
     */
    public final int getColumnPixelWidth(final int col)
    {
        // Column width × 7 >> 8, so every 256 units make 7 pixels. Example: width 2560 gives 17920
        // >> 8 = 70. rebuildPositions adds these values, after zoom, as the steps of
        // columnPositions.
        return ((workbook.getSheetAt(workbook.getActiveSheetIndex()).getColumnWidth(col) * 7) >> 8);
    }

    public final int getColumnPosition(final int columnIndex)
    {
        // -1 when columnIndex exceeds maxColumns or columnPositions is not built. Indices past the
        // array grow it through getRowPositionLazy.
        int position = -1;
        if (columnIndex <= maxColumns)
        {
            // Takes columnLock and then rowLock, the order rebuildPositions and
            // findColumnAtPosition also use.
            synchronized (columnLock)
            {
                synchronized (rowLock)
                {
                    if (columnPositions != null)
                    {
                        position = getRowPositionLazy(columnIndex);
                    }
                }
            }
        }
        return position;
    }

    public final int getRowSize(final int rowIndex)
    {
        // A row height as the difference of neighbouring offsets: 0 while rowPositions is null and
        // -1 for an index outside the array, which this method does not grow. Example: offsets 0,
        // 16, 32 give 16 for row 0 and -1 for row 2.
        int position = 0;
        synchronized (columnLock)
        {
            if (rowPositions != null)
            {
                if ((rowIndex >= 0) && (rowIndex + 1 < rowPositions.length))
                {
                    position = (int) (rowPositions[rowIndex + 1] - rowPositions[rowIndex]);
                }
                else
                {
                    position = -1;
                }
            }
        }
        return position;
    }

    public final int getRowPosition(final int rowIndex)
    {
        // -1 when rowIndex exceeds maxRows or rowPositions is not built.
        int position = -1;
        if (rowIndex <= maxRows)
        {
            // rowPositions is read through getColumnPositionLazy, which grows and rebuilds the
            // arrays when the index is past the end.
            synchronized (columnLock)
            {
                if (rowPositions != null)
                {
                    position = getColumnPositionLazy(rowIndex);
                }
            }
        }
        return position;
    }

    /**
     * Searches the index whose position is at the given edge.
     *
     * @param to the position to search for
     *
     * @return the found index
     */
    public final int findColumnAtPosition(final int to)
    {
        // Bisection over the column offsets: last holds an index whose offset is not past the
        // position, upper an index to stay below, and the search stops when the next guess equals
        // either. Example with 10-pixel columns, cachedMaxColumns 8 and position 25: probes 4, 2
        // and 3 and returns 2, the column spanning 20 to 30. While columnPositions is null every
        // probe counts as not past the position.
        int upper = cachedMaxColumns;
        int currentRow = upper / 2;
        boolean guessRowBigger = false;
        synchronized (columnLock)
        {
        synchronized (rowLock)
        {
            int last = 0;
            while (true)
            {
                int guess;
                guessRowBigger = columnPositions != null ? getRowPositionLazy(currentRow) > to : false;
                if (guessRowBigger)
                {
                    guess = (currentRow - last) / 2 + last;
                }
                else
                {
                    guess = (upper - currentRow) / 2 + currentRow;
                    last = currentRow;
                    currentRow = upper;
                }

                if (last == guess || currentRow == guess)
                {
                    return guess;
                }
                upper = currentRow;
                currentRow = guess;
            }
        }
        }
    }

    /**
     * Searches the index whose position is at the given edge.
     *
     * @param to the position to search for
     *
     * @return the found index
     */
    public final int findRowAtPosition(final int to)
    {
        // Same bisection over rowPositions with cachedMaxRows as the upper bound, holding only
        // columnLock.
        int upper = cachedMaxRows;
        int currentColumn = upper / 2;
        boolean guessColumnBigger = false;
        synchronized (columnLock)
        {
            int last = 0;
            while (true)
            {
                int realGuess;
                guessColumnBigger = rowPositions != null ? getColumnPositionLazy(currentColumn) > to : false;
                if (guessColumnBigger)
                {
                    realGuess = (currentColumn - last) / 2 + last;
                }
                else
                {
                    realGuess = (upper - currentColumn) / 2 + currentColumn;
                    last = currentColumn;
                    currentColumn = upper;
                }

                if (last == realGuess || currentColumn == realGuess)
                {
                    return realGuess;
                }
                upper = currentColumn;
                currentColumn = realGuess;
            }
        }
    }

    /**
     * Calculates rowPositions and columnPositions again.
     */
    public final void rebuildPositions()
    {
        synchronized (columnLock)
        {
            synchronized (rowLock)
            {
                // Both counts and arrays are reset before getColumnCount and getRowCount recompute
                // the counts, which then size the arrays at count + 1 entries.
                cachedMaxRows = -1;
                cachedMaxColumns = -1;
                // cached are not valid anymore
                rowPositions = null;
                columnPositions = null;
                getColumnCount();
                getRowCount();

                synchronized (columnLock)
                {
                    // The inner synchronized blocks re-enter locks this thread already holds, so
                    // they add no waiting.
                    if (rowPositions == null)
                    {
                        final int size = cachedMaxRows + 1;
                        rowPositions = new float[size];
                        int actualPosition = 0;
                        final org.apache.poi.ssf.o sheet = getActiveSheet();
                        for (int r = 0; r < size; ++r)
                        {
                            rowPositions[r] = actualPosition;
                            int columnWidth = SheetController2.getColumnWidthOf(sheet, r);
                            // make sure hidden or empty rows are skipped
                            if (!isRowHidden(r) && columnWidth != 0)
                            {
                                // Each visible row of nonzero height adds zoom × height + 1,
                                // truncated because the running total is an int; hidden rows and
                                // zero heights add nothing, so their start equals the next row's
                                // start. Example: zoom 1 and heights 15, 15 give 0, 16, 32.
                                actualPosition = (int) (actualPosition + getPixelWidth(columnWidth));
                            }
                        }
                    }
                }
                synchronized (rowLock)
                {
                    // Columns are laid out like rows, from getColumnPixelWidth and the hidden
                    // column set. Example: zoom 1 and widths 70, 70 give 0, 71, 142.
                    if (columnPositions == null)
                    {
                        final int size = cachedMaxColumns + 1;
                        columnPositions = new float[size];
                        int actualPosition = 0;
                        for (int r = 0; r < size; ++r)
                        {
                            columnPositions[r] = actualPosition;
                            int rowHeight = this.getColumnPixelWidth(r);
                            // make sure hidden or empty columns are skipped
                            if (!isColumnHidden(r) && rowHeight != 0)
                            {
                                actualPosition = (int) (actualPosition + getPixelWidth(rowHeight));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales a size by the current zoom and adds one pixel. Example: 70 at zoom 1.5 gives 106.
     */
    private float getPixelWidth(int width)
    {
        return ((zoomManager.getZoom() * width + 1f));
    }

    public final boolean isRowHidden(final int rowIndex)
    {
        // Reads the cached hidden set, which getHiddenRows fills from the active sheet when it is
        // null.
        final Set<Integer> hiddenRows = getHiddenRows(getActiveSheetIndex());
        return hiddenRows.contains(rowIndex);
    }

    public final boolean isColumnHidden(final int columnIndex)
    {
        final Set<Integer> hiddenColumns = getHiddenColumns(getActiveSheetIndex());
        return hiddenColumns.contains(columnIndex);
    }

    public final boolean hasRowData(int row)
    {
        org.apache.poi.ssf.o active = getActiveSheet();
        // True when the active sheet's C() holds, it has an s() record, and the row is below that
        // record's getEnd(). Example: getEnd() 3 gives true for rows 0 to 2.
        return active != null && active.C() && active.s() != null && row <= active.s().getEnd() - 1;
    }

    public final boolean hasColumnData(int column)
    {
        org.apache.poi.ssf.o active = getActiveSheet();
        // Same test for columns against getStart() of the s() record. Example: getStart() 2 gives
        // true for columns 0 and 1.
        return active != null && active.C() && active.s() != null && column <= active.s().getStart() - 1;
    }

    /**
     * Lazy initialization of array.
     *
     * @param row the numeric index
     */
    private int getRowPositionLazy(int row)
    {
        int result = 0;
        synchronized (rowLock)
        {
            // Past the end, cachedMaxColumns is doubled until it exceeds the index and clamped to
            // maxColumns; example: 30 with index 70 doubles to 60 and then 120. That value goes to
            // the sheet's f(int) before the rebuild, which recomputes the counts through
            // getColumnCount. Negative indices read entry 0, and 0 is returned if the array is
            // still null.
            if (row >= columnPositions.length)
            {
                while (row >= cachedMaxColumns)
                {
                    cachedMaxColumns = cachedMaxColumns << 1;
                }
                if (cachedMaxColumns > maxColumns)
                {
                    cachedMaxColumns = maxColumns;
                }
                workbook.r().f(cachedMaxColumns);
                columnPositions = null;
                rebuildPositions();
            }
            if (row < 0)
            {
                row = 0;
            }
            if (columnPositions != null)
            {
                result = (int) columnPositions[row];
            }
        }
        return result;
    }

    private int getColumnPositionLazy(int column)
    {
        int result = 0;
        synchronized (columnLock)
        {
            // Row counterpart of getRowPositionLazy: cachedMaxRows is doubled past the index,
            // clamped to maxRows and given to the sheet's g(int) before the arrays are rebuilt.
            if (column >= rowPositions.length)
            {
                while (column >= cachedMaxRows)
                {
                    cachedMaxRows = cachedMaxRows << 1;
                }
                if (cachedMaxRows > maxRows)
                {
                    cachedMaxRows = maxRows;
                }
                workbook.r().g(cachedMaxRows);
                synchronized (columnLock)
                {
                    rowPositions = null;
                }
                rebuildPositions();
            }
            if (column < 0)
            {
                column = 0;
            }
            if (rowPositions != null)
            {
                result = (int) rowPositions[column];
            }
        }
        return result;
    }

    public final int getDefaultColumnWidth()
    {
        // Default width × 256 × 7 >> 8, which equals × 7. Example: 8 gives 56.
        int rowHeight = workbook.r().getDefaultColumnWidth();
        return (((rowHeight * 256) * 7) >> 8);
    }

    public final int getDefaultRowHeight()
    {
        org.apache.poi.ssf.o sheet = getActiveSheet();
        // Default row height divided by 20 and truncated. Example: 300 gives 15.
        return (int) (sheet.getDefaultRowHeight() / 20f);
    }

    /**
     * Resize the row by given size.
     *
     * @param row the index
     * @param size the new size in pixels
     * @param sheetIndex the index of the sheet
     * @param updatePositions flag that is stored on the row
     * @param updateToolbox - if true, the content change listeners will be notified
     */
    public final void resizeRow(final int row, final double size, final int sheetIndex, boolean updatePositions, final boolean updateToolbox)
    {
        // On the active sheet, the offsets after row are shifted by the size difference instead of
        // being rebuilt. Example: offsets 0, 60, 120, 180 with row 1 resized to 80 give difsize 20
        // and offsets 0, 60, 140, 200. An unchanged size returns before the model is written and
        // before listeners run. On other sheets only the model is updated.
        if (sheetIndex == getActiveSheetIndex())
        {
            // The current height is an offset difference read through getRowPosition, which may
            // grow the arrays; comparing with size as a double means a fractional size never
            // matches.
            int rowSize = getRowPosition(row + 1) - getRowPosition(row);
            if (rowSize == size)
            {
                return;
            }
            else
            {
                synchronized (columnLock)
                {
                    final int difsize = (int) size - rowSize;
                    // Entries row + 1 through cachedMaxRows, the last index after a rebuild, are
                    // shifted, so every later row start moves by the same amount.
                    for (int i = row + 1; i <= cachedMaxRows; i++)
                    {
                        rowPositions[i] += difsize; // move offsets by difsize
                    }
                }
            }
        }
        // The entry is created through a(row) when o(row) has none.
        org.apache.poi.ssf.m r = workbook.getSheetAt(sheetIndex).getRow(row);
        if (r == null)
        {
            r = workbook.getSheetAt(sheetIndex).createRow(row);
        }
        // Stored height is pixels divided by zoom, truncated, times 20, the inverse of
        // getColumnWidthOf's division. Example: 32 pixels at zoom 2 give 16 and a height of 320.
        r.setHeight((short) (int) ((int) (size / zoomManager.getZoom()) * 20.0F));
        r.setCustomHeight(updatePositions);

        if (updateToolbox)
        {
            final int intValue = (int) size;

            // Every content change listener is told after the model is written.
            for (ContentChangeListener listener : contentChangeListeners)
            {
                listener.onContentChanged();
            }
        }
    }

    /**
     * Sets column width
     *
     * @param col the index
     * @param size the new size in pixels
     * @param sheetIndex the index of the sheet to resize
     * @param updateToolbox - if true, the content change listeners will be notified
     */
    public final void resizeColumn(final int col, final double size, final int sheetIndex, final boolean updateToolbox)
    {
        // Same offset shift on columnPositions for the active sheet. Example: offsets 0, 20, 40
        // with column 0 set to 30 become 0, 30, 50.
        if (sheetIndex == getActiveSheetIndex())
        {
            // Same early return as resizeRow when the width read from the offsets already equals
            // size.
            int colSize = getColumnPosition(col + 1) - getColumnPosition(col);
            if (colSize == size)
            {
                return;
            }
            else
            {
                synchronized (rowLock)
                {
                    final int difsize = (int) size - colSize;
                    // Entries col + 1 through cachedMaxColumns are shifted under rowLock, the lock
                    // guarding columnPositions.
                    for (int i = col + 1; i <= cachedMaxColumns; i++)
                    {
                        columnPositions[i] += difsize; // move offsets by difsize
                    }
                }
            }
        }
        // Stored width is pixels divided by zoom, truncated, then × 256 / 7 through the sheet's
        // e(), the inverse of getColumnPixelWidth. Example: 70 pixels at zoom 1 give 17920 / 7 =
        // 2560.
        workbook.getSheetAt(sheetIndex).e(col, ((int) (size / zoomManager.getZoom()) << 8) / 7);
        if (updateToolbox)
        {
            final int sz = (int) size;
            for (ContentChangeListener listener : contentChangeListeners)
            {
                listener.onContentChanged();
            }
        }
    }

    public final int getActiveSheetIndex()
    {
        // 0 without a workbook, so index-based calls work before load.
        return workbook != null ? workbook.getActiveSheetIndex() : 0;
    }

    public final synchronized org.apache.poi.ssf.o getActiveSheet()
    {
        int sheetIndex = getActiveSheetIndex();
        // null before load; otherwise the sheet at the active index.
        return workbook == null ? null : workbook.getSheetAt(sheetIndex);
    }

    /**
     * Passes the value to the workbook, rebuilds the merged region cache of the active sheet and resets the hidden rows and columns.
     *
     * @param newLevel the value passed to the workbook
     */
    public final synchronized void setZoomAndRefresh(final int newLevel)
    {
        // System.gc only asks the runtime for a collection. The order after it is index change,
        // new merged-region manager, optional view refresh, then hidden sets reset. Cell wrappers
        // and offset arrays are left untouched here, unlike in setActiveSheet.
        System.gc();
        workbook.setActiveSheetIndex(newLevel);
        updateSheetCache();
        if (workbook.r() != null && workbook.r().j())
        {
            if (listener != null)
            {
                listener.refresh();
            }

        }
        this.hiddenRowSet = null;
        this.hiddenColumnSet = null;
    }

    public final void setReady(final boolean mode)
    {
        ready = mode;
    }

    public final boolean isReady()
    {
        return ready;
    }

    public final ZoomLevels getZoomManager()
    {
        return zoomManager;
    }

    public final void rescalePositions()
    {
        // Gaps between neighbouring offsets are multiplied by current zoom / baseZoom, with the
        // first entry kept at 0. Example: offsets 0, 16, 32 and a change from zoom 1 to 2 give 0,
        // 32, 64.
        final double z = (double) zoomManager.getZoom() / baseZoom;

        final boolean hasPositions;
        synchronized (columnLock)
        {
            hasPositions = rowPositions != null;
            if (hasPositions)
            {
                rowPositions[0] = 0;
                if (rowPositions.length > 0)
                {
                    float old = rowPositions[0];
                    for (int row = 1; row <= cachedMaxRows; row++)
                    {
                        float x = rowPositions[row];
                        rowPositions[row] = (float) (rowPositions[row - 1] + (rowPositions[row] - old) * z);
                        // old holds the unscaled value of the previous entry, because that entry
                        // has already been overwritten by the time the next gap is measured.
                        old = x;
                    }
                }
            }
        }
        // the columns are only rescaled when the rows are present
        if (hasPositions)
        {
            // Columns are rescaled in the same way under rowLock, but only when rowPositions
            // existed.
            synchronized (rowLock)
            {
                if (columnPositions != null)
                {
                    columnPositions[0] = 0;
                    if (columnPositions.length > 0)
                    {
                        float old = columnPositions[0];
                        for (int col = 1; col <= cachedMaxColumns; col++)
                        {
                            float x = columnPositions[col];
                            columnPositions[col] = (float) (columnPositions[col - 1] + (columnPositions[col] - old) * z);
                            old = x;
                        }
                    }
                }
            }
        }
        // Wrappers were built with the old zoom, so they are dropped; baseZoom is then set so the
        // next call scales from this zoom.
        clearCellCache();
        baseZoom = zoomManager.getZoom();
    }

    public final void clearCellCache()
    {
        synchronized (cellCacheLock)
        {
            cellCache.clear();
        }
    }

    public final void clearCellCacheForRow(int row)
    {
        synchronized (cellCacheLock)
        {
            // Removing through the key set iterator removes the entry from the map; keys whose a()
            // equals the row go.
            Iterator<a> it = cellCache.keySet().iterator();
            while (it.hasNext())
            {
                if (it.next().a() == row)
                {
                    it.remove();
                }
            }
        }
    }

    public final void clearCellCacheForColumn(int column)
    {
        synchronized (cellCacheLock)
        {
            Iterator<a> it = cellCache.keySet().iterator();
            while (it.hasNext())
            {
                if (it.next().b() == column)
                {
                    it.remove();
                }
            }
        }
    }

    public final void clearCellCacheRows(int start, int end)
    {
        if (cellCache != null)
        {
            // Keys whose b() lies between start and end inclusive are removed; this pass does not
            // take cellCacheLock.
            Iterator<a> it = cellCache.keySet().iterator();
            while (it.hasNext())
            {
                a next = it.next();
                if ((next.b() >= start) && (next.b() <= end))
                {
                    it.remove();
                }
            }
        }
    }

    public final void clearCell(final a address)
    {
        synchronized (cellCacheLock)
        {
            cellCache.remove(address);
        }
    }

    public final int getSelectionType()
    {
        return selectionType;
    }

    public final void setSelectionType(final int type)
    {
        // Each call broadcasts, even when the type is unchanged.
        selectionType = type;
        notifySelectionType(selectionType);
    }

    /**
     * Notify our listeners.
     *
     * @param type the selection type
     */
    public final void notifySelectionType(final int type)
    {
        // Entries come only through addSelectionListener, which rejects null, so this loop has no
        // null check.
        for (SelectionListener listener : selectionListeners)
        {
            listener.onSelectionIndexChanged(type);
        }

    }

    public final boolean isCellUnderDrawing(final int rowIndex, final int columnIndex)
    {
        // True for any cell that isCellInChart reports. Otherwise true for a cell inside a picture
        // (rows p()..r(), columns o()..q()) or inside any shape with the same bounds.
        if (!isCellInChart(rowIndex, columnIndex))
        {
            boolean cellInChart = false;
            List<org.apache.poi.ssf.l> pictures = getPictures();
            if (pictures != null && pictures.size() > 0)
            {
                for (org.apache.poi.ssf.l picture : pictures)
                {
                    if (picture != null
                            && rowIndex >= picture.p()
                            && rowIndex <= picture.r()
                            && columnIndex >= picture.o()
                            && columnIndex <= picture.q())
                    {
                        cellInChart = true;
                        break;
                    }
                }
            }
            // Shapes are checked only when no picture covers the cell; the bounds use the same
            // inclusive p()..r() and o()..q() tests.
            if (!cellInChart)
            {
                List<org.apache.poi.ssf.n> shapes = getShapes();
                if (shapes != null && shapes.size() > 0)
                {
                    for (org.apache.poi.ssf.n shape : shapes)
                    {
                        if (rowIndex >= shape.p()
                                && rowIndex <= shape.r()
                                && columnIndex >= shape.o()
                                && columnIndex <= shape.q())
                        {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Check the specified cell if is inside of a chart.
     *
     * @param rowIndex
     * @param columnIndex
     *
     * @return boolean
     */
    public final boolean isCellInChart(final int rowIndex, final int columnIndex)
    {
        // Same chart filter as findChartAt (a v chart with D() and am_() false, bounds inclusive),
        // but stops at the first match.
        boolean cellInChart = false;
        final ChartDataManager controller = chartManager;
        List<org.apache.poi.ssf.a.g> sheetModelChartList = controller.getAllSeries();

        if (sheetModelChartList == null || sheetModelChartList.size() <= 0)
        {
            cellInChart = false;
        }
        else
        {
            for (org.apache.poi.ssf.a.g sheetModelChart : sheetModelChartList)
            {
                if (sheetModelChart != null
                        && rowIndex >= sheetModelChart.p()
                        && rowIndex <= sheetModelChart.r()
                        && columnIndex >= sheetModelChart.o()
                        && columnIndex <= sheetModelChart.q())
                {
                    if (sheetModelChart instanceof org.apache.poi.ssf.a.v)
                    {
                        if (!sheetModelChart.D() && !sheetModelChart.am_())
                        {
                            cellInChart = true;
                            break;
                        }
                    }
                }
            }
        }
        return cellInChart;
    }

    private MergedRegionManager getSheetCache(int sheetIndex)
    {
        // Creates and stores a manager on the first request for an index; returns null without a
        // workbook or when there is no sheet at that index.
        MergedRegionManager cache = null;
        if (this.sheetCache != null)
        {
            cache = this.sheetCache.get(sheetIndex);
            if (cache == null && workbook != null)
            {
                org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
                if (sheet != null)
                {
                    cache = new MergedRegionManager(sheet);
                    this.sheetCache.put(sheetIndex, cache);
                }
            }
        }
        return cache;
    }

    public final boolean hasMergedRegions(int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        // false when no manager exists for the sheet.
        return cache != null ? cache.hasRegions() : false;
    }

    /**
     * Check if the specified cell is merged.
     *
     * @param rowIndex Row index of the cell which needs to be checked.
     * @param colIndex Col index of the cell which needs to be checked.
     *
     * @return {@code true} if the specified cell is merged, {@code false} otherwise
     */
    @Deprecated
    public final boolean isMergedCellAt(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        // The manager works with numbers one higher than the indices used here: each row and
        // column is passed plus one, and index results come back minus one. Example: row 0, column
        // 0 is asked as 1, 1.
        return cache != null ? cache.isMergedCell(rowIndex + 1, colIndex + 1) : false;
    }

    public final boolean isMergedCell(final a address)
    {
        return isMergedCellInSheet(address, getActiveSheetIndex());
    }

    /**
     * Check if the specified cell is merged.
     *
     * @param address an address of the cell which needs to be check.
     *
     * @return {@code true} if the specified cell is merged, {@code false} otherwise
     */
    public final boolean isMergedCellInSheet(final a address, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.isMergedCell(address.a() + 1, address.b() + 1) : false;
    }

    public final a getMergedAnchor(final a address, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        // The address goes to the manager unchanged, without the plus-one shift the other lookups
        // apply; null without a manager.
        return cache != null ? cache.getMergedAnchor(address) : null;
    }

    @Deprecated
    public final boolean isMainCellAt(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.isMainCell(rowIndex + 1, colIndex + 1) : false;
    }

    /**
     * Checks whether the specified cell address matches the top-left merged cell address.
     *
     * @param address an address of the cell which needs to be check.
     * @return {@code true} if the specified cell matches top-left merged cell, {@code false} otherwise.
     */
    public final boolean isMainCell(final a address, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.isMainCell(address.a() + 1, address.b() + 1) : false;
    }

    public final List<b> getMergedRanges()
    {
        return getMergedRangesIn(getActiveSheetIndex());
    }

    public final List<b> getMergedRangesIn(int sheetIndex)
    {
        final MergedRegionManager optCache = getSheetCache(sheetIndex);
        final List<b> result;
        // Returns the manager's getRegions result when present, otherwise a new empty list.
        if (optCache != null && optCache.getRegions() != null)
        {
            result = optCache.getRegions();
        }
        else
        {
            result = new ArrayList<b>();
        }
        return result;
    }

    /**
     * Returns a range representing the merged cells for the given cell if it is part of a merged range.
     *
     * @param address a cell address to look up.
     * @return a range if there is such a merged range, null otherwise.
     */
    public final b findMergedRegion(final a address)
    {
        final MergedRegionManager optCache = getSheetCache(address.c());
        if (optCache != null && optCache.getRegions() != null)
        {
            // Looks up the address's own sheet and passes it to findRegionAt unshifted; the four
            // bounds of a found region are each reduced by one and its j() is kept.
            final b region = optCache.findRegionAt(address);
            if (region != null)
            {
                return new b(region.d() - 1, region.e() - 1, region.f() - 1, region.i() - 1, region.j());
            }
        }
        return null;
    }

    public final b getMergedRegionAt(final a address)
    {
        return getMergedRegionIn(address, getActiveSheetIndex());
    }

    public final b getMergedRegionIn(final a address, int sheetIndex)
    {
        b result = null;
        final MergedRegionManager optCache = getSheetCache(sheetIndex);
        if (optCache != null)
        {
            // findRegion gets the indices plus one, and each bound of the found region is reduced
            // by one; null when no region or no manager exists.
            final b range = optCache.findRegion(address.a() + 1, address.b() + 1);
            if (range != null)
            {
                result = new b(range.d() - 1, range.e() - 1, range.f() - 1, range.i() - 1, range.j());
            }
        }

        return result;
    }

    public final void addMergedRegion(final b range, int sheetIndex)
    {
        final MergedRegionManager cache = getSheetCache(sheetIndex);
        if (cache != null)
        {
            // Visibility listeners hear onShow after an addition, and onHide after a removal
            // below.
            cache.addRegion(range);
            notifyRowChanged();
        }
    }

    public final void addMergedRegions(final LinkedList<b> ranges)
    {
        final MergedRegionManager cache = getSheetCache(getActiveSheetIndex());
        // The active sheet's manager takes the whole list, then onShow is sent once.
        cache.addRegions(ranges);
        notifyRowChanged();
    }

    public final void removeMergedRegion(final b range, int sheetIndex)
    {
        final MergedRegionManager cache = getSheetCache(sheetIndex);
        if (cache != null)
        {
            cache.removeRegion(range);
            // onHide is sent only when a manager existed and removed the range.
            notifyColumnChanged();
        }
    }

    public final void removeMergedRegions(final LinkedList<b> ranges)
    {
        final MergedRegionManager cache = getSheetCache(getActiveSheetIndex());
        cache.removeRegions(ranges);
        notifyColumnChanged();
    }

    public final int getMergedRowSpan(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.getMergedRowSpan(rowIndex + 1, colIndex + 1) : 0;
    }

    public final int getMergedColumnSpan(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.getMergedColumnSpan(rowIndex + 1, colIndex + 1) : 0;
    }

    public final int getMergedTopRow(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        // Without a manager the result is 0; with one, the manager's row minus one.
        return cache != null ? cache.getMergedTopRow(rowIndex + 1, colIndex + 1) - 1 : 0;
    }

    public final int getMergedLeftColumn(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.getMergedLeftColumn(rowIndex + 1, colIndex + 1) - 1 : 0;
    }

    public final int getMergedLastColumn(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.getMergedLastColumn(rowIndex + 1, colIndex + 1) - 1 : 0;
    }

    public final int getMergedLastRow(final int rowIndex, final int colIndex, int sheetIndex)
    {
        MergedRegionManager cache = getSheetCache(sheetIndex);
        return cache != null ? cache.getMergedLastRow(rowIndex + 1, colIndex + 1) - 1 : 0;
    }

    public final void setListener(SheetRefreshable listener)
    {
        this.listener = listener;
    }

    /**
     * Return String which will be displayed in cell.
     *
     * @param row row of cell
     * @param col col of cell
     * @return text of cell
     */
    public final String getFormattedText(final int row, final int col)
    {
        String cellText = "";
        org.apache.poi.ssf.o sheet = this.getActiveSheet();
        if (sheet != null)
        {
            final org.apache.poi.ssf.m uRow = sheet.getRow(row);
            if (uRow != null)
            {
                final org.apache.poi.ssf.b_2 uCell = uRow.getCell(col);
                // Empty string when the row or cell is missing or the cell's D() is null;
                // otherwise the text B().c(cell) returns.
                cellText = uCell == null ? "" : (uCell.D() == null ? "" : uCell
                        .B().c(uCell));
            }
        }
        return cellText;
    }

    /**
     * Removes rows from fromRow on: fromCol is the count the sheet's g() takes.
     *
     * @return the formulas of the removed rows, by cell
     */
    public final HashMap<a, String> removeRows(final int fromRow, final int fromCol, final int sheetIndex)
    {
        HashMap<a, String> map = new HashMap<a, String>();
        if (workbook != null && sheetIndex >= 0 && sheetIndex < workbook.as_())
        {
            // Order: change the sheet, drop the hidden rows and cached wrappers, rebuild offsets,
            // reset the merge cache with a(), then notify. No workbook or a bad sheet index returns
            // an empty map and changes nothing.
            map = workbook.getSheetAt(sheetIndex).g(fromRow, fromCol);
            // hiddenRowSet is reset before rebuildPositions, so the rebuild reads the hidden rows
            // after the sheet change.
            hiddenRowSet = null;
            clearCellCache();
            rebuildPositions();
            // also mergedcellsupport needs update.
            MergedRegionManager cache = getSheetCache(sheetIndex);
            if (cache != null)
            {
                cache.refresh();
            }
            // Style listeners get fromRow, fromCol and the sheet index after the caches and
            // offsets are current.
            notifyCellStyleCleared(fromRow, fromCol, sheetIndex);
        }
        return map;
    }

    /**
     * Inserts rows at row: fCol is the count the sheet's b() takes, undo whether styles are
     * prepared.
     */
    public final void insertRows(final int row, final int fCol, final int fSheet, final boolean undo)
    {
        if (workbook != null && fSheet >= 0 && fSheet < workbook.as_())
        {
            // Same order as removeRows. Cached wrappers are also dropped, so later reads
            // rebuild them from the sheet.
            workbook.getSheetAt(fSheet).b(row, fCol, undo);
            // As in removeRows, the hidden set is reset before rebuildPositions reads it; the cell
            // cache is cleared after the rebuild here.
            hiddenRowSet = null;
            rebuildPositions();
            // also mergedcellsupport needs update.
            MergedRegionManager cache = getSheetCache(fSheet);
            if (cache != null)
            {
                cache.refresh();
            }
            // Style listeners are called inline with row, fCol and fSheet.
            clearCellCache();
            for (CellStylesListener listener : cellStylesListeners)
            {
                listener.onCellStyleCleared(row, fCol, fSheet);
            }

        }
    }

    /**
     * Update sheet cache.
     */
    private void updateSheetCache()
    {
        // r() is called again to fetch the sheet, then its manager is stored under the active
        // index, replacing any older one.
        if (workbook.r() != null)
        {
            final org.apache.poi.ssf.o sheet5 = workbook.r();
            if (sheet5 != null)
            {
                MergedRegionManager cache = new MergedRegionManager(sheet5);
                sheetCache.put(getActiveSheetIndex(), cache);
            }
        }
    }

    public final void clearSheetCache()
    {
        if (this.sheetCache != null)
        {
            this.sheetCache.clear();
        }
    }

    /**
     * Inserts columns at rowIndex: colIndex is the span the sheet's a() takes.
     */
    public final void insertColumns(final int rowIndex, final int colIndex, final int sheetIndex, final boolean hide)
    {
        if (workbook != null && sheetIndex >= 0 && sheetIndex < workbook.as_())
        {
            final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
            boolean state = hide;
            // When the column before rowIndex is hidden and has width 0, the hide flag passed to
            // the sheet's a() is forced to false.
            if (isColumnHidden(rowIndex - 1) && (sheet.getColumnWidth(rowIndex - 1) == 0))
            {
                state = false;
            }
            // The shift in the sheet comes first; wrappers, hidden columns, offsets and the merged
            // regions are refreshed after it.
            sheet.a(rowIndex, colIndex, state);
            clearCellCache();
            hiddenColumnSet = null;
            rebuildPositions();
            // also mergedcellsupport needs update.
            MergedRegionManager cache = getSheetCache(sheetIndex);
            if (cache != null)
            {
                cache.refresh();
            }
        }
    }

    /**
     * Removes columns from fromRow on: fromCol is the span the sheet's f() takes.
     */
    public final HashMap<a, String> removeColumns(final int fromRow, final int fromCol, final int sheetIndex)
    {
        HashMap<a, String> map = new HashMap<a, String>();
        if (workbook != null && sheetIndex >= 0 && sheetIndex < workbook.as_())
        {
            // Rows needing a resize are found before the removal, scanning columns fromRow through
            // fromRow + fromCol. That scan fills the cell cache with wrappers of the old layout,
            // which clearCellCache after the removal drops.
            ArrayList<Integer> changedRows = findChangedRows(sheetIndex, fromRow, fromCol + 1);
            map = workbook.getSheetAt(sheetIndex).f(fromRow, fromCol);
            clearCellCache();
            hiddenColumnSet = null;
            rebuildPositions();
            // also mergedcellsupport needs update.
            MergedRegionManager cache = getSheetCache(sheetIndex);
            if (cache != null)
            {
                cache.refresh();
            }
            // Heights of the collected rows are adjusted after caches, offsets and merged regions
            // reflect the removal; border listeners then hear of the cleared area.
            refreshCellValues(changedRows, sheetIndex);
            notifyCellBordersCleared(fromRow, fromCol, sheetIndex);
        }
        return map;
    }

    public final void refreshCellValues(final ArrayList<Integer> rowsToRefresh, final int sheet)
    {
        // A null list, which findChangedRows returns when nothing needs a resize, and an empty
        // list both do nothing.
        if (rowsToRefresh == null || rowsToRefresh.isEmpty())
        {
            return;
        }
        for (Integer row : rowsToRefresh)
        {
            RowHeightUtils.adjustRowHeight(this, sheet, getRowInSheet(sheet, row.intValue()), zoomManager.getZoom());
        }
    }

    /**
     * Adds a selection listener.
     *
     * @param listener selection listener to be added
     */
    public final void addSelectionListener(SelectionListener listener)
    {
        if (listener != null)
        {
            // contains uses equals, so a listener equal to one already present is not added twice.
            if (!selectionListeners.contains(listener))
            {
                selectionListeners.add(listener);
            }
        }
    }

    /**
     * Removes a selection listener.
     *
     * @param listener selection listener to be removed
     */
    public final void removeSelectionListener(final SelectionListener listener)
    {
        // Removes every entry equal to listener; the copy-on-write list lets the loop remove while
        // iterating its snapshot, and a null argument matches nothing.
        for (SelectionListener l : selectionListeners)
        {
            if (l.equals(listener))
            {
                selectionListeners.remove(l);
            }
        }
    }

    /**
     * Returns the list selection listeners.
     *
     * @return list selection listeners.
     */
    public final List<SelectionListener> getSelectionListeners()
    {
        return selectionListeners;
    }

    @Override
    public final void onActionEnd()
    {
    }

    @Override
    public final void onSelectionChanged()
    {
    }

    public final boolean hasHiddenRowSelection()
    {
        final Set<Integer> hiddenRows = getHiddenRows(getActiveSheetIndex());
        // True at the first hidden row for which selection.a(index) holds; the hidden set is the
        // cached one.
        for (Integer hiddenRowIndex : hiddenRows)
        {
            if (selection.a(hiddenRowIndex.intValue()))
            {
                return true;
            }
        }
        return false;
    }

    public final boolean hasHiddenColumnSelection()
    {
        final Set<Integer> hiddenColumns = getHiddenColumns(getActiveSheetIndex());
        for (Integer hiddenColumnIndex : hiddenColumns)
        {
            if (selection.b(hiddenColumnIndex.intValue()))
            {
                return true;
            }
        }
        return false;
    }

    public static void executeCellAction(final a address)
    {
        // The cell's state is recorded as an undoable action of the shared factory's document.
        final Undoable ca = ActionsFactory.getInstance().getSelection().createCellUndo(address, false);
        ActionsFactory.executeUndoableAction(ca);
    }

    public final void notifyTabReset(final a address)
    {
        for (TabChangeListener listener : tabChangeListeners)
        {
            if (listener != null)
            {
                listener.onTabReset();
            }
        }
    }

    public final void notifyTabChanged(final int tabId)
    {
        for (TabChangeListener listener : tabChangeListeners)
        {
            if (listener != null)
            {
                listener.onTabChanged(tabId);
            }
        }
    }

    /**
     * @return a cell address built from the s() record of the sheet, or null if there is none
     */
    public final a getSheetFlagCell(final int activeSheetIndex)
    {
        a sheetFlagCell = null;

        if (workbook != null)
        {
            org.apache.poi.ssf.o firstNonHiddenSheet = workbook.getSheetAt(activeSheetIndex);

            if (firstNonHiddenSheet != null)
            {
                org.apache.poi.ssf.util.SheetFlags sheetFlagRecord = firstNonHiddenSheet.s();

                if (sheetFlagRecord != null)
                {
                    // getEnd() becomes the row and getStart() the column, the same mapping
                    // getFreezePaneInfo uses.
                    final int flagRow = sheetFlagRecord.getEnd();
                    final int flagCol = sheetFlagRecord.getStart();
                    sheetFlagCell = new a(flagRow, flagCol, activeSheetIndex);
                }
            }
        }

        return sheetFlagCell;
    }

    public final Set<Integer> getHiddenRows(final int sheetIndex)
    {
        // The cache is not keyed by sheet: once filled, later calls return it whatever sheetIndex
        // is passed until a method sets hiddenRowSet to null.
        if (hiddenRowSet == null)
        {
            hiddenRowSet = workbook.getSheetAt(sheetIndex).getHiddenRows();
        }
        return hiddenRowSet;
    }

    public final Set<Integer> getHiddenColumns(final int sheetIndex)
    {
        if (hiddenColumnSet == null)
        {
            // Same caching as getHiddenRows, reset by the column hide, show, insert and remove
            // methods and by sheet switches.
            hiddenColumnSet = workbook.getSheetAt(sheetIndex).getHiddenColumns();
        }
        return hiddenColumnSet;
    }

    /**
     * Shows hidden rows rowIndex to rowHeight of the sheet again.
     */
    public final void unhideRows(final int rowIndex, final int rowHeight, final int sheetIndex, final boolean setToolbox)
    {
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
        if (sheet != null)
        {
            // Unhiding rows tells ToolboxStateListener.onStructureChanged, while unhiding columns
            // tells ToolboxController.onStructureChanged.
            sheet.b(rowIndex, rowHeight);
            hiddenRowSet = null;
            if (setToolbox)
            {
                for (ToolboxStateListener listener : toolboxStateListeners)
                {
                    listener.onStructureChanged();
                }
            }
        }
    }

    /**
     * Hides rows columnIndex to hidden of the sheet; the toolbox hears of it when keepHidden is set.
     */
    public final void hideRows(final int columnIndex, final int hidden, final int sheetIndex, final boolean keepHidden)
    {
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
        // Hiding rows notifies ToolboxStateListener.onStructureChanged when keepHidden is set; the
        // sheet is used without a null check.
        sheet.a(columnIndex, hidden);
        hiddenRowSet = null;
        if (keepHidden)
        {
            for (ToolboxStateListener listener : toolboxStateListeners)
            {
                listener.onStructureChanged();
            }
        }
    }

    /**
     * Hides columns rowIndex to rowCount of the sheet.
     */
    public final void hideColumns(final int rowIndex, final int rowCount, final int sheetIndex, final boolean collapsed)
    {
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
        // Hiding columns notifies ToolboxController.onDataChanged, not onStructureChanged, when
        // collapsed is set.
        sheet.c(rowIndex, rowCount);
        hiddenColumnSet = null;
        if (collapsed)
        {
            for (ToolboxController controller : toolboxControllers)
            {
                controller.onDataChanged();
            }
        }
    }

    /**
     * Shows hidden columns rowIndex to collapsed of the sheet again.
     */
    public final void unhideColumns(final int rowIndex, final int collapsed, final int sheetIndex, final boolean keepHidden)
    {
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
        // The cached column set is reset right after the sheet's d(), so isColumnHidden reads the
        // new state next time.
        sheet.d(rowIndex, collapsed);
        hiddenColumnSet = null;
        if (keepHidden)
        {
            for (ToolboxController controller : toolboxControllers)
            {
                controller.onStructureChanged();
            }
        }
    }

    public final BorderEditor getDialogs()
    {
        return dialogs;
    }

    public final void undo()
    {
        // Builds a content change for the selection start cell from its display text to an empty
        // string and hands it to executeUndoableAction of the shared factory.
        final a address = new a(getSelectionStartRow(), getSelectionStartColumn(), getActiveSheetIndex());
        Undoable undo = createCellUndo(address, false);
        ActionsFactory.getInstance().executeUndoableAction(undo);
    }

    public final void pushUndoAction()
    {
        final b range = selection;
        final int dr1 = range.d();
        final int dr2 = range.f();
        final int dc1 = range.e();
        final int dc2 = range.i();
        final org.apache.poi.ssf.o sheet = getActiveSheet();
        final int currentSelectionType = selectionType;
        final LinkedList<Undoable> undos = new LinkedList<Undoable>();
        // The walk follows selectionType: 0 and 2 visit every cell of the rectangle from d(), e()
        // to f(), i(); 4 visits existing cells whose column lies in e()..i(); any other type
        // visits existing cells of rows d()..f(). All collected actions are wrapped in one complex
        // action and executed once.
        if (currentSelectionType == 0 || currentSelectionType == 2)
        {
            collectRangeUndo(dr1, dr2, dc1, dc2, undos);
        }
        else if (currentSelectionType == 4)
        {
            collectColumnRangeUndo(dc1, dc2, sheet, undos);
        }
        else
        {
            collectRowsUndo(dr1, dr2, sheet, undos);
        }
        // wrap all in complex action and push
        ActionsFactory.getInstance();
        Undoable groupAction = ActionsFactory.createComplexAction(undos);
        ActionsFactory.getInstance().executeUndoableAction(groupAction);
    }

    private void collectRowsUndo(final int dr1, final int dr2, final org.apache.poi.ssf.o sheet, final LinkedList<Undoable> undos)
    {
        // lastLine ends as the action of the last visited cell whose q() is not empty; cells with
        // an empty q() still get an action but do not move lastLine.
        Undoable lastLine = null;
        for (int cr = dr1; cr <= dr2; cr++)
        {
            final org.apache.poi.ssf.m row = sheet.getRow(cr);
            if (row != null)
            {
                Iterator<org.apache.poi.ssf.b_2> cellIterator = row.cellIterator();
                if (cellIterator != null)
                {
                    while (cellIterator.hasNext())
                    {
                        final org.apache.poi.ssf.b_2 cell = cellIterator.next();
                        int column = cell.f();
                        final a address = new a(cr, column, getActiveSheetIndex());
                        Undoable state = createCellUndo(address, true);
                        if (state != null)
                        {
                            undos.add(state);
                        }
                        lastLine = "".equals(cell.q()) ? lastLine : state;
                    }
                }
            }
        }
        // Only that last non-empty cell's action has its format update turned off; all others were
        // created with updateFormat true.
        if (lastLine != null && lastLine instanceof CellContentChangeAction)
        {
            ((CellContentChangeAction) lastLine).setUpdateFormat(false);
        }
    }

    private void collectColumnRangeUndo(final int dc1, final int dc2, final org.apache.poi.ssf.o sheet5, final LinkedList<Undoable> undos)
    {
        // go trough all rows and select all cells which belong to the range for columns

        Undoable lastLine = null;
        // Every row of the sheet is scanned, and only cells whose f() lies in dc1..dc2 are kept;
        // the row comes from the cell's d().
        final Iterator<org.apache.poi.ssf.m> rows = sheet5.rowIterator();

        while (rows.hasNext())
        {
            final org.apache.poi.ssf.m row = rows.next();
            if (row != null)
            {
                final Iterator<org.apache.poi.ssf.b_2> cells = row.cellIterator();

                if (cells != null)
                {
                    while (cells.hasNext())
                    {
                        final org.apache.poi.ssf.b_2 cell = cells.next();
                        // Cells outside the column range and null cells are skipped without an
                        // action.
                        if (cell != null && cell.f() >= dc1 && cell.f() <= dc2)
                        {
                            final a address = new a(cell.d(), cell.f(), getActiveSheetIndex());
                            final Undoable state = createCellUndo(address, true);
                            if (state != null)
                            {
                                undos.add(state);
                            }
                            if (!"".equals(cell.q()))
                            {
                                lastLine = state;
                            }
                        }
                    }
                }
            }
        }
        // As in collectRowsUndo, the action of the last non-empty cell gets
        // setUpdateFormat(false).
        if (lastLine != null)
        {
            ((CellContentChangeAction) lastLine).setUpdateFormat(false);
        }
    }

    private void collectRangeUndo(final int dr1, final int dr2, final int dc1, final int dc2, final LinkedList<Undoable> undos)
    {
        // Every cell in the rectangle gets an action, including cells absent from the sheet. Only
        // the bottom-right cell's action is created with updateFormat false. Example: rows 0..1
        // and columns 0..1 give four actions, the one for row 1, column 1 with false.
        boolean checkFormatUpdate = true;
        for (int cr = dr1; cr <= dr2; cr++)
        {
            for (int cc = dc1; cc <= dc2; cc++)
            {
                if (cr == dr2 && cc == dc2)
                {
                    checkFormatUpdate = false;
                }
                final a address = new a(cr, cc, getActiveSheetIndex());
                Undoable currentUndoable = createCellUndo(address, checkFormatUpdate);
                if (currentUndoable != null)
                {
                    undos.add(currentUndoable);
                }
            }
        }
    }

    private Undoable createCellUndo(final a ref, final boolean updateFormat)
    {
        final QSCell2003 c = getCell(ref);
        // Old value is the display text, or an empty string without a wrapper; the new value is
        // always empty and the sheet index comes from ref.c().
        final String oldValue = c != null ? c.getDisplayText() : "";
        return ActionsFactory
                .getInstance()
                .createCellContentChangeAction(ref, oldValue, "", ref.c(),
                        updateFormat);
    }

    /**
     * Selects the range from the first cell to the last row and the last column with a non-empty cell.
     */
    public final void autoFitRange()
    {
        final org.apache.poi.ssf.o destSheet = getActiveSheet();
        // minCellFound ends as the highest row number present in the sheet and maxCellFound as the
        // highest column whose q() is non-null and non-empty.
        int maxCellFound = 0;
        int minCellFound = 0;
        final Iterator<org.apache.poi.ssf.m> rows = destSheet.rowIterator();
        while (rows.hasNext())
        {
            final org.apache.poi.ssf.m row = rows.next();
            // A row counts even when all its cells are empty, while a column counts only through a
            // cell with text.
            if (row.getRowNum() > minCellFound)
            {
                minCellFound = row.getRowNum();
            }

            final Iterator<org.apache.poi.ssf.b_2> cells = row.cellIterator();
            while (cells.hasNext())
            {
                org.apache.poi.ssf.b_2 currentCell = cells.next();

                if (currentCell.f() > maxCellFound
                        && currentCell.q() != null
                        && !currentCell.q().equals(""))
                {
                    maxCellFound = currentCell.f();
                }
            }
        }

        // Example: rows 0 to 4, with text up to column 3, select the range built as b(0, 0, 4, 3,
        // sheet index).
        applySelection(new b(0, 0, minCellFound, maxCellFound, getActiveSheetIndex()));
    }

    /**
     * @return whether the loaded workbook is an XLSX workbook.
     */
    public final boolean isXlsxFormat()
    {
        return xlsxFormat;
    }

    public final ChartDataManager getChartManager()
    {
        return chartManager;
    }

    public final void addTabChangeListener(TabChangeListener listener)
    {
        if (listener != null)
        {
            this.tabChangeListeners.add(listener);
        }
    }

    public final void addToolboxStateListener(final ToolboxStateListener listener)
    {
        toolboxStateListeners.add(listener);
    }

    public final void addToolboxController(final ToolboxController controller)
    {
        toolboxControllers.add(controller);
    }

    public final void addContentChangeListener(final ContentChangeListener listener)
    {
        contentChangeListeners.add(listener);
    }

    public final void addVisibilityListener(final VisibilityListener listener)
    {
        visibilityListeners.add(listener);
    }

    // Triggers
    private void notifyRowChanged()
    {
        for (VisibilityListener listener : visibilityListeners)
        {
            listener.onShow();
        }
    }

    private void notifyColumnChanged()
    {
        for (VisibilityListener listener : visibilityListeners)
        {
            listener.onHide();
        }
    }

    public final Map<Integer, Double> getNumericValues(final b rng)
    {
        Map<Integer, Double> rawValues = new TreeMap<Integer, Double>();

        int index = 0;

        // Keys run 0, 1, 2 and so on in the order rng.q() yields the addresses, so each address
        // keeps its slot even when its value is null.
        for (a address : rng.q())
        {
            clearCell(address);
            final QSCell2003 cell = getCell(address);
            // The cached wrapper is dropped first, so the value is read from the current sheet. A
            // missing wrapper or cell, or a cell whose w() holds, maps to null.
            if (cell != null && cell.getCell() != null && !cell.getCell().w())
            {
                Double val = null;
                final org.apache.poi.ssf.d cellStyle = cell.getCellStyle();

                // A style whose d() equals "@" maps to null without reading o().
                if (cellStyle == null || !cellStyle.d().equals("@"))
                {
                    try
                    {
                        // An exception from o() is logged with the prefix DocAdapter and leaves
                        // the value null.
                        val = cell.getCell().o();
                    }
                    catch (final Exception e)
                    {
                        String msg = String.valueOf(e.getMessage());
                        Logger2.warning(msg.length() != 0 ? "DocAdapter ".concat(msg) : new String("DocAdapter "));
                    }
                }
                else
                {
                    val = null;
                }
                rawValues.put(index, val);
            }
            else
            {
                rawValues.put(index, null);
            }
            index++;
        }
        return rawValues;
    }

    public final Map<Integer, String> getStringValues(final b rng)
    {
        Map<Integer, String> rawValues = new TreeMap<Integer, String>();

        // Addresses come from rng.c with the current row and column counts, and the sheet from
        // rng.j().
        final List<a> addrs = rng.c(this.getRowCount(), this.getColumnCount());
        final org.apache.poi.ssf.o sheet5 = workbook.getSheetAt(rng.j());

        int index = 0;

        for (a address : addrs)
        {
            clearCell(address);
            // An address in a missing row adds no key and leaves index unchanged, so later values
            // take its slot. Example: a three-row, one-column range whose row 1 is missing gives
            // keys 0 and 1 for rows 0 and 2.
            final org.apache.poi.ssf.m row = sheet5.getRow(address.a());

            if (row != null)
            {

                final org.apache.poi.ssf.b_2 cell = row.getCell(address.b());
                if (cell == null)
                {
                    rawValues.put(index, "");
                }
                else
                {
                    String val = "";
                    try
                    {
                        val = cell.q();
                        // A present cell whose q() is empty gives "0"; a missing cell gives an
                        // empty string, and so does an exception, after it is logged.
                        if (val.equals(""))
                        {
                            val = "0";
                        }
                    }
                    catch (final Exception e)
                    {
                        String msg = String.valueOf(e.getMessage());
                        Logger2.warning(msg.length() != 0 ? "DocAdapter ".concat(msg) : new String("DocAdapter "));
                        val = "";
                    }
                    rawValues.put(index, val);
                }
                index++;
            }
        }
        return rawValues;
    }

    public final org.apache.poi.ssf.m getRowMetadata(final int rowIndex)
    {
        return workbook.r().getRow(rowIndex);
    }

    public final org.apache.poi.ssf.m getRowInSheet(final int sheetIndex, final int rowIndex)
    {
        // -1 selects the sheet returned by r(); any other value is passed to getSheetAt.
        return sheetIndex == -1 ? getRowMetadata(rowIndex) : workbook.getSheetAt(sheetIndex).getRow(rowIndex);
    }

    private ArrayList<Integer> findChangedRows(final int sheet, final int column, int fRow)
    {
        final ArrayList<Integer> rowsList = new ArrayList<Integer>();
        // Scans rows 0..cachedMaxRows and, in each row, columns column..column + fRow - 1. A row
        // is added at its first cell whose layout needs a resize. removeColumns passes fromRow
        // as column and fromCol + 1 as fRow.
        for (int row = 0; row <= cachedMaxRows; row++)
        {
            for (int col = column; col < column + fRow; col++)
            {
                // Each lookup goes through the cell cache and may add wrappers to it.
                final QSCell2003 cell = getCell(row, col, sheet, false);
                if (cell != null && cell.getLayout() != null && cell.getLayout().needsRowResize())
                {
                    rowsList.add(row);
                    break;
                }
            }
        }
        // null stands for no rows, which refreshCellValues accepts.
        return rowsList.isEmpty() ? null : rowsList;
    }

    public final List<org.apache.poi.ssf.m> getMergedRegions()
    {
        // Returns getRows of the sheet returned by r().
        return workbook.r().getRows();
    }

    /**
     * @return chart controller useful for reacting on chart updates.
     */
    public final ChartRangeTracker getChartController()
    {
        return this.chartController;
    }

    public final void addCellStylesListener(final CellStylesListener listener)
    {
        cellStylesListeners.add(listener);
    }

    public final void addCellBordersListener(final CellBordersListener listener)
    {
        cellBordersListeners.add(listener);
    }

    private void notifyCellStyleCleared(final int rowAddress, final int columnAddress, final int currentSheet)
    {
        for (CellStylesListener listener : cellStylesListeners)
        {
            listener.onCellStyleCleared(rowAddress, columnAddress, currentSheet);
        }
    }

    private void notifyCellBordersCleared(final int rowAddress, final int columnAddress, final int currentSheet)
    {
        for (CellBordersListener listener : cellBordersListeners)
        {
            if (listener != null)
            {
                listener.onCellBordersCleared(rowAddress, columnAddress, currentSheet);
            }
        }
    }

    public final void notifyCellBordersSet(final int rowAddress, final int columnAddress, final int currentSheet)
    {
        for (CellBordersListener listener : cellBordersListeners)
        {
            if (listener != null)
            {
                listener.onCellBordersSet(rowAddress, columnAddress, currentSheet);
            }
        }
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Makes the sheet at the index the active one. Its cells and positions are read again.
     */
    public final void setActiveSheet(int sheetIndex)
    {
        workbook.setActiveSheetIndex(sheetIndex);
        clearCellCache();
        hiddenRowSet = null;
        hiddenColumnSet = null;
        // Hidden sets are reset before rebuildPositions, so the new offsets use the new sheet's
        // hidden rows and columns.
        rebuildPositions();
    }

    /**
     * Shows the given sheet at its stored current cell.
     */
    public final void showSheet(org.apache.poi.ssf.o sheet) throws java.io.IOException
    {
        applySheetDefaults(sheet);
    }

    /**
     * Freezes the panes above and left of the cell through an undoable action.
     */
    public static void freezePanes(a cell)
    {
        ActionsFactory.getInstance().executeUndoableAction(ActionsFactory.createFreezePaneAction(cell));
    }

    public final void addRange(b range, int sheetIndex)
    {
        // The alias methods from here on forward to the ones above; addRange, merge and mergeRange
        // all add a region and send onShow, while removeRange, unmerge and unmergeRange remove one
        // and send onHide.
        addMergedRegion(range, sheetIndex);
    }

    public final void removeRange(b range, int sheetIndex)
    {
        removeMergedRegion(range, sheetIndex);
    }

    public final void updateMergedRegions(LinkedList<b> ranges)
    {
        addMergedRegions(ranges);
    }

    public final void setActiveCell(a address)
    {
        setActiveRow(address.a());
        setActiveColumn(address.b());
    }

    public final void setActiveCell(int row, int column)
    {
        setActiveRow(row);
        setActiveColumn(column);
    }

    public final void setCurrentRow(int row)
    {
        setActiveRow(row);
    }

    public final void selectSheet(int sheetIndex)
    {
        setActiveSheet(sheetIndex);
    }

    public final org.apache.poi.ssf.b_2 getSelectedCell()
    {
        return getCurrentCell();
    }

    /** The selected cell, addressed on the given sheet. */
    public final a getActiveCell(int sheetIndex)
    {
        // Row and column are the selection start; only the sheet index comes from the argument.
        return new a(getSelectedRow(), getSelectedColumn(), sheetIndex);
    }

    /** The freeze point of a sheet, as the column and row actions keep it. */
    public final a getSelectedCell(int sheetIndex)
    {
        // Returns the frozen corner from getFreezePaneInfo, not a cell of the selection.
        return getFreezePaneInfo(sheetIndex);
    }

    /** The hyperlink of the selected cell, or null. */
    public final org.apache.poi.ssf.j getActiveCellFormat()
    {
        return getHyperlink();
    }

    public final SheetController2 getViewport()
    {
        return this;
    }

    public final a getSelectionStart()
    {
        // m() and o() of the current selection give the start and end addresses.
        return getSelection().m();
    }

    public final a getSelectionEnd()
    {
        return getSelection().o();
    }

    /** The row exists in the active sheet before whole-row formats are applied to it. */
    public final void prepareRow(int row)
    {
        final org.apache.poi.ssf.o sheet = getActiveSheet();
        if (sheet != null && sheet.getRow(row) == null)
        {
            sheet.createRow(row);
        }
    }

    /** The column has a style in the active sheet, the sheet's default, before whole-column formats are applied. */
    public final void prepareColumn(int column)
    {
        final org.apache.poi.ssf.o sheet = getActiveSheet();
        if (sheet != null && sheet.j(column) == null)
        {
            // Runs only when j(column) is null; h(column, ...) then receives the sheet's default
            // style index.
            sheet.h(column, sheet.getDefaultStyleIndex());
        }
    }

    /** The view state of the document (zoom and sheet moves) is kept by this controller. */
    public final SheetController2 getViewState()
    {
        return this;
    }

    public final SheetController2 getZoomState()
    {
        return this;
    }

    public final float getZoom()
    {
        return zoomManager.getZoom();
    }

    public final float getScale()
    {
        return zoomManager.getZoom();
    }

    public final boolean canMoveToNextSheet()
    {
        // as_() counts the sheets, so the last index is as_() - 1; false before load.
        return workbook != null && getActiveSheetIndex() < workbook.as_() - 1;
    }

    public final boolean canMoveToPreviousSheet()
    {
        // Needs no workbook check, since getActiveSheetIndex returns 0 without one.
        return getActiveSheetIndex() > 0;
    }

    public final org.apache.poi.ssf.m getRow(int sheetIndex, int rowIndex)
    {
        return getRowInSheet(sheetIndex, rowIndex);
    }

    /** The cached wrapper of the cell is dropped, so it is read again from the sheet. */
    public final void removeCell(a address)
    {
        clearCell(address);
    }

    public final QSCell2003 getCellAt(a address, boolean filterCell)
    {
        return getCell(address, filterCell);
    }

    public final QSCell2003 getActiveCellAt(a address)
    {
        return getCell(address);
    }

    public final boolean isAddressMerged(a address, int sheetIndex)
    {
        return isMergedCellInSheet(address, sheetIndex);
    }

    public final void invalidateSheet()
    {
        refresh();
    }

    public final void refreshSheetView()
    {
        refresh();
    }

    public final int getRowIndex()
    {
        return getSelectedRow();
    }

    public final int getColumnIndex()
    {
        return getSelectedColumn();
    }

    public final int getSelectionMode()
    {
        return getSelectionType();
    }

    /** A drawing or chart changed: the document counts as modified. */
    public final void setModified()
    {
        UndoRedoContainer.getInstance().markChanged();
    }

    public final void showRows(int firstRow, int lastRow, int sheetIndex, boolean notify)
    {
        unhideRows(firstRow, lastRow, sheetIndex, notify);
    }

    public final void showColumns(int firstColumn, int lastColumn, int sheetIndex, boolean notify)
    {
        unhideColumns(firstColumn, lastColumn, sheetIndex, notify);
    }

    /** The selection type an action leaves behind (the actions call it the mode). */
    public final void setMode(int mode)
    {
        setSelectionType(mode);
    }

    public final int getMode()
    {
        return getSelectionType();
    }

    /** The range an action leaves selected. */
    public final void setRange(b range)
    {
        applySelection(range);
    }

    /** Applies the current selection again so its listeners show it. */
    public final void restore()
    {
        applySelection(getSelection());
    }

    public final b getRange()
    {
        return getSelection();
    }

    public final void setSelectionMode(int mode)
    {
        setSelectionType(mode);
    }

    public final void selectRange(b range)
    {
        applySelection(range);
    }

    public final void selectColumn(int column)
    {
        // Spans rows 0 through b.b_3 in one column, b.b_3 being the bound selectCell clamps rows
        // to.
        applySelection(new b(0, column, b.b_3, column, getActiveSheetIndex()));
    }

    public final void selectColumns(int firstColumn, int lastColumn)
    {
        applySelection(new b(0, firstColumn, b.b_3, lastColumn, getActiveSheetIndex()));
    }

    public final void setSelectedCell(a address)
    {
        selectCell(address.a(), address.b());
    }

    public final void merge(b range, int sheetIndex)
    {
        addMergedRegion(range, sheetIndex);
    }

    public final void mergeRange(b range, int sheetIndex)
    {
        addMergedRegion(range, sheetIndex);
    }

    public final void unmerge(b range, int sheetIndex)
    {
        removeMergedRegion(range, sheetIndex);
    }

    public final void unmergeRange(b range, int sheetIndex)
    {
        removeMergedRegion(range, sheetIndex);
    }

    public final b findMergedRange(a address)
    {
        return getMergedRegionAt(address);
    }

    public final void recalculate()
    {
        recalculateAll();
    }

    /** Cached cells and positions are read again from the workbook. */
    public final void refresh()
    {
        // Wrappers are cleared before the offsets are rebuilt, so later cell reads and positions
        // both come from the current workbook.
        clearCellCache();
        rebuildPositions();
    }

    public final void invalidateLayout()
    {
        rebuildPositions();
    }

    public final void refreshRow(int row)
    {
        clearCellCacheForRow(row);
    }

    public final void updateColumn(int column)
    {
        clearCellCacheForColumn(column);
    }

    public final void refreshColumns(int firstColumn, int lastColumn)
    {
        // Each column runs one pass over all cache keys; firstColumn greater than lastColumn does
        // nothing.
        for (int column = firstColumn; column <= lastColumn; column++)
        {
            clearCellCacheForColumn(column);
        }
    }

    public final int getRowHeight(int row)
    {
        return getRowSize(row);
    }

    public final int getColumnWidth(int column)
    {
        return getColumnPixelWidth(column);
    }

    /** Where a delayed tap stands: 0 while waiting, 2 once its post reached the sheet view. */
    public final int getLoadState()
    {
        return loadState;
    }

    public final void setLoadState(int state)
    {
        loadState = state;
    }

    /** The model keeps no hidden-headers flag: the row and column headers always show. */
    public final boolean isHeaderHidden()
    {
        return false;
    }

    public final void addListener(SelectionListener listener)
    {
        addSelectionListener(listener);
    }

    public final void removeListener(SelectionListener listener)
    {
        removeSelectionListener(listener);
    }

    /**
     * The frozen corner of a sheet as (rows, columns, sheet): the first row and column below and
     * right of the frozen panes. Null when the sheet has no frozen panes.
     */
    public final a getFreezePaneInfo(int sheetIndex)
    {
        // Reads the s() record of the sheet; null without a workbook or without a record.
        final org.apache.poi.ssf.util.SheetFlags flags = workbook == null ? null : workbook.getSheetAt(sheetIndex).s();
        return flags == null ? null : new a(flags.getEnd(), flags.getStart(), sheetIndex);
    }

    public final boolean isRowFrozen(int row)
    {
        final a pane = getFreezePaneInfo(getActiveSheetIndex());
        // Example: a record with getEnd() 2 makes rows 0 and 1 frozen; row 2 is the first row
        // below the panes.
        return pane != null && row < pane.a();
    }

    public final boolean isColumnFrozen(int column)
    {
        final a pane = getFreezePaneInfo(getActiveSheetIndex());
        // Example: a record with getStart() 1 makes column 0 frozen; no record means no frozen
        // column.
        return pane != null && column < pane.b();
    }
}

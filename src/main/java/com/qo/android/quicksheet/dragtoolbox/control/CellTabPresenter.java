/*
 * Keeps the spreadsheet cell tab's controls in step with the current selection. It reads
 * selection, row, column, merge and table state from the SheetController2 and pushes labels,
 * enabled flags and sizes into the QSCellTabView. expand shows the tab and calls refresh. refresh
 * and refreshPartial post their work to the tab view, so state is read when the UI thread runs it,
 * not at call time. refresh also updates row height and column width, which refreshPartial skips.
 * isInTable, isEnabled and isAutofitEnabled decide whether merge and autofit are offered, and
 * updateNumberFormat builds the number format caption.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.utils.CellNumberFormat;
import com.qo.android.spans.BoldItalicStyleSpan;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.HashSet;

import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;

/**
 * Simple Mvp
 */
public final class CellTabPresenter
{
    final QSCellTabView tabView;
    final SheetController2 sheetController;
    private final Context context;

    // Cell Tab strings
    String hideRowsLabel;
    String unhideRowsLabel;
    String hideColumnsLabel;
    String unhideColumnsLabel;
    String mergeCellsLabel;
    String unmergeCellsLabel;

    /**
     * Resolves all six labels through the context once, so the refresh methods only swap prepared
     * strings. The context is also kept for the tablet check in updateNumberFormat.
     */
    public CellTabPresenter(Context context, QSCellTabView tabView, SheetController2 sheetController)
    {
        this.context = context;
        this.tabView = tabView;
        this.sheetController = sheetController;

        // Initialize strings.
        hideRowsLabel = this.context.getResources().getString(R.string.hide_rows);
        unhideRowsLabel = this.context.getResources().getString(R.string.unhide_rows);
        hideColumnsLabel = this.context.getResources().getString(R.string.hide_columns);
        unhideColumnsLabel = this.context.getResources().getString(R.string.unhide_columns);
        mergeCellsLabel = this.context.getResources().getString(R.string.merge_cells);
        unmergeCellsLabel = this.context.getResources().getString(R.string.unmerge_cells);
    }

    /** Shows the cell tab with its controls brought up to date. */
    public final void expand()
    {
        tabView.setVisibility(android.view.View.VISIBLE);
        refresh();
    }

    /**
     * GONE removes the tab from layout without refreshing anything; expand refreshes it when it is
     * shown again.
     */
    public final void collapse()
    {
        tabView.setVisibility(android.view.View.GONE);
    }

    /**
     * Queues a full update with post, so it runs on the UI thread after current work and reads the
     * controller's state at that moment. The order is number format, hide rows, hide columns, row
     * height, column width, autofit, then merge.
     */
    public final void refresh()
    {
        tabView.post(new Runnable()
        {
            @Override
            public final void run()
            {
                updateNumberFormat();

                // Set 'hide/unhide rows' state
                boolean enabled = true;
                String text;
                int col;
                // A selection containing hidden rows offers Unhide and passes 17 to the view;
                // otherwise Hide is offered with 13. The number is passed through unchanged.
                if (sheetController.hasHiddenRowSelection())
                {
                    text = unhideRowsLabel;
                    col = 17;
                }
                else
                {
                    text = hideRowsLabel;
                    col = 13;
                }
                // Selection type 4 keeps the computed label but disables the rows button; the
                // columns button does the same for type 3 below.
                if (sheetController.getSelectionType() == 4) enabled = false;
                tabView.setHideRowsState(text, col, enabled);

                // Set 'hide/unhide columns' state
                enabled = true;
                if (sheetController.hasHiddenColumnSelection())
                {
                    text = unhideColumnsLabel;
                    col = 17;
                }
                else
                {
                    text = hideColumnsLabel;
                    col = 13;
                }
                if (sheetController.getSelectionType() == 3) enabled = false;
                tabView.setHideColumnsState(text, col, enabled);

                updateRowVisibility();

                updateColumnVisibility();

                // Set autofit state
                tabView.setAutofitEnabled(isAutofitEnabled(sheetController.getSelection()));

                // Set 'Merge/Unmerge' states
                org.apache.poi.ss.util.b selectionRange = sheetController.getSelection().a();
                int selectionType = sheetController.getSelectionType();
                boolean enable = false;

                // Selection types 4 and 3, and any selection that shares a cell with a table, show
                // Merge disabled, since enable is still false here.
                if (selectionType == 4 || selectionType == 3
                        || isInTable(sheetController.getActiveSheet(), selectionRange))
                {
                    tabView.setMergeCellsState(mergeCellsLabel, enable);
                }
                else
                {
                    // When selectionRange.c() is true, Unmerge is enabled if the cell at m() and
                    // j() lies in a merged region; otherwise Merge is shown disabled.
                    if (selectionRange.c())
                    {
                        if (sheetController.isMergedCellInSheet(selectionRange.m(), selectionRange.j()))
                        {
                            enable = true;
                            text = unmergeCellsLabel;
                        }
                        else
                        {
                            enable = false;
                            text = mergeCellsLabel;
                        }
                    }
                    else
                    {
                        // Otherwise Unmerge is offered only when the merged region at m() and j()
                        // equals the whole selection. Any range that does not equal that region
                        // gets an enabled Merge.
                        if (sheetController.isMergedCellInSheet(selectionRange.m(), selectionRange.j())
                                && sheetController.getMergedRegionIn(selectionRange.m(), selectionRange.j()).equals(selectionRange))
                        {
                            enable = true;
                            text = unmergeCellsLabel;
                        }
                        else
                        {
                            enable = true;
                            text = mergeCellsLabel;
                        }
                    }
                    tabView.setMergeCellsState(text, enable);
                }
            }
        });
    }

    /**
     * Same posted update as refresh, except it skips updateRowVisibility and
     * updateColumnVisibility, so the height and width fields keep their last values.
     */
    public final void refreshPartial()
    {
        tabView.post(new Runnable()
        {
            @Override
            public final void run()
            {
                updateNumberFormat();

                // Set 'hide/unhide rows' state
                boolean enabled = true;
                String text;
                int col;
                if (sheetController.hasHiddenRowSelection())
                {
                    text = unhideRowsLabel;
                    col = 17;
                }
                else
                {
                    text = hideRowsLabel;
                    col = 13;
                }
                if (sheetController.getSelectionType() == 4) enabled = false;
                tabView.setHideRowsState(text, col, enabled);

                // Set 'hide/unhide columns' state
                enabled = true;
                if (sheetController.hasHiddenColumnSelection())
                {
                    text = unhideColumnsLabel;
                    col = 17;
                }
                else
                {
                    text = hideColumnsLabel;
                    col = 13;
                }
                if (sheetController.getSelectionType() == 3) enabled = false;
                tabView.setHideColumnsState(text, col, enabled);

                // Set autofit state
                tabView.setAutofitEnabled(isAutofitEnabled(sheetController.getSelection()));

                // Set 'Merge/Unmerge' states
                org.apache.poi.ss.util.b selectionRange = sheetController.getSelection().a();
                int selectionType = sheetController.getSelectionType();
                boolean enable = false;

                if (selectionType == 4 || selectionType == 3
                        || isInTable(sheetController.getActiveSheet(), selectionRange))
                {
                    tabView.setMergeCellsState(mergeCellsLabel, enable);
                }
                else
                {
                    if (selectionRange.c())
                    {
                        if (sheetController.isMergedCellInSheet(selectionRange.m(), selectionRange.j()))
                        {
                            enable = true;
                            text = unmergeCellsLabel;
                        }
                        else
                        {
                            enable = false;
                            text = mergeCellsLabel;
                        }
                    }
                    else
                    {
                        if (sheetController.isMergedCellInSheet(selectionRange.m(), selectionRange.j())
                                && sheetController.getMergedRegionIn(selectionRange.m(), selectionRange.j()).equals(selectionRange))
                        {
                            enable = true;
                            text = unmergeCellsLabel;
                        }
                        else
                        {
                            enable = true;
                            text = mergeCellsLabel;
                        }
                    }
                    tabView.setMergeCellsState(text, enable);
                }
            }
        });
    }

    /**
     * Returns true as soon as one table's range shares a cell with the selection. It returns false for
     * sheets that are not XPOISheet, for sheets with no table IDs, and when every table lacks data
     * or a reference.
     */
    public static boolean isInTable(org.apache.poi.ssf.o sheet, org.apache.poi.ss.util.b selectionRange)
    {
        if (sheet instanceof XPOISheet)
        {
            HashSet<String> tableIDs = ((XPOISheet) sheet).getTableIds();
            if (tableIDs != null)
            {
                for (String tableId : tableIDs)
                {
                    XPOITableData tableData = ((XPOISheet) sheet).getTableData(tableId);
                    if (tableData != null)
                    {
                        String reference = tableData.getReference();
                        if (reference != null)
                        {
                            // Both cell names are taken from the table reference through
                            // ValueFormatter. Each returned index is reduced by one before
                            // building the range, so a returned 3 becomes 2.
                            String fromCell = ValueFormatter.stripSheetName(reference);
                            String toCell = ValueFormatter.stripCellPart(reference);
                            int firstRow = ValueFormatter.rowNameToIndex(fromCell) - 1;
                            int firstColumn = ValueFormatter.columnNameToIndex(fromCell) - 1;
                            int lastRow = ValueFormatter.rowNameToIndex(toCell) - 1;
                            int lastColumn = ValueFormatter.columnNameToIndex(toCell) - 1;
                            // The built range carries the sheet's own index within its workbook.
                            org.apache.poi.ss.util.b cellRange = new org.apache.poi.ss.util.b(firstRow, firstColumn, lastRow, lastColumn, sheet.getWorkbook().indexOfSheet(sheet));
                            if (cellRange.b(selectionRange))
                            {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a caption from the gray number format title, a colon and a space, then the category
     * name for the cell at the selection's d() and e(). Category 0 is used when there is no cell
     * or no effective style.
     */
    public final void updateNumberFormat()
    {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String title = String.valueOf(tabView.getResources().getString(R.string.menu_dlg_number_format)).concat(": ");
        text.append(title);
        text.setSpan(new ForegroundColorSpan(Color.GRAY), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int position = text.length();

        String categoryNames[] = tabView.getResources().getStringArray(R.array.number_formats);
        int defaultCategory = 0;
        org.apache.poi.ss.util.b currentSelection = sheetController.getSelection();
        QSCell2003 cell = sheetController.getCell(currentSelection.d(), currentSelection.e(), false);
        if (cell != null && cell.getEffectiveStyle() != null)
        {
            String formatString = cell.getEffectiveStyle().d();
            if (tabView != null) defaultCategory = CellNumberFormat.parse(formatString, tabView.getContext()).getCategory();
        }
        // The category must be a valid index into number_formats; 0 picks its first entry.
        String categoryName = categoryNames[defaultCategory];
        text.append(categoryName);
        // The category name is set in bold only when the screen is not a tablet.
        if (!ScreenSizeUtils.isTablet(context.getResources())) text.setSpan(new BoldItalicStyleSpan(Typeface.BOLD), position,
                position + categoryName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tabView.setNumberFormatText(text);
    }

    /**
     * Shows one height for the selected rows. It uses the shared height when every row from d() to
     * f() has the same value, and the default height otherwise. Example: heights 20, 20, 20 show
     * 20, while 20, 25 show the default as soon as 25 is read. Selection type 4 shows the default
     * height with autofit off.
     */
    public final void updateRowVisibility()
    {
        Integer current = null;
        Integer previous = null;
        Integer height = 0;
        int defaultHeight = sheetController.getDefaultRowHeight();
        if (sheetController.getSelectionType() == 4)
        {
            tabView.setCellHeight(defaultHeight);
            tabView.setCellHeightAutofit(false);
        }
        else
        {
            tabView.setCellHeightAutofit(true);
            org.apache.poi.ss.util.b currentSelection = sheetController.getSelection();
            int firstRow = currentSelection.d();
            int lastRow = currentSelection.f();
            for (int i = firstRow; i <= lastRow; ++i)
            {
                current = sheetController.getRowHeight(i);
                if (previous != null && !current.equals(previous))
                {
                    tabView.setCellHeight(defaultHeight);
                    return;
                }
                previous = current;
            }
            // If the loop never ran, previous is null and the height field is left unchanged.
            height = previous;
            if (height != null) tabView.setCellHeight(height);
        }
    }

    /**
     * Applies the same rule as updateRowVisibility to columns e() through i(), with selection type
     * 3 taking the default. A width w is shown as (w << 8) / 7 / 256.0, and the division by 7 is
     * integer. So w = 10 gives 2560 / 7 = 365, then 365 / 256.0 = 1.42578125, while w = 7 gives
     * exactly 1.0.
     */
    public final void updateColumnVisibility()
    {
        Integer width = null;
        Integer previous = null;
        int defaultWidth = sheetController.getDefaultColumnWidth();
        if (sheetController.getSelectionType() == 3)
        {
            tabView.setCellWidth((defaultWidth << 8) / 7 / 256.0);
            tabView.setCellWidthAutofit(false);
        }
        else
        {
            tabView.setCellWidthAutofit(true);
            org.apache.poi.ss.util.b currentSelection = sheetController.getSelection();
            int firstColumn = currentSelection.e();
            int lastColumn = currentSelection.i();

            for (int i = firstColumn; i <= lastColumn; ++i)
            {
                width = sheetController.getColumnWidth(i);
                if (previous != null && !width.equals(previous))
                {
                    tabView.setCellWidth((defaultWidth << 8) / 7 / 256.0);
                    return;
                }
                previous = width;
            }
            width = previous;
            // An empty column range leaves previous null, so the width field is left unchanged.
            if (width != null) tabView.setCellWidth((width << 8) / 7 / 256.0);
        }
    }

    /**
     * Returns alwaysEnableBorders for a null cell. Otherwise, when alwaysEnableBorders is false, a
     * cell whose q() is null or blank after trimming gives false. Next, unless D() is non-null
     * with f() true, a cell whose address (d(), f()) is merged on the active sheet gives false.
     * Every other case gives true.
     */
    public final boolean isEnabled(b_2 cell, boolean alwaysEnableBorders)
    {
        boolean enabled = true;
        if (cell == null) enabled = alwaysEnableBorders;
        else if (!alwaysEnableBorders && (cell.q() == null || cell.q().trim().length() <= 0))
        {
            enabled = false;
        }
        else if ((cell.D() == null || !cell.D().f()) && sheetController.isAddressMerged(new org.apache.poi.ss.util.a(cell.d(), cell.f(), sheetController.getActiveSheetIndex()), sheetController.getActiveSheetIndex()))
        {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Decides the autofit button's state. When cellRange.c() is true, a selected cell whose D()
     * has f() true gives false. Every other case delegates to isEnabled with alwaysEnableBorders
     * true, which gives true for a null cell. Otherwise the result is true only for selection type
     * 4 with e() equal to i(), or type 3 with d() equal to f().
     */
    private boolean isAutofitEnabled(org.apache.poi.ss.util.b cellRange)
    {
        boolean enabled = false;
        if  (cellRange.c())
        {
            if (sheetController.getSelectedCell() == null || sheetController.getSelectedCell().D() == null
                    || !sheetController.getSelectedCell().D().f())
            {
                enabled = isEnabled(sheetController.getSelectedCell(), true);
            }
            else
            {
                enabled = false;
            }
        }
        else if ((sheetController.getSelectionType() == 4 && cellRange.e() == cellRange.i())
                || (sheetController.getSelectionType() == 3 && cellRange.d() == cellRange.f()))
        {
            enabled = true;
        }
        return enabled;
    }
}

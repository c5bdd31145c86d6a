package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.graphics.Color;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;

import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.poi.ssf.IFont;

/**
 * Scans the selection for fonts that are in use. The panel will either display the common font properties, or the
 * defaults.
 */
public final class SelectionFontScanner
{
    /**
     * A reference to the view
     */
    final QSFontFormatTabView tabView;

    /**
     * A reference to the host sheet
     */
    final SheetController2 selectionSource;

    /**
     * All the formatting used by the cells in the selection
     */
    @Deprecated
    CopyOnWriteArrayList<org.apache.poi.ssf.d> cellFormats;

    /**
     * All the fonts used by the cells in the selection
     */
    @Deprecated
    CopyOnWriteArrayList<IFont> fonts;

    /**
     * Set at the start of each scan. Before the first scan it is false, so the defaults are Arial
     * and 10.
     */
    private boolean usesXssf;

    /**
     * Shows the font color shared by all fonts of the selection, or clears the font color if they differ
     * 
     * @param scanner
     *            The scanner holding the fonts
     */
    static void updateFontColor(SelectionFontScanner scanner)
    {
        // 0 means "no common color" and clears the button. An empty font list, a null font or a
        // differing color all lead to clearing.
        int commonColor = 0;
        org.apache.poi.ssf.p wb = scanner.selectionSource.getWorkbook();
        int firstColor = 0;
        boolean mixed = false;
        for (IFont f : scanner.fonts)
        {
            if (f == null)
            {
                mixed = true;
                break;
            }
            if (firstColor == 0)
            {
                // The reference color is taken again while it is still 0, so fonts with color 0
                // before the first nonzero one do not count as different.
                firstColor = f.a(wb);
            }
            if (f.a(wb) != firstColor)
            {
                mixed = true;
                break;
            }
        }
        if (!mixed)
        {
            commonColor = firstColor;
        }

        if (commonColor == 0)
        {
            scanner.tabView.clearFontColor();
        }
        else
        {
            // Only RGB is passed on; setFontColor rebuilds the color with alpha 255.
            scanner.tabView.setFontColor(Color.red(commonColor), Color.green(commonColor), Color.blue(commonColor));
        }
    }

    /**
     * Shows the fill color shared by all formats of the selection, or clears the highlight if they differ
     * 
     * @param scanner
     *            The scanner holding the formats
     */
    static void updateHighlightColor(SelectionFontScanner scanner)
    {
        // Same rules as updateFontColor, applied with computeColor to each cell format; a null
        // format clears the highlight.
        int commonColor = 0;
        org.apache.poi.ssf.p wb = scanner.selectionSource.getWorkbook();
        int firstColor = 0;
        boolean mixed = false;
        for (org.apache.poi.ssf.d f : scanner.cellFormats)
        {
            if (f == null)
            {
                mixed = true;
                break;
            }
            if (firstColor == 0)
            {
                firstColor = computeColor(f, wb);
            }
            if (computeColor(f, wb) != firstColor)
            {
                mixed = true;
                break;
            }
        }
        if (!mixed)
        {
            commonColor = firstColor;
        }

        if (commonColor == 0)
        {
            scanner.tabView.clearHighlight();
        }
        else
        {
            scanner.tabView.setHighlightColor(Color.red(commonColor), Color.green(commonColor), Color.blue(commonColor));
        }
    }

    /**
     * Creates a new instance of the font scanner
     * 
     * @param context
     *            A context for creating user interface partials
     * @param tabView
     *            The font format panel where fonts will be applied
     * @param host
     *            The controller on the host sheet where the selection for the scanner is taken from
     */
    public SelectionFontScanner(Context context, QSFontFormatTabView tabView, SheetController2 host)
    {
        // The context is not kept.
        this.tabView = tabView;
        this.selectionSource = host;
    }

    /**
     * Scans the selection of the host view for fonts that are in use
     */
    public final synchronized void loadSelectionFonts()
    {
        // Set first because the default font name and size depend on it. The method is
        // synchronized, so concurrent scans do not interleave writes to the lists.
        usesXssf = selectionSource.getWorkbook() instanceof org.apache.poi.xssf.usermodel.WorkbookDocument;

        org.apache.poi.ss.util.b selectionRange = selectionSource.getSelection().a();
        // New lists for every scan. Copy-on-write lists let posted UI tasks iterate them from
        // another thread without a ConcurrentModificationException.
        cellFormats = new CopyOnWriteArrayList<org.apache.poi.ssf.d>();
        fonts = new CopyOnWriteArrayList<IFont>();

        org.apache.poi.ssf.p wb = selectionSource.getWorkbook();

        // cell and block selections
        if (selectionSource.getSelectionType() == 2
                || selectionSource.getSelectionType() == 0)
        {

            for (org.apache.poi.ss.util.a cellAddress : selectionRange.c(selectionSource.getMaxRows(),
                    selectionSource.getMaxColumns()))
            {
                QSCell2003 selectedCell = selectionSource.getCell(cellAddress);
                addFormat(selectedCell.getEffectiveStyle(), wb);
            }
        }
        // column selection
        else if (selectionSource.getSelectionType() == 4)
        {
            // Column formats are added first, then the cells of every cached row in those columns.
            // Only existing cells are added, so empty cells add nothing.
            org.apache.poi.ssf.o currentSheet = wb.getSheetAt(wb.getActiveSheetIndex());
            int selectionStart = selectionRange.e();
            int selectionEnd = selectionRange.i();
            for (int i = selectionStart; i <= selectionEnd; i++)
            {
                org.apache.poi.ssf.d col = currentSheet.j(i);
                addFormat(col, wb);
            }

            for (int row = 0; row < selectionSource.getMaxRows(); row++)
            {
                for (int col = selectionStart; col <= selectionEnd; col++)
                {
                    QSCell2003 cellData = selectionSource.getCell(row, col, selectionSource.getActiveSheetIndex(), false);
                    if (cellData != null && cellData.getCell() != null)
                    {
                        addFormat(cellData.getEffectiveStyle(), wb);
                    }
                }
            }

        }
        // row selection
        else if (selectionSource.getSelectionType() == 3)
        {
            // Rows that do not exist are skipped, and only existing cells are scanned, as in the
            // column case.
            org.apache.poi.ssf.o currentSheet = wb.getSheetAt(wb.getActiveSheetIndex());
            int selectionStart = selectionRange.d();
            int selectionEnd = selectionRange.f();
            for (int i = selectionStart; i <= selectionEnd; i++)
            {
                org.apache.poi.ssf.m row = currentSheet.getRow(i);
                if (row != null)
                {
                    addFormat(row.getRowStyle(), wb);
                }
            }

            for (int row = selectionStart; row <= selectionEnd; row++)
            {
                for (int col = 0; col < selectionSource.getMaxColumns(); col++)
                {
                    QSCell2003 cellData = selectionSource.getCell(row, col, selectionSource.getActiveSheetIndex(), false);
                    if (cellData != null && cellData.getCell() != null)
                    {
                        addFormat(cellData.getEffectiveStyle(), wb);
                    }
                }
            }

        }

        // Updates are posted because this method runs on the scan thread.
        tabView.post(new OwnerRefreshRunnable(this));

        tabView.post(new OwnerLayoutRunnable(this));

        // The size is computed on the scan thread and handed to the posted task as a value.
        final int size = getCommonFontSize();
        tabView.post(new OwnerIndexRunnable(this, size));

        FontFilter currentFilter = new BoldFontFilter(this);
        // Bold goes through setBoldChecked, which posts itself; the other flags are posted through
        // runnables.
        boolean state = matchesAll(currentFilter);
        this.tabView.setBoldChecked(state);

        currentFilter = new ItalicFontFilter(this);
        final boolean state1 = matchesAll(currentFilter);
        tabView.post(new OwnerFlagRunnable(this, state1));

        currentFilter = new UnderlineFontFilter(this);
        final boolean state2 = matchesAll(currentFilter);
        tabView.post(new OwnerSecondFlagRunnable(this, state2));

        currentFilter = new StrikeFontFilter(this);
        final boolean state3 = matchesAll(currentFilter);
        tabView.post(new DeferredStateRunnable(this, state3));
    }

    /**
     * Adds the format to the internal cache for inspection.
     * 
     * @param f
     *            The format. Null formats are also added
     * @param wb
     *            The workbook this format is used in
     */
    @Deprecated
    private void addFormat(org.apache.poi.ssf.d f, org.apache.poi.ssf.p wb)
    {
        // A null format adds null to both lists, which clears the colors and makes matchesAll
        // false. A format with a null font adds only to cellFormats, so the two lists can differ
        // in length.
        if (f == null)
        {
            cellFormats.add(null);
            fonts.add(null);
        }
        else
        {
            cellFormats.add(f);
            IFont font = f.a(wb);
            if (font != null)
            {
                fonts.add(font);
            }
        }
    }

    /**
     * Returns 0 for a null format and for an XSSF format with fill id 0. Otherwise it returns an
     * opaque RGB from s(), or the workbook-based value for other formats.
     */
    static int computeColor(org.apache.poi.ssf.d f, org.apache.poi.ssf.p wb)
    {
        if (f != null)
        {
            if (f instanceof org.apache.poi.xssf.usermodel.CellStyle)
            {
                if (((org.apache.poi.xssf.usermodel.CellStyle) f).getFillId() != 0)
                {
                    short[] colorValue = f.s();

                    // For example {16, 32, 48} gives 0xFF102030.
                    return Color.rgb(colorValue[0], colorValue[1], colorValue[2]);
                }
            }
            else
            {
                return f.a(f.r(), 0, wb);
            }
        }
        return 0;
    }

    /**
     * Returns true if the filter passed in matches all fonts in the cache
     * 
     * @param filter
     *            The filter to apply to the fonts
     * @return true if every font in the cache matches this filter
     */
    @Deprecated
    private boolean matchesAll(FontFilter filter)
    {
        // An empty cache gives false, so an empty selection shows every toggle off; any null font
        // also gives false.
        if (fonts.size() > 0)
        {
            for (IFont f : fonts)
            {
                if (f != null && filter.matches(f))
                {
                    continue;
                }
                else
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a string that contains the font name if all cells in the selection is using the same font, and an empty
     * string otherwise
     * 
     * @return The font name or empty string
     */
    public final String getCommonFontName()
    {
        // Null fonts are skipped here, unlike in matchesAll. If every font is null or the list is
        // empty, the default name is returned.
        String c = null;

        for (IFont f : fonts)
        {
            if (f == null)
            {
                continue;
            }
            if (c == null)
            {
                c = f.c();
            }

            if (!android.text.TextUtils.equals(f.c(), c))
            {
                c = "";
                break;
            }
        }

        return c == null ? getDefaultFontName() : c;
    }

    /**
     * Returns the default font name in case one cannot be found
     * 
     * @return The default font name in case one cannot be found
     */
    public final String getDefaultFontName()
    {
        return usesXssf ? "Carlito" : "Arial";
    }

    /**
     * Returns the font size if all cells in the selection use the same size, and the default font size otherwise
     * 
     * @return The font size
     */
    private int getCommonFontSize()
    {
        // Sizes are compared as strings, so 11.0 and 11.5 differ, and a common size is truncated,
        // e.g. 11.5 gives 11. Mixed sizes leave "", which fails parseFloat and falls back to the
        // default.
        String c = null;

        for (IFont f : fonts)
        {
            if (f == null)
            {
                continue;
            }
            if (c == null)
            {
                c = String.valueOf(f.f());
            }

            if (!String.valueOf(f.f()).equals(c))
            {
                c = "";
                break;
            }
        }

        if (c != null)
        {
            try
            {
                int res = (int) Float.parseFloat(c);
                return res;
            }
            catch (NumberFormatException ex)
            {
                // falls back to the default size
            }
        }

        return getDefaultFontSize();
    }

    /**
     * Returns the font size used if a mixed set of font sizes is found for the cells in the selection
     * 
     * @return The font size used if a mixed set of font sizes is found for the cells in the selection
     */
    public final int getDefaultFontSize()
    {
        return usesXssf ? 11 : 10;
    }
}

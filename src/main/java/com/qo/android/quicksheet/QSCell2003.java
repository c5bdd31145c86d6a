/*
 * Wraps one spreadsheet cell, found by row and column in a sheet, for drawing and editing.
 * Constructors either bind the cell object at that position, creating it only when asked, or take
 * a cell the caller already has. They then cache the border styles, border colours and background
 * colour that drawing reads. Edits to font, number format, fill, borders, margins and wrapping
 * copy the effective style, change the copy, register it with the workbook and point the cell at
 * the returned index. The effective style is the cell's own, else its row's, else its column's,
 * skipping any at the sheet default index. Zoom and workbook are static, so every instance shares
 * them and each new instance replaces them.
 */
package com.qo.android.quicksheet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;

import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.listeners.BordersChangeListener;
import com.qo.android.quicksheet.utils.RowHeightUtils;
import com.qo.logger.Logger2;

import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.g;
import org.apache.poi.xssf.usermodel.XPOISheet;

public class QSCell2003 {

    /**
     * Top and left colour overrides: resolveBorderColors copies them into borderColor only when
     * they differ from Color.TRANSPARENT, which is 0 and so also their initial value.
     */
    private int topColor;
    private int leftColor;
    /**
     * Top and left style overrides: resolveBorderStyles applies them only when nonzero, and they
     * start at 0.
     */
    private short topBorderStyle = 0;
    private short leftBorderStyle = 0;
    /**
     * Cached per-side styles, starting at 0 and updated by resolveBorderStyles and applyBorder.
     * They are never reset between those calls, so a side that neither call touches keeps its
     * earlier value.
     */
    private BorderStyles borderStyle = new BorderStyles((short) 0, (short) 0, (short) 0, (short) 0);

    /**
     * Cached per-side colours; every side starts transparent and stays so unless a resolve step or
     * applyBorder sets it.
     */
    protected BorderColors borderColor = new BorderColors(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT);

    /**
     * ARGB fill from resolveBackgroundColor; 0 stands for no fill, and renderToPicture paints such
     * a cell white.
     */
    private int backgroundColor;
    /**
     * Class-wide, not per cell: every constructor overwrites it, so all instances and the static
     * helpers see the zoom of the most recently built cell.
     */
    protected static float zoom;

    /**
     * Position given at construction and not changed afterwards; every lookup in sheet uses these
     * two values.
     */
    protected int row, column;
    protected org.apache.poi.ssf.o sheet;

    /**
     * The bound cell object, null when none exists at the position; edit methods that need one
     * create it lazily through createCell.
     */
    protected org.apache.poi.ssf.b_2 cell;

    /**
     * Shared by all instances like zoom and overwritten by each constructor; static helpers such
     * as adjustRowHeight and getFillPaint callers rely on it being set.
     */
    protected static org.apache.poi.ssf.p workbook;

    /**
     * Binds only an existing cell, never creating one. bindCell must run before the resolve steps
     * because each of them returns early while cell is null, leaving the defaults in place.
     */
    public QSCell2003(int row, int column, float zoom, org.apache.poi.ssf.o sheet, org.apache.poi.ssf.p workbook) {
        this.row = row;
        this.column = column;

        QSCell2003.zoom = zoom;
        this.sheet = sheet;
        QSCell2003.workbook = workbook;
        bindCell(false);
        resolveBorderStyles();
        resolveBorderColors();
        resolveBackgroundColor();
    }

    /**
     * Behaves like the constructor taking createIfMissing; a missing cell is created only when
     * that flag is set.
     */
    @Deprecated
    public QSCell2003(int row, int column, float zoom, org.apache.poi.ssf.o sheet, org.apache.poi.ssf.p workbook,
                      QSCell2003 cellWest, QSCell2003 cellNorth, boolean createIfMissing) {
        this.row = row;
        this.column = column;

        QSCell2003.zoom = zoom;
        this.sheet = sheet;
        QSCell2003.workbook = workbook;

        bindCell(createIfMissing);
        resolveBorderStyles();
        resolveBorderColors();
        resolveBackgroundColor();
    }

    /**
     * When createIfMissing is true, a cell missing at the position is created in sheet, so the
     * resolve steps then see a cell and fill the cached border and fill fields.
     */
    public QSCell2003(int row, int column, float zoom, org.apache.poi.ssf.o sheet, org.apache.poi.ssf.p workbook,
                      boolean createIfMissing) {

        this.row = row;
        this.column = column;

        QSCell2003.zoom = zoom;
        this.sheet = sheet;
        QSCell2003.workbook = workbook;
        bindCell(createIfMissing);
        resolveBorderStyles();
        resolveBorderColors();
        resolveBackgroundColor();
    }

    /**
     * activeCell must not be null, since the row and column are read from it. bindCell is skipped,
     * so the XPOICell workbook registration it performs is not done here.
     */
    public QSCell2003(org.apache.poi.ssf.b_2 activeCell, float zoom, org.apache.poi.ssf.o sheet, org.apache.poi.ssf.p workbook) {
        this.cell = activeCell;
        this.row = activeCell.d();
        this.column = activeCell.f();

        QSCell2003.zoom = zoom;
        this.sheet = sheet;
        QSCell2003.workbook = workbook;
        resolveBorderStyles();
        resolveBorderColors();
        resolveBackgroundColor();
    }

    /**
     * Returns the existing cell at row and col when one is present; otherwise it creates the row
     * when missing and then the cell. A null sheet gives null. After creation, bindCell(false)
     * re-reads this.row, this.column and this.sheet into this.cell, so the parameters should match
     * the instance's own position. The last step raises two sheet-level values so they cover the
     * new cell.
     */
    protected final org.apache.poi.ssf.b_2 createCell(int row, int col, org.apache.poi.ssf.o sId) {
        org.apache.poi.ssf.b_2 rc = null;
        if (sId == null) {
            return rc;
        }

        org.apache.poi.ssf.m ro = sId.getRow(row);
        if (ro != null) {
            rc = ro.getCell(col);
            if (rc == null) {
                rc = ro.createCell(col);
                if (rc != null && rc instanceof org.apache.poi.xssf.usermodel.XPOICell
                        && workbook instanceof org.apache.poi.xssf.usermodel.WorkbookDocument) {
                    org.apache.poi.xssf.usermodel.XPOICell.setWorkbook((org.apache.poi.xssf.usermodel.WorkbookDocument) workbook);
                }
            }
        } else {
            org.apache.poi.ssf.m rw = sId.createRow(row);
            rc = rw.createCell(col);
            if (rc != null && rc instanceof org.apache.poi.xssf.usermodel.XPOICell
                    && workbook instanceof org.apache.poi.xssf.usermodel.WorkbookDocument) {
                org.apache.poi.xssf.usermodel.XPOICell.setWorkbook((org.apache.poi.xssf.usermodel.WorkbookDocument) workbook);
            }
        }

        if (rc != null) {
            bindCell(false);
        }
        // An XPOISheet is compared with values one past the position. For row 4, column 2, x() is
        // checked against 3 and set through f(3) when lower, and f() is checked against 5 and set
        // through g(5) when lower.
        if (sId instanceof XPOISheet) {
            col++;
            row++;
        }
        if (sId.x() < col) {
            sId.f(col);
        }
        if (sId.f() < row) {
            sId.g(row);
        }

        return rc;
    }

    /**
     * May be null; unlike getOrCreateCell, this never creates a cell.
     */
    public final org.apache.poi.ssf.b_2 getCell() {
        return cell;
    }

    /**
     * Creates the cell on first use and keeps it. The result is still null when sheet is null, so
     * callers must check it.
     */
    public final org.apache.poi.ssf.b_2 getOrCreateCell() {
        if (cell == null) {
            cell = createCell(row, column, sheet);
        }
        return cell;
    }

    /**
     * Only the cell's own style, null without a cell; getEffectiveStyle is the variant that falls
     * back to the row and column styles.
     */
    public d getCellStyle() {
        return cell != null ? cell.D() : null;
    }

    /**
     * The zoom of the most recently constructed instance.
     */
    public static float getZoom() {
        return zoom;
    }

    /**
     * Returns null when there is no cell or the cell has no style. A TextCell layout is used when
     * isWildcardText holds, otherwise a CellTextLayout sized to width and height. The layout is
     * measured before recording starts, then the background and the aligned text are drawn into a
     * Picture of the given size.
     */
    public final Picture renderToPicture(int width, int height, boolean fixed) {
        Picture picture;

        if (cell != null && getCellStyle() != null) {
            CellTextLayout layout;
            if (isWildcardText()) {
                layout = new TextCell(this);
            } else {
                layout = new CellTextLayout(this, true, width, height);
            }

            int textWidth = layout.getTextWidth();

            picture = new Picture();

            d style = this.getEffectiveStyle();
            if (style != null && !style.f()) {
            }

            Canvas canvas = picture.beginRecording(width, height);

            int backCol = backgroundColor;
            // A cell without a resolved fill is painted white rather than leaving the picture
            // transparent.
            if (backCol == 0) {
                backCol = Color.WHITE;
            }

            // Both fills reuse the one shared Paint. Each drawRect runs before the next
            // getFillPaint call recolours it, so the colours do not mix. The rectangles stop at
            // width - 1 and height - 1.
            if (textWidth == width) {
                canvas.drawRect(0, 0, textWidth - 1, height - 1, getFillPaint(Color.WHITE));
            }

            canvas.drawRect(0, 0, width - 1, height - 1, getFillPaint(backCol));

            layout.drawAligned(canvas);
            picture.endRecording();
        } else {
            picture = null;
        }
        return picture;
    }

    /**
     * One Paint shared by all cells, created on the first getFillPaint call.
     */
    private static Paint fillPaint;

    /**
     * Recolours and returns the same Paint on every call, so a caller must draw with it before
     * anyone calls again. The fill style is set only once, when the Paint is created.
     */
    public static Paint getFillPaint(int fillColor) {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
        }
        fillPaint.setColor(fillColor);
        return fillPaint;
    }

    /**
     * True when the number format contains '*' and the string from A() contains 'A'. Neither the
     * cell nor its style is checked here, so both must exist; renderToPicture tests them before
     * calling.
     */
    public final boolean isWildcardText() {
        String formula = cell.A();
        d style = getCellStyle();
        String format = style.d();
        return format.indexOf('*') != -1 && formula.indexOf('A') != -1;
    }

    /**
     * Converts the stored width using a fixed character width of 7 pixels and the shared zoom.
     */
    public final int getColumnPixelWidth() {
        // column width is stored in 1/256 of a character width
        int columnWidth = sheet.getColumnWidth(column);
        int mdw = 7;
        // Example: a stored width of 2560 gives 2560 * 7 = 17920, shifted right by 8 to 70, then
        // times a zoom of 1.5 to 105. The shift truncates before zoom is applied.
        return (int) ((columnWidth * mdw >> 8) * zoom);
    }

    /**
     * Uses the row's own height, or the sheet default when the row does not exist. The point value
     * is truncated to an int before zoom, and the product is truncated again: 310 twips give 15
     * points, which at zoom 1.5 become 22 pixels.
     */
    public final int getRowPixelHeight() {
        int defaultRowHeight = sheet.getDefaultRowHeight();
        org.apache.poi.ssf.m row = sheet.getRow(this.row);
        // row height is stored in twips (1/20 of a point)
        return (int) ((int) ((row != null ? row.getHeight() : defaultRowHeight) / 20f) * zoom);
    }

    /**
     * Returns an empty string when the sheet has no cell at the position, or this instance has no
     * cell or style. Otherwise the branch follows the type code from h(). Code 0 goes through
     * B().c(cell) when the HSSFDateUtil.a check on the style passes or the format contains '%',
     * and through formatNumber otherwise. Code 2 shows '=' and the formula, 3 shows nothing, and
     * an unknown code shows as 'type=' with its number.
     */
    public String getDisplayText() {
        org.apache.poi.ssf.b_2 cell = this.cell;
        String s = "";
        d style = getCellStyle();
        if (isEmpty() || cell == null || style == null) {
            return s;
        }

        int formulaType = cell.h();

        String xlsFormatS = style.d();

        try {
            switch (formulaType) {
                case 0: {
                    if (HSSFDateUtil.a(cell.D().c(), cell.D().d()) || xlsFormatS.indexOf("%") != -1) {
                        s = cell.B().c(cell);
                    } else {
                        double value = cell.o();
                        s = formatNumber(value);
                    }
                    break;
                }
                case 1: {
                    s = cell.q();
                    break;
                }
                case 2: {
                    s = "=" + cell.m();
                    break;
                }
                case 3: {
                    s = "";
                    break;
                }
                case 4: {
                    s = cell.A();
                    break;
                }
                case 5: {
                    s = org.apache.poi.hssf.usermodel.m.a(cell.t());
                    break;
                }
                default: {
                    s = "type=" + formulaType;
                }
            }
        } catch (Exception e) {
            // Any failure while formatting is logged and shown as an empty string instead of
            // reaching the caller.
            Logger2.error(e);
            s = "";
        }
        return s;
    }

    protected static String formatNumber(final double dval) {
        String result;
        // Whole values a long holds print without a fraction, so 42.0 shows as "42" rather than
        // "42.0". Both bounds of a long are checked, so negative whole numbers in range also take
        // this path. Other values are shown with the decimal separator of the locale.
        if ((dval % 1 == 0) && dval < Long.MAX_VALUE && dval >= Long.MIN_VALUE) {
            // The cast is exact here. The strict upper bound excludes 2^63, which is what
            // Long.MAX_VALUE rounds to as a double. NaN and infinity never get this far, because
            // their remainder is NaN and fails the test.
            result = Long.toString((long) dval);
        } else {
            // Whole values outside long range also land here, so 1e20 keeps the exponent form
            // Double.toString gives, "1.0E20", before its separator is localized.
            result = org.apache.poi.ssf.util.ValueFormatter.localizeDecimalSeparator(Double.toString(dval));
        }
        return result;
    }

    /**
     * Returns -1 when there is no style or the style yields no font; otherwise returns the value
     * of f() from the font resolved against the shared workbook.
     */
    public final float getFontSize() {
        float fontHeight = -1;

        d style = getCellStyle();

        if (style != null) {
            IFont font = style.a(workbook);
            if (font != null) {
                fontHeight = font.f();
            }
        }
        return fontHeight;
    }

    /**
     * Checks the sheet rather than the cached cell, so a cell added at the position after
     * construction makes this false even while this instance still holds null. A null sheet counts
     * as empty.
     */
    public final boolean isEmpty() {
        boolean empty = true;

        if (sheet != null) {
            org.apache.poi.ssf.m row = sheet.getRow(this.row);
            if (row != null && row.getCell(column) != null) {
                empty = false;
            }
        }
        return empty;
    }

    /**
     * Reads the effective style, so a fill inherited from the row or column style also counts.
     */
    public final boolean hasFill() {
        d style = getEffectiveStyle();
        return style != null && style.q() != 0;
    }


    /**
     * Type code 2 is the one getDisplayText shows with a leading '='; with no cell the result is
     * false.
     */
    public final boolean isFormula() {
        boolean formula = false;

        if (cell != null) {
            int type = cell.h();
            if (type == 2) {
                formula = true;
            }
        }
        return formula;
    }

    /** The text layout of the cell, or null without a cell or style. */
    public final CellTextLayout getLayout() {
        // A new layout object is built on every call.
        return (cell != null && getCellStyle() != null) ? new CellTextLayout(this) : null;
    }

    /** The address of the cell: its row, column and the index of its sheet in the workbook. */
    public final org.apache.poi.ss.util.a getCellAddress() {
        return new org.apache.poi.ss.util.a(row, column, workbook.indexOfSheet(sheet));
    }

    /**
     * Same value as getBackgroundColor; it reflects the last resolveBackgroundColor run, not a
     * fresh read of the style.
     */
    public final int getFillColor() {
        return getBackgroundColor();
    }

    /**
     * setValue and setStringValue are aliases of setText and setRawText, which differ only in the
     * cell setter applyInput ends with.
     */
    public final void setValue(String text) {
        setText(text);
    }

    public final void setStringValue(String text) {
        setRawText(text);
    }

    /**
     * Runs updateFormula, which passes the cell to the workbook's formula tracker and then
     * normalizes the formula text.
     */
    public final void evaluate() {
        updateFormula();
    }

    /** The text an editor starts from: '=' and the formula of a formula cell, else the shown text. */
    public final String getFormula() {
        if (isFormula()) {
            return "=" + cell.m();
        }
        return getDisplayText();
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the cached object itself, not a copy; applyBorder updates this same object.
     */
    public final BorderStyles getBorderStyle() {
        return borderStyle;
    }

    public final BorderColors getBorderColor() {
        return borderColor;
    }

    /**
     * Components are shifted without masking, so each must lie in 0 to 255, or it spills into the
     * neighbouring byte. Example: toArgb(255, 18, 52, 86) gives 0xFF123456, a negative int because
     * the alpha fills the sign bit.
     */
    public static int toArgb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }


    /**
     * Input is written with the cell setter a; setRawText uses b instead.
     */
    public final void setText(String formula) {
        applyInput(formula, true);
    }

    public final void setRawText(String formula) {
        applyInput(formula, false);
    }

    /**
     * Does nothing for null text. When there is no cell yet, the effective style is read first,
     * while the position still falls back to the row or column style. A registered copy of that
     * style is then given to the newly created cell.
     */
    private void applyInput(String text, boolean isValue) {

        if (text != null) {

            if (cell == null) {
                d oldStyle = getEffectiveStyle();
                cell = createCell(row, column, sheet);
                if (oldStyle != null) {
                    d newStyle = workbook.createCellStyle(oldStyle);
                    newStyle.a(oldStyle);
                    int index = workbook.addCellStyle(newStyle);
                    cell.b(index);
                }
            }

            // a signed expression such as "-1+2" is entered as a formula
            boolean hasSign =
                    (text.startsWith("+") || text.startsWith("-")) && (text.substring(1).contains("+") || text.substring(1).contains("-") ||
                            text.substring(1).contains("*") || text.substring(1).contains("/"));
            // Examples: '-1+2' becomes '=-1+2' and '+2*3' becomes '=+2*3'. '+7' loses its plus and
            // becomes '7'. '-5' has no operator after the sign and stays as typed. A lone '+' or
            // '-' is left alone by the length test.
            if (text.length() > 1 && hasSign) {
                text = "=" + text;
            } else if (text.length() > 1 && text.startsWith("+")) {
                text = text.substring(1);
            }
            // cell is still null here only when createCell had no sheet, and then the text is
            // dropped.
            if (cell != null) {
                if (isValue) {
                    cell.a(text);
                } else {
                    cell.b(text);
                }
            }
        }
    }

    /**
     * Any Throwable from the tracker is logged as a warning and swallowed, and normalizeFormula
     * runs in either case.
     */
    public final void updateFormula() {
        try {
            org.apache.poi.ssf.ReferenceTracker tracker = workbook.getFormulaTracker();
            if (tracker != null) {
                tracker.a(workbook, cell);
            }
        } catch (Throwable ex) {
            Logger2.warning(ex.getLocalizedMessage());
        }

        normalizeFormula();
    }

    /**
     * Acts only when the formula parses and h() gives type 2. Everything before the first '(' is
     * upper-cased and written back with a leading '=' through cell.a. Example: 'a1+sum(b1)'
     * becomes '=A1+SUM(b1)', since text after the first parenthesis keeps its case; a formula
     * without '(' is left unchanged.
     */
    public final void normalizeFormula() {
        if (isValidFormula()) {
            org.apache.poi.ssf.b_2 cell = this.cell;
            if (cell.h() == 2) {
                String formula = cell.m();
                if (formula != null) {
                    int pos = formula.indexOf('(');
                    if (pos != -1) {
                        // upper-case the function name
                        String fName = formula.substring(0, pos).toUpperCase();
                        cell.a(new StringBuilder("=").append(fName).append(formula.substring(pos)).toString());
                    }
                }
            }
        }
    }

    /**
     * Any Throwable from the parse call marks the formula invalid. With no cell, cell.m() throws
     * inside the try, so the result is false and normalizeFormula leaves things alone.
     */
    private boolean isValidFormula() {
        boolean valid = true;
        try {
            android.support.v4.content.a.a(cell.m(), workbook);
        } catch (Throwable t) {
            valid = false;
        }
        return valid;
    }

    /**
     * Builds a font that merges three sources and gives the cell a new style using it. Values
     * start from the font of the cell's style, or workbook font 0 when the cell has no style. An
     * entry for this cell in stateBeforeChanging restores bold (700), italic, underline, strike
     * and face when they are set there, and always its size and colour. Each property in
     * paramsToApply is then taken from font, while the charset always comes from the cell's font.
     */
    public void applyFont(IFont font, Set<IFont.AFFECTED_PROPS> paramsToApply, Map<QSCell2003, IFont> stateBeforeChanging) {
        // The style is copied before any cell is created, so a new cell inherits the row or column
        // style, as in applyInput.
        d style = workbook.createCellStyle(getEffectiveStyle());
        if (cell == null) {
            cell = createCell(row, column, sheet);
        }

        if (cell != null) {
            org.apache.poi.hssf.usermodel.r newHSSFFont = null;
            org.apache.poi.hssf.usermodel.r cellFont = null;
            if (cell.D() != null) {
                cellFont = (org.apache.poi.hssf.usermodel.r) cell.D().a(workbook);
            } else {
                cellFont = (org.apache.poi.hssf.usermodel.r) ((org.apache.poi.hssf.usermodel.M) workbook).getFontAt((short) 0);
            }

            if (cellFont != null) {
                short fontBoldAttribute = cellFont.k();
                boolean fontItalicAttribute = cellFont.g();
                byte fontUnderlineAttribute = cellFont.m();
                boolean fontStrikeoutAttribute = cellFont.h();
                String fontFaceAttribute = cellFont.c();
                short fontSizeAttribute = cellFont.e();
                short fontColorAttribute = cellFont.i();

                short fontCharsetAttribute = cellFont.l();
                // The map is keyed by instance: the class does not override equals, so only this
                // exact object finds its entry. Example: an entry with bold 700 and paramsToApply
                // holding only ITALIC keeps the text bold and takes italic from font.
                if (stateBeforeChanging != null) {
                    if (stateBeforeChanging.get(this) != null && stateBeforeChanging.get(this).k() == 700) {
                        fontBoldAttribute = 700;
                    }
                    if (stateBeforeChanging.get(this) != null && stateBeforeChanging.get(this).g()) {
                        fontItalicAttribute = true;
                    }
                    if (stateBeforeChanging.get(this) != null && stateBeforeChanging.get(this).m() != 0) {
                        fontUnderlineAttribute = stateBeforeChanging.get(this).m();
                    }
                    if (stateBeforeChanging.get(this) != null && stateBeforeChanging.get(this).h()) {
                        fontStrikeoutAttribute = true;
                    }
                    if (stateBeforeChanging.get(this) != null && stateBeforeChanging.get(this).c() != null) {
                        fontFaceAttribute = stateBeforeChanging.get(this).c();
                    }
                    if (stateBeforeChanging.get(this) != null) {
                        fontSizeAttribute = stateBeforeChanging.get(this).e();
                        fontColorAttribute = stateBeforeChanging.get(this).i();
                    }
                }

                if (paramsToApply.contains(IFont.AFFECTED_PROPS.BOLD)) {
                    fontBoldAttribute = font.k();
                }

                if (paramsToApply.contains(IFont.AFFECTED_PROPS.ITALIC)) {

                    fontItalicAttribute = font.g();
                }

                if (paramsToApply.contains(IFont.AFFECTED_PROPS.FONTFACE)) {
                    fontFaceAttribute = font.c();
                }

                if (paramsToApply.contains(IFont.AFFECTED_PROPS.FONTSIZE)) {
                    fontSizeAttribute = font.e();
                }

                if (paramsToApply.contains(IFont.AFFECTED_PROPS.STRIKE)) {
                    fontStrikeoutAttribute = font.h();
                }

                if (paramsToApply.contains(IFont.AFFECTED_PROPS.UNDERLINE)) {
                    fontUnderlineAttribute = font.m();
                }

                if (paramsToApply.contains(IFont.AFFECTED_PROPS.FONTCOLOR)) {
                    fontColorAttribute = font.i();
                }

                // An existing workbook font with the same eight values is reused, and a new one is
                // made only when none matches. The fallback divides the size by 20 before setting
                // it, so 240 is set as 12, while the lookup above receives 240 unchanged.
                newHSSFFont = ((org.apache.poi.hssf.usermodel.M) workbook).a(fontBoldAttribute, fontColorAttribute, fontSizeAttribute,
                        fontFaceAttribute, fontItalicAttribute, fontStrikeoutAttribute, fontCharsetAttribute, fontUnderlineAttribute);

                if (newHSSFFont == null) {

                    newHSSFFont = ((org.apache.poi.hssf.usermodel.M) workbook).g();
                    newHSSFFont.c(fontBoldAttribute);
                    newHSSFFont.a(fontItalicAttribute);
                    newHSSFFont.a(fontUnderlineAttribute);
                    newHSSFFont.b(fontStrikeoutAttribute);
                    newHSSFFont.a(fontFaceAttribute);
                    newHSSFFont.a((short) (fontSizeAttribute / 20));
                    newHSSFFont.b(fontColorAttribute);
                }
            }

            // For type code 1, the font is also passed to the object from r() when its d() is
            // above zero.
            if (cell.h() == 1) {
                org.apache.poi.hssf.usermodel.C xfRecords = ((org.apache.poi.hssf.usermodel.d) cell).r();
                if (xfRecords.d() > 0) {
                    xfRecords.a(newHSSFFont);
                }
            }

            style.a(newHSSFFont);


            // Registering the modified copy and pointing the cell at the returned index is the
            // commit step every style edit here ends with.
            int index = workbook.addCellStyle(style);
            cell.b(index);
        }
    }

    /**
     * Null input logs a warning and changes nothing. Otherwise the cell is created if needed and
     * gets a registered copy of the effective style carrying the new format string.
     */
    public void setNumberFormat(String newNumberFormat) {
        if (newNumberFormat != null) {
            if (cell == null) {
                cell = createCell(row, column, sheet);
            }

            if (cell != null) {
                d newStyle = workbook.createCellStyle(getEffectiveStyle());
                newStyle.a(newNumberFormat);
                int index = workbook.addCellStyle(newStyle);
                cell.b(index);
            }
        } else {
            Logger2.warning("QSCell2003.refreshNumberFormat: input parameter is null!");
        }
    }

    /**
     * Sets the row height to the tallest of three values, counting an underlined font at 1.2 times
     * its size: the largest font value e() among the row's styled cells, that of currentFont, and
     * the row default. Example: cells at 200 underlined and 180 plain, with currentFont 220 and
     * default 255, give max(240, 220) = 240, then 255 from the default. With possiblePaste true
     * the height is worked out but not set; a null row does nothing.
     */
    public static void adjustRowHeight(IFont currentFont, org.apache.poi.ssf.m row, boolean possiblePaste) {
        org.apache.poi.ssf.b_2 currentCell;
        d currentStyle;
        IFont cellFont;
        double maxHeight = 0d;
        for (int i = 0; row != null && i < row.getLastCellNum(); i++) {
            currentCell = row.getCell(i);
            if (currentCell != null) {
                currentStyle = currentCell.D();
                if (currentStyle != null) {
                    cellFont = currentStyle.a(workbook);
                    double cellHeight = cellFont.e();
                    // underlined text needs extra room
                    if (cellFont.m() != 0) {
                        cellHeight *= 1.2d;
                    }
                    if (cellHeight > maxHeight) {
                        maxHeight = cellHeight;
                    }
                }
            }
        }

        if (row != null) {
            double currentFontHeight = currentFont.e();
            if (currentFont.m() != 0) {
                currentFontHeight *= 1.2d;
            }
            short currentHeight;
            // The short cast drops any fraction, so 221 * 1.2 = 265.2 is kept as 265.
            currentHeight = (short) currentFontHeight;

            if (currentHeight < maxHeight) {
                currentHeight = (short) maxHeight;
            }
            if (currentHeight < row.getDefaultHeight()) {
                currentHeight = row.getDefaultHeight();
            }
            if (!possiblePaste) {
                row.a(currentHeight);
            }
        }
    }

    /**
     * Acts only when the cell exists; unlike the other setters, it never creates one. Index 0 sets
     * the three fill values of the copied style to 0. Any other index is mapped through the
     * workbook's d() and stored, with i set to 1. Border colours and the background are resolved
     * again afterwards so the cached fields follow the new style; border styles are not
     * re-resolved.
     */
    public void setFillColorIndex(int newFillColorIndex) {
        if (cell != null) {
            d newStyle = workbook.createCellStyle(getEffectiveStyle());
            if (newFillColorIndex == 0) {
                ((org.apache.poi.hssf.usermodel.f) newStyle).i((short) 0);
                ((org.apache.poi.hssf.usermodel.f) newStyle).k((short) 0);
                ((org.apache.poi.hssf.usermodel.f) newStyle).j((short) 0);
            } else {
                short prevHSSFColorInd = ((org.apache.poi.hssf.usermodel.M) workbook).d(newFillColorIndex);
                ((org.apache.poi.hssf.usermodel.f) newStyle).i((short) 1);
                ((org.apache.poi.hssf.usermodel.f) newStyle).k(prevHSSFColorInd);
                ((org.apache.poi.hssf.usermodel.f) newStyle).j(prevHSSFColorInd);
            }
            int index = workbook.addCellStyle(newStyle);
            cell.b(index);
            resolveBorderColors();
            resolveBackgroundColor();
        }
    }


    /**
     * Passes rot straight to the cell without a style copy, and does nothing when there is no
     * cell.
     */
    public final void setRotation(int rot) {
        if (cell != null) {
            cell.c(rot);
        }
    }


    /**
     * The workbook set by the most recently constructed instance.
     */
    public static org.apache.poi.ssf.p getWorkbook() {
        return workbook;
    }

    /**
     * Finds the existing cell at the position and, when create is set and none exists, makes one
     * through createCell. That call runs bindCell(false) itself, which re-reads the new cell
     * without recursing further. For an XPOICell in a WorkbookDocument, the workbook is then
     * registered statically with XPOICell.
     */
    private void bindCell(boolean create) {
        int row = this.row;
        int column = this.column;
        org.apache.poi.ssf.b_2 cell = null;
        org.apache.poi.ssf.m rowI;
        org.apache.poi.ssf.o sheet = this.sheet;
        if (sheet != null && (rowI = sheet.getRow(row)) != null) {
            cell = rowI.getCell(column);
        }
        this.cell = cell;
        if (create && this.cell == null) {
            this.cell = createCell(this.row, this.column, this.sheet);
        }
        if (this.cell != null && this.cell instanceof org.apache.poi.xssf.usermodel.XPOICell
                && workbook instanceof org.apache.poi.xssf.usermodel.WorkbookDocument) {
            org.apache.poi.xssf.usermodel.XPOICell.setWorkbook((org.apache.poi.xssf.usermodel.WorkbookDocument) workbook);
        }
    }

    /**
     * Returns at once without a sheet or cell, and never resets borderColor, so a side not set
     * below keeps the colour it held before, transparent at first. For a cell, formatColor is 0
     * when cell.w() is true. Otherwise it is derived from the style's r() with 0, and derived
     * again with 0xFF000000 when any of m(), n(), o() or p() is 64.
     */
    protected void resolveBorderColors() {
        if (sheet == null || cell == null) {
            return;
        }

        org.apache.poi.ssf.b_2 cell = this.cell;
        org.apache.poi.ssf.m rowI = sheet.getRow(row);

        if (cell == null) {
            if (rowI != null) {
                d rowCurrentStyle = rowI.getRowStyle();
                if (rowCurrentStyle != null) {
                    int formatRow = 0;
                    if (rowCurrentStyle.q() != 0) {
                        formatRow = rowCurrentStyle.a(rowCurrentStyle.r(), 0, workbook);
                    }
                    borderColor.leftBorderColor = rowCurrentStyle.a(workbook, rowCurrentStyle.m(), formatRow, false);
                    borderColor.rightBorderColor = rowCurrentStyle.a(workbook, rowCurrentStyle.n(), formatRow, false);
                    borderColor.topBorderColor = rowCurrentStyle.a(workbook, rowCurrentStyle.o(), formatRow, false);
                    borderColor.bottomBorderColor = rowCurrentStyle.a(workbook, rowCurrentStyle.p(), formatRow, false);

                    if (leftColor != Color.TRANSPARENT)
                        borderColor.leftBorderColor = leftColor;
                    if (topColor != Color.TRANSPARENT)
                        borderColor.topBorderColor = topColor;
                }
            }
            if (sheet.hasColumnStyle(column)) {
                d shCurrentStyle = sheet.j(column);
                if (shCurrentStyle != null) {
                    int formatRow = 0;
                    if (shCurrentStyle.q() != 0) {
                        formatRow = shCurrentStyle.a(shCurrentStyle.r(), 0, workbook);
                    }
                    borderColor.leftBorderColor = shCurrentStyle.a(workbook, shCurrentStyle.m(), formatRow, false);
                    borderColor.rightBorderColor = shCurrentStyle.a(workbook, shCurrentStyle.n(), formatRow, false);
                    borderColor.topBorderColor = shCurrentStyle.a(workbook, shCurrentStyle.o(), formatRow, false);
                    borderColor.bottomBorderColor = shCurrentStyle.a(workbook, shCurrentStyle.p(), formatRow, false);

                    if (leftColor != Color.TRANSPARENT)
                        borderColor.leftBorderColor = leftColor;
                    if (topColor != Color.TRANSPARENT)
                        borderColor.topBorderColor = topColor;
                }
            }
        } else {
            int formatColor;
            d cellCurrentStyle = getCellStyle();

            if (cell.w()) {
                formatColor = 0;
            } else {
                final org.apache.poi.ssf.b_2 activeHSSFCell = cell;
                final d activeHSSFCellStyle = getCellStyle();

                if (activeHSSFCell == null || activeHSSFCellStyle == null) {
                    formatColor = 0;
                    Logger2
                            .debugDeprecated("activeHSSFCell or activeHSSFCellStyle can't be null! May be you try using uninited QSCell2003");
                } else {
                    final short dataFormatOfCell = activeHSSFCellStyle.r();
                    final int backGroundColor = 0;

                    formatColor = activeHSSFCellStyle.a(dataFormatOfCell, backGroundColor, workbook);

                    if ((activeHSSFCell.w() && activeHSSFCellStyle.m() == 64)
                            || activeHSSFCellStyle.n() == 64
                            || activeHSSFCellStyle.o() == 64
                            || activeHSSFCellStyle.p() == 64) {
                        formatColor = activeHSSFCellStyle.a(dataFormatOfCell, 0xFF000000, workbook);
                    }

                    if ((!activeHSSFCell.w() && activeHSSFCellStyle.m() == 64)
                            || activeHSSFCellStyle.n() == 64
                            || activeHSSFCellStyle.o() == 64
                            || activeHSSFCellStyle.p() == 64) {
                        formatColor = activeHSSFCellStyle.a(dataFormatOfCell, 0xFF000000, workbook);
                    }
                }
            }

            // When the style's q() is 1, each side whose value is nonzero is coloured. Otherwise,
            // each side whose flag t(), u(), v() or w() is set is coloured, with !isDefaultCell
            // passed to the lookup.
            if (cellCurrentStyle != null && cellCurrentStyle.q() == 1) {
                if (cellCurrentStyle.m() != 0) {
                    borderColor.leftBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.m(), formatColor, false);
                }

                if (cellCurrentStyle.n() != 0) {
                    borderColor.rightBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.n(), formatColor, false);
                }

                if (cellCurrentStyle.o() != 0) {
                    borderColor.topBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.o(), formatColor, false);
                }

                if (cellCurrentStyle.p() != 0) {
                    borderColor.bottomBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.p(), formatColor, false);
                }
            } else {
                boolean isDefaultCell = cell.w();
                if (cellCurrentStyle != null) {
                    if (cellCurrentStyle.t()) {
                        borderColor.leftBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.m(), formatColor, !isDefaultCell);
                    }
                    if (cellCurrentStyle.u()) {
                        borderColor.rightBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.n(), formatColor, !isDefaultCell);
                    }
                    if (cellCurrentStyle.v()) {
                        borderColor.topBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.o(), formatColor, !isDefaultCell);
                    }
                    if (cellCurrentStyle.w()) {
                        borderColor.bottomBorderColor = cellCurrentStyle.a(workbook, cellCurrentStyle.p(), formatColor, !isDefaultCell);
                    }
                }
            }
        }
        // Last fallback: a side still transparent takes the left or top override when one is set.
        if (borderColor.leftBorderColor == Color.TRANSPARENT && leftColor != Color.TRANSPARENT)
            borderColor.leftBorderColor = leftColor;
        if (borderColor.topBorderColor == Color.TRANSPARENT && topColor != Color.TRANSPARENT)
            borderColor.topBorderColor = topColor;
    }

    /**
     * Applies the sides in the set's iteration order, and each applyBorder call registers a style
     * of its own.
     */
    public final void applyBorders(Set<BorderInfo> borders) {
        for (BorderInfo selectedBorder : borders) {
            applyBorder(selectedBorder);
        }
    }

    /**
     * Copies the effective style and changes one side, or all four for NONE, in both the copy and
     * the cached borderStyle and borderColor. It then registers the copy and assigns it, creating
     * the cell if needed. The colour is split into components, so 0xFF112233 is passed as 255, 17,
     * 34, 51. A null borderInfo leaves the cell and cached fields unchanged.
     */
    public final void applyBorder(BorderInfo borderInfo) {
        d initStyle = getEffectiveStyle();
        d newStyle = workbook.createCellStyle(initStyle);
        newStyle.a(initStyle);

        if (borderInfo != null) {
            BordersChangeListener.AFFECTED_BORDERS sides = borderInfo.getSide();
            short style = (short) borderInfo.getWidth();
            int borderAlpha = Color.alpha(borderInfo.getColor());
            int borderRed = Color.red(borderInfo.getColor());
            int borderGreen = Color.green(borderInfo.getColor());
            int borderBlue = Color.blue(borderInfo.getColor());
            switch (sides) {
                case LEFT:
                    borderStyle.leftBorderStyle = style;
                    borderColor.leftBorderColor = borderInfo.getColor();
                    newStyle.e(style);
                    newStyle.a(borderAlpha, borderRed, borderGreen, borderBlue);
                    break;
                case TOP:
                    borderStyle.topBorderStyle = style;
                    borderColor.topBorderColor = borderInfo.getColor();
                    newStyle.g(style);
                    newStyle.c(borderAlpha, borderRed, borderGreen, borderBlue);
                    break;
                case RIGHT:
                    borderStyle.rightBorderStyle = style;
                    borderColor.rightBorderColor = borderInfo.getColor();
                    newStyle.f(style);
                    newStyle.b(borderAlpha, borderRed, borderGreen, borderBlue);
                    break;
                case BOTTOM:
                    borderStyle.bottomBorderStyle = style;
                    borderColor.bottomBorderColor = borderInfo.getColor();
                    newStyle.h(style);
                    newStyle.d(borderAlpha, borderRed, borderGreen, borderBlue);
                    break;
                // NONE applies the given width and colour to all four sides.
                case NONE: {
                    borderStyle.leftBorderStyle = style;
                    borderColor.leftBorderColor = borderInfo.getColor();
                    newStyle.e(style);
                    newStyle.a(borderAlpha, borderRed, borderGreen, borderBlue);
                    borderStyle.topBorderStyle = style;
                    borderColor.topBorderColor = borderInfo.getColor();
                    newStyle.g(style);
                    newStyle.c(borderAlpha, borderRed, borderGreen, borderBlue);
                    borderStyle.bottomBorderStyle = style;
                    borderColor.bottomBorderColor = borderInfo.getColor();
                    newStyle.h(style);
                    newStyle.d(borderAlpha, borderRed, borderGreen, borderBlue);
                    borderStyle.rightBorderStyle = style;
                    borderColor.rightBorderColor = borderInfo.getColor();
                    newStyle.f(style);
                    newStyle.b(borderAlpha, borderRed, borderGreen, borderBlue);
                    break;
                }
            }

            int type = workbook.addCellStyle(newStyle);
            getOrCreateCell().b(type);

        }
    }

    /**
     * Returns early without a sheet or cell, leaving the zeros. Each side is copied from the
     * effective style only when its flag t(), u(), v() or w() is set; nonzero left and top
     * overrides then win.
     */
    private void resolveBorderStyles() {
        if (sheet == null || cell == null) {
            return;
        }

        d style = getEffectiveStyle();
        if (style != null) {
            if (style.t())
                borderStyle.leftBorderStyle = style.i();
            if (style.u())
                borderStyle.rightBorderStyle = style.j();
            if (style.v())
                borderStyle.topBorderStyle = style.k();
            if (style.w())
                borderStyle.bottomBorderStyle = style.l();
        }

        if (leftBorderStyle != 0) {
            borderStyle.leftBorderStyle = leftBorderStyle;
        }
        if (topBorderStyle != 0) {
            borderStyle.topBorderStyle = topBorderStyle;
        }
    }

    /**
     * Resets to 0 first, so without a sheet, cell or usable palette entry the cell has no fill.
     * Otherwise, unless the palette's d() is true, its first three values become an opaque colour:
     * {255, 0, 0} gives 0xFFFF0000.
     */
    public final void resolveBackgroundColor() {
        backgroundColor = 0;

        if (sheet == null || cell == null) {
            return;
        }

        d style = getEffectiveStyle();
        if (style != null) {
            g pal = style.x();
            if (pal != null && !pal.d()) {
                short[] colors = pal.b();
                backgroundColor = toArgb(255, colors[0], colors[1], colors[2]);
            }
        }
    }

    // cell style first, then row style, then column style, skipping the sheet's default style
    public final d getEffectiveStyle() {
        // Returns null without a sheet. A style counts only when its index y() differs from the
        // sheet default. Example: a cell whose style has the default index, in a row with its own
        // style, gets the row style.
        d activeHSSFCellStyle = null;
        d sRow = null;
        if (sheet != null) {
            org.apache.poi.ssf.m row = sheet.getRow(this.row);
            d cellStyle = getCellStyle();
            if (row != null) {
                sRow = row.getRowStyle();
            }
            d columnStyle = sheet.j(column);

            if (cellStyle != null && cellStyle.y() != sheet.getDefaultStyleIndex()) {
                activeHSSFCellStyle = cellStyle;
            } else if (sRow != null && sRow.y() != sheet.getDefaultStyleIndex()) {
                activeHSSFCellStyle = sRow;

            } else if (columnStyle != null && columnStyle.y() != sheet.getDefaultStyleIndex()) {
                activeHSSFCellStyle = columnStyle;

            } else {
                // When none qualifies, the row style is returned anyway, even at the default
                // index, or null when the row has none.
                activeHSSFCellStyle = sRow;
            }
        }

        return activeHSSFCellStyle;
    }

    public final int getRow() {
        return row;
    }

    public final int getColumn() {
        return column;
    }

    /**
     * Creates the cell when missing, then registers a copy of the effective style with left passed
     * to b, top to c and 0 to d.
     */
    public void setMargins(short left, short top) {
        if (cell == null) {
            cell = createCell(row, column, sheet);
        }

        if (cell != null) {
            d style = workbook.createCellStyle(getEffectiveStyle());

            style.b(left);
            style.c(top);
            style.d((short) 0);

            int index = workbook.addCellStyle(style);
            cell.b(index);
        }
    }

    /**
     * After the new style is committed, the row height is recomputed through RowHeightUtils for
     * the active sheet at the shared zoom; controller is only passed on.
     */
    public void setWrapped(SheetController2 controller, boolean isWrapped) {

        if (cell == null) {
            cell = createCell(row, column, sheet);
        }

        if (cell != null) {
            d newStyle = workbook.createCellStyle(getEffectiveStyle());
            newStyle.a(isWrapped);
            int index = workbook.addCellStyle(newStyle);
            cell.b(index);

            if (workbook != null && sheet != null) {
                RowHeightUtils.adjustRowHeight(controller, workbook.getActiveSheetIndex(), sheet.getRow(row), zoom);
            }
        }
    }

    public final short getStyleIndex() {
        // Needs a cell with a style; if either is null, this throws.
        return cell.D().g();
    }

    /** The border colours of the four sides, as resolved for drawing. */
    public final BorderColors getBorderColors() {
        // Same object getBorderColor returns.
        return borderColor;
    }

    /** The border styles of the four sides, as resolved for drawing. */
    public final BorderStyles getBorderStyles() {
        // Same object getBorderStyle returns.
        return borderStyle;
    }
}

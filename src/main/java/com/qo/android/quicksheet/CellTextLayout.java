/*
 * Turns one spreadsheet cell into styled Android text and draws it inside the cell's rectangle.
 * The constructor sizes the layout from the cell or from the given size, then updateLayout builds
 * the display text through buildText and applySpans, which turn the cell value and its fonts into
 * colour, weight, decoration, size, typeface and sub/superscript spans. When the width is known
 * and the text is wider than the cell, the text becomes a row of "#" characters. drawAligned and
 * drawText call initSize first, then createLayout to pick a BoringLayout or StaticLayout, then
 * computeVerticalOffset, and translate the canvas before drawing. The paint and the metrics
 * tracker are kept across calls, so the text size and baseline shift set by one call carry into
 * the next.
 */
package com.qo.android.quicksheet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.google.android.apps.docs.lormelio.text.FontRegistry;
import com.qo.android.quicksheet.utils.NumberFormatHelper;
import com.qo.android.spans.BoldItalicStyleSpan;
import com.qo.android.spans.FontMetricsTracker;
import com.qo.android.spans.SubscriptMetricsSpan;
import com.qo.android.spans.SuperscriptMetricsSpan;
import com.qo.logger.Logger2;

import java.util.List;

import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.d;
import org.apache.poi.ssf.g;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.apache.poi.xssf.usermodel.XPOIStringItem;
import org.apache.poi.xssf.usermodel.XPOICell;

/**
 * Every field below is filled from cellSource; width and height stay 0 until the constructor or
 * initSize sets them.
 */
public class CellTextLayout {

    /**
     * Pixel width used for laying out text and for hash filling; 0 means unknown until initSize
     * takes the canvas width.
     */
    protected int width = 0;
    protected int height = 0;
    protected int extraWidth = 0;
    protected int extraHeight = 0;
    /**
     * Sum of a fifth of the style font's f() value and padding, set in updateMetrics; drawing
     * translates the canvas by it.
     */
    protected float leftOffset;

    // Text is built once and kept, spans are not altered afterwards
    private SpannableStringBuilder text;
    /**
     * For the "General" format this is built without the NumberFormatHelper steps, otherwise it is
     * a copy of text; getGeneralWidth measures it.
     */
    private SpannableStringBuilder generalText;

    /**
     * Two entries from getAlignmentArray: index 0 horizontal, index 1 vertical.
     */
    protected short[] alignment;

    protected QSCell2003 cellSource;

    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Passed to every sub/superscript span that applySpans creates, and reset by initSize before
     * each draw.
     */
    private final FontMetricsTracker metrics = new FontMetricsTracker();

    /**
     * Set only when isTextFormat accepts the cell; only then may updateLayout fill the text with
     * hashes.
     */
    protected boolean cellValid = false;

    /**
     * The style's h() times 11, scaled by zoom; kept from before when horizontal alignment is 2.
     */
    private int padding;

    /**
     * Construct {@link CellTextLayout} from activeCell.
     * 
     * @param activeCell
     *            Cell to render from.
     * @param isCell
     *            <code>true</code> to use the given size instead of the cell's column width and row height.
     * @param sourceWidth
     *            Source width.
     * @param sourceHeight
     *            Source height.
     */
    public CellTextLayout(final QSCell2003 activeCell, boolean isCell, int sourceWidth, int sourceHeight) {
        cellSource = activeCell;
        if (cellSource != null && cellSource.getCell() != null) {
            // Width and height are taken only for cells that isTextFormat accepts; for others they
            // stay 0 and are filled from the canvas later.
            if (isTextFormat(cellSource.getCell())) {
                width = isCell ? sourceWidth : cellSource.getColumnPixelWidth();
                height = isCell ? sourceHeight : cellSource.getRowPixelHeight();
                cellValid = true;
            }
        }
        paint.setSubpixelText(true);
        // Builds the text at once, so the cell must be set up before construction.
        updateLayout();
    }

    public CellTextLayout(final QSCell2003 activeCell) {
        // Uses the cell's own column width and row height.
        this(activeCell, false, 0, 0);
    }
    
    /**
     * Checks whether the cell's value may be replaced with hash symbols when it does not fit.
     * 
     * @param cell
     *            Cell to check.
     * @return <code>true</code> if the cell type allows hash filling.
     */
    private boolean isTextFormat(final b_2 cell) {
        // Accepts h() 0 unless the format string is "@", and h() 2 only when z() is 0; h() 1 and
        // any other value give false, e.g. h() 2 with z() 1 gives false.
        try {
            if (cell != null) {
                if (cell.h() != 1 && !isAtSignFormat(cell)) {
                    if (cell.h() == 2) {
                        if (cell.z() == 0) {
                            return true;
                        }
                    } else if (cell.h() == 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // An IllegalStateException is dropped without logging; any other exception is logged,
            // and in both cases the result is false.
            if (!(e instanceof IllegalStateException)) {
                Logger2.error(e.getMessage(), e);
            }
        }
        return false;
    }

    /**
     * Checks whether a cell of type 0 has the "@" format.
     * 
     * @param cell
     *            Cell to check.
     * @return <code>true</code> is cell is at-sign formatted.
     */
    private static boolean isAtSignFormat(final b_2 cell) {
        try {
            if (cell != null) {
                if (cell.D() != null) {
                    if (cell.h() == 0) {
                        final d hssfCellStyle = cell.D();
                        if (hssfCellStyle != null) {
                            final String formatStringValue = hssfCellStyle.d();
                            // The format must equal "@" exactly; "@ " or a null string gives
                            // false.
                            if ((formatStringValue != null) && formatStringValue.equals("@")) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalStateException)) {
                Logger2.error(e.getMessage(), e);
            }
        }

        return false;
    }

    /**
     * Update layout based on activeCell.
     */
    protected void updateLayout() {
        updateMetrics();
        // Reads and formats the value; for h() 0 cells this also sets the paint text size that the
        // hash check below measures with.
        text = buildText(true, true);
        // For "General" the text is rebuilt without number formatting; otherwise generalText is a
        // separate copy, so replacing text with hashes leaves it unchanged.
        generalText = cellSource != null && cellSource.getCell() != null &&
                      cellSource.getCell().D() != null &&
                      cellSource.getCell().D().d() != null &&
                      cellSource.getCell().D().d().equals("General") ? buildText(true,
                                                                                 false)
                                                                     : new SpannableStringBuilder(text);

        // calculate hashes if needed
        if (width != 0 && cellValid && getTextWidth() > width) {
            // Skipped while the width is 0 (unknown) or when the cell was not accepted by
            // isTextFormat.
            fillHashes();
        }
    }

    /**
     * Initialize metrics.
     * 
     * @param canvas
     *            Canvas to init from.
     */
    protected final void initSize(Canvas canvas) {
        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();
        // Only sizes that are still 0 are filled, so a size set by the constructor wins over the
        // canvas size.
        if (width == 0) {
            width = canvasWidth;
        }
        if (height == 0) {
            height = canvasHeight;
        }

        // Clears the tracker shared with sub/superscript spans before a new draw.
        metrics.reset();
    }

    /**
     * Fills not-fit-cells with hash symbols.
     */
    private void fillHashes() {
        text = new SpannableStringBuilder();

        // Count is the width divided by the current paint's "#" width, truncated, e.g. width 100
        // with a 12 px "#" gives 8. The old spans are dropped, so the hashes use only the paint's
        // own style.
        int maxCharSymbolsInRow = (int) (width / paint.measureText("#"));
        for (int i = 0; i < maxCharSymbolsInRow; i++) {
            text.append("#");
        }
    }

    /**
     * Update text metrics basing on cell params. 
     */
    protected final void updateMetrics() {
        // The cached alignment is read later by getLineCount2, drawAligned, drawText and
        // isFillAligned.
        alignment = getAlignmentArray();
        short hJustifyType = alignment[0];

        // Padding is recomputed only when there is a cell and horizontal alignment is not 2;
        // otherwise the previous value stays.
        if (cellSource != null && hJustifyType != 2) {
            int verticalAlignment = 0;
            if (cellSource != null && cellSource.getCellStyle() != null) {
                verticalAlignment = cellSource.getCellStyle().h() * 11;
            }

            // Example: h() 1 at zoom 2 gives 11 * 2 = 22 pixels.
            int vPadding = (int) (verticalAlignment * QSCell2003.getZoom());

            padding = vPadding;
        }

        float fontOffset = 0.0f;
        if (cellSource != null && cellSource.getCellStyle() != null) {
            // A fifth of the font's f() value, e.g. 200 gives 40; createLayout uses the same
            // factor for the baseline shift.
            fontOffset = (float) (0.2 * cellSource.getCellStyle().a(QSCell2003.getWorkbook()).f());
        }
        leftOffset = fontOffset + padding;
    }

    /**
     * Getter for text width.
     * @see #isWrapped()
     */
    public int getTextWidth() {
        // Measures text as one line with the paint; when isWrapped is true it adds one average
        // character, e.g. 90 px over 9 characters becomes 100, rounded up.
        final float desiredWidth = BoringLayout.getDesiredWidth(text, paint);
        return (int) Math.ceil(isWrapped() ? desiredWidth + desiredWidth / text.length() : desiredWidth);
    }

    /**
     * Checks the font flag of the effective style; when it is set, text width is widened by one average character.
     * 
     * @return wrap
     */
    private boolean isWrapped() {
        // Precondition: cellSource is non-null, since it is dereferenced without a check.
        final d style = cellSource.getEffectiveStyle();
        return style != null && style.a(QSCell2003.getWorkbook()).g();
    }

    /**
     * Returns desired width
     */
    public int getGeneralWidth() {
        // Same widening rule as getTextWidth, applied to generalText.
        final float desiredWidth = BoringLayout.getDesiredWidth(generalText, paint);
        return (int) Math.ceil(isWrapped() ? desiredWidth + desiredWidth / generalText.length() : desiredWidth);
    }

    public final int getLineCount2(int resultWidth) {
        // createLayout deletes leading spaces from text itself for cells whose h() is not 1, so
        // this call can change text.
        Layout layout = createLayout(text, resultWidth, alignment[0], paint);
        return layout.getLineCount();
    }

    /**
     * Renders the cell text aligned within the cell.
     * 
     * @param canvas
     *            Canvas to render at.
     */
    public void drawAligned(Canvas canvas) {
        initSize(canvas);
        // The usable width excludes the rounded-up left offset; wrapped text with fill alignment
        // loses one more average character width.
        int resultWidth = (width - getLeftOffset());
        if (isWrapped() && isFillAligned()) {
            resultWidth -= getSpaceWidth();
        }
        Layout layoutText = createLayout(text, resultWidth, alignment[0], paint);
        int textHeight = layoutText.getHeight();
        // Vertical placement depends on the laid-out height, so the layout is built first.
        float vOffset = computeVerticalOffset(height, alignment, textHeight);

        // save and restoreToCount keep the translation from affecting later drawing on the same
        // canvas.
        int canvasLayerID = canvas.save();

        // Fill alignment (3) starts at x 0, alignment 2 at half the left offset, and any other
        // value at the full left offset, e.g. leftOffset 40 puts alignment 2 at 20.
        if (isFillAligned()) {
            canvas.translate(0 + 0.0f, vOffset + 0.0f);
        } else if (alignment[0] == 2) {
            canvas.translate(getLeftOffset() / 2.0f + 0.0f, vOffset + 0.0f);
        } else {
            canvas.translate(leftOffset + 0.0f, vOffset + 0.0f);
        }

        layoutText.draw(canvas);

        canvas.restoreToCount(canvasLayerID);
    }

    /**
     * Calculates average character width of the text.
     * @return average character width
     */
    private int getSpaceWidth() {
        // Single-line width divided by the character count, truncated, e.g. 95 px over 10
        // characters gives 9.
        return (int) (BoringLayout.getDesiredWidth(text, paint) / text.length());
    }

    /**
     * Is fill-aligned used
     * @return fill align
     */
    private boolean isFillAligned() {
        return alignment[0] == 3;
    }

    /**
     * Renders the cell text at its full text width.
     * 
     * @param canvas
     *            Canvas to render at.
     */
    public void drawText(Canvas canvas) {
        initSize(canvas);
        // Lays out at the measured text width, not the cell width; for wrapped text the character
        // that getTextWidth added is taken off again, e.g. 100 - 10 = 90.
        int resultWidth = getTextWidth();

        if (isWrapped()) {
            resultWidth -= getSpaceWidth();
        }

        Layout layoutText = createLayout(text, resultWidth, alignment[0], paint);
        int textHeight = layoutText.getHeight();
        float vOffset = computeVerticalOffset(height, alignment, textHeight);

        int canvasLayerID = canvas.save();
        // Always offset by leftOffset, whatever the horizontal alignment.
        canvas.translate(leftOffset + 0.0f, vOffset + 0.0f);
        layoutText.draw(canvas);
        canvas.restoreToCount(canvasLayerID);
    }

    /**
     * Returns source text in spannable.
     * 
     * @param extended
     *            <code>true</code> to read the cell's text.
     * @return Source text.
     */
    public final SpannableStringBuilder getText(boolean extended) {
        // Always formatted; with extended false, A() is not read, so paths that use that value
        // start from an empty string.
        return buildText(extended, true);
    }

    /**
     * Returns source text in spannable.
     * 
     * @param extended <code>true</code> to read the cell's text
     * @param withFormat <code>true</code> to apply the number format.
     * @return Source text.
     */
    private SpannableStringBuilder buildText(final boolean extended, final boolean withFormat) {
        SpannableStringBuilder result;

        // A missing cell source, cell or style gives empty text with no spans.
        if (cellSource == null) {
            return new SpannableStringBuilder("");
        }

        final b_2 cell = cellSource.getCell();
        final d style = cellSource.getCellStyle();
        if (cell == null || style == null) {
            return new SpannableStringBuilder("");
        }

        final IFont font = style.a(QSCell2003.getWorkbook());
        final String formatStringValue = style.d();

        final boolean readText = extended;
        String formattedValue = "";

        if (readText) {
            formattedValue = cell.A();
        }

        int cellType = cell.h();
        String error = "#ERROR";
        // For h() 2, z() 0 and 1 continue as those types, z() 5 gives "#ERROR", and any other z()
        // returns the A() text with no number formatting.
        if (cellType == 2) {
            // continue with the type of the cached result
            switch (cell.z()) {
                case 0:
                    cellType = 0;
                    break;
                case 1:
                    cellType = 1;
                    break;
                case 5:
                    result = new SpannableStringBuilder(error);
                    applySpans(result, font, 0, result.length(), 0);
                    return result;
                default:
                    result = new SpannableStringBuilder(formattedValue);
                    applySpans(result, font, 0, result.length(), 0);
                    return result;
            }
            // After falling through, a q() string equal to "#ERROR" still returns the error text.
            if (cell.q().equals(error)) {
                result = new SpannableStringBuilder(error);
                applySpans(result, font, 0, result.length(), 0);
                return result;
            }
        }

        if (cellType == 0) {
            if (formatStringValue.equals("@")) {
                // With the "@" format a trailing separator and its zeros are removed, e.g.
                // "12.000" becomes "12" and "3,0" becomes "3"; "1.50" stays, because only zeros
                // may follow the separator.
                formattedValue = formattedValue.replaceAll("[.,]0*$", "");
                result = new SpannableStringBuilder(formattedValue);
                applySpans(result, font, 0, result.length(), 0);
                return result;
            }

            int colorInt = Color.TRANSPARENT;
            // A negative o() with "[Red]" in the format forces red; TRANSPARENT tells applySpans
            // to use the font colour instead.
            if ((cell.o() < 0.0) && formatStringValue.contains("[Red]")) {
                colorInt = Color.RED;
            }

            final float fontSize = cellSource.getFontSize();
            // -1 means no size is given; otherwise the paint size is scaled by zoom, which also
            // changes the "0" measurement below and any later hash count.
            if (fontSize != -1) {
                paint.setTextSize(fontSize * QSCell2003.getZoom());
            }

            // How many "0" characters fit the width, e.g. 100 px / 7 px = 14; 0 while the width is
            // unknown.
            int maxDigits = (int) (width / paint.measureText("0"));

            if (withFormat && cellSource != null) {
                b_2 activeHSSFCell = cellSource.getCell();
                d activeHSSFCellStyle = cellSource.getCellStyle();
                if (activeHSSFCell != null && activeHSSFCellStyle != null) {

                    double value = activeHSSFCell.o();
                    String pattern = activeHSSFCellStyle.d();
                    // Each helper takes the previous helper's output, so the steps run in this
                    // fixed order; withFormat false skips them all.
                    formattedValue = NumberFormatHelper.applyElapsedHours(pattern, formattedValue, value);
                    formattedValue = NumberFormatHelper.applyGeneralDecimals(pattern, formattedValue, value, maxDigits);
                    formattedValue = NumberFormatHelper.stripNegativeSign(pattern, formattedValue);
                    formattedValue = NumberFormatHelper.fixCurrencyPlacement(pattern, formattedValue);
                    formattedValue = NumberFormatHelper.applyFractionFormat(pattern, formattedValue, value);
                    formattedValue = NumberFormatHelper.fixExponentFormat(pattern, formattedValue);
                    formattedValue = NumberFormatHelper.fixAccountingFormat(pattern, formattedValue);
                } else {
                    Logger2.debugDeprecated("activeHSSFCell or activeHSSFCellStyle can't be null! May be you try using uninited QSCell2003");
                }
            }
            result = new SpannableStringBuilder(formattedValue);
            applySpans(result, font, 0, result.length(), colorInt);
            return result;
        }

        if (cellType == 1) {
            return buildRichText(cell, font);
        }

        if (cellType == 4) {
            // h() 4 shows the A() text unchanged.
            result = new SpannableStringBuilder(formattedValue);
            applySpans(result, font, 0, result.length(), 0);
            return result;
        }

        if (cellType == 5) {
            result = new SpannableStringBuilder(error);
            applySpans(result, font, 0, result.length(), 0);
            return result;
        }

        if (cellType == 3) {
            // For an org.apache.poi.hssf.usermodel.d cell, h() 3 shows empty text; any other cell
            // class shows q() through getCellString.
            final String cellString = cell instanceof org.apache.poi.hssf.usermodel.d ? "" : getCellString(cell);
            formattedValue = cellString;

            result = new SpannableStringBuilder(formattedValue);
            applySpans(result, font, 0, result.length(), 0);
            return result;
        }

        // Any other h() value gives empty text.
        result = new SpannableStringBuilder("");
        return result;
    }



    /**
     * Returns q(), or empty text when q() throws InvalidFormatException.
     */
    private static String getCellString(b_2 cell){
      String cellString = "";
      try {
        cellString = cell.q();
      } catch (InvalidFormatException e) {
        e.printStackTrace();
      }
      return cellString;
    }
 

    private SpannableStringBuilder buildRichText(b_2 cell, IFont font) {
        // Cells of the hssf d class take spans from their rich string runs; XPOICell text from q()
        // goes through buildInlineText; any other class gives empty text.
        if (cell instanceof org.apache.poi.hssf.usermodel.d) {
            final org.apache.poi.hssf.usermodel.C hssfRichTextString = ((org.apache.poi.hssf.usermodel.d) cell).r();

            SpannableStringBuilder result = new SpannableStringBuilder(hssfRichTextString.a());
            if (hssfRichTextString.d() > 0) {
                // Text before the first run start a(0) gets the cell font; run j then spans from
                // a(j) to the next run's start, the last run up to c(), using workbook font b(j).
                applySpans(result, font, 0, hssfRichTextString.a(0), 0);
                final int runsCount = hssfRichTextString.d();
                for (int j = 0; j < runsCount; j++) {
                    short fltIndex = hssfRichTextString.b(j);
                    int from = hssfRichTextString.a(j);
                    int to = j == runsCount - 1 ? hssfRichTextString.c() : hssfRichTextString.a(j + 1);
                    applySpans(result, QSCell2003.getWorkbook().getFontAt(fltIndex), from, to, 0);
                }
            } else {
                // With no runs, the cell font covers 0 to c().
                applySpans(result, font, 0, hssfRichTextString.c(), 0);
            }
            return result;
        } else if (cell instanceof XPOICell) {
            String formattedValue = "";
            try {
                formattedValue = cell.q();
            } catch (InvalidFormatException ex) {
                Logger2.error(ex);
            }
            return buildInlineText(cell, font, formattedValue);
        } else {
            Logger2.error("Error!!! Cell instance can't be null!");
            return new SpannableStringBuilder("");
        }
    }

    /**
     * Runs come from the inline string when it is non-null, otherwise from the shared string item. With neither, or with an empty
     * run list, the whole text gets the cell font.
     */
    private SpannableStringBuilder buildInlineText(final b_2 cell, final IFont font, final String formattedValue) {
        final SpannableStringBuilder result = new SpannableStringBuilder(formattedValue);

        // load rich text runs from the shared string item or the inline string
        try {

            XPOIStringItem siItem = ((XPOICell) cell).getSharedStringItem();
            XPOIInlineString inline = ((XPOICell) cell).getInlineString();

            if ((siItem == null) && (inline == null)) {
                applySpans(result, font, 0, result.length(), 0);
            } else {
                List<XPOIRichTextRun> richTextRuns;
                if (inline != null) {
                    richTextRuns = inline.getRichTextRuns();
                } else {
                    richTextRuns = siItem.getRichTextRuns();
                }
                // from is the first position not yet covered by a run; each run moves it forward
                // by its length.
                int from = 0;
                IFont currentFont = null;
                if (richTextRuns.size() > 0) {
                    int i = 0;
                    for (XPOIRichTextRun richTextRun : richTextRuns) {
                        XPOIRunProperties runProperties = richTextRun.getRunProperties();
                        int length = richTextRun.getText().length();

                        // Clamps a run that would pass the end of the text, e.g. from 8 with
                        // length 5 in 10 characters becomes length 2.
                        if (from + length > result.length()) {
                            length = result.length() - from;
                        }
                        if (runProperties == null) {
                            // A run without properties uses the cell style's font, asked for with
                            // a null argument.
                            currentFont = cellSource.getCellStyle().a((org.apache.poi.ssf.p) null);
                        } else {
                            // Copies the run properties into a new font; an underline that is
                            // null, "none" or "" counts as no underline.
                            currentFont = new XPOIFont();
                            ((XPOIFont) currentFont).a(runProperties.isBold());
                            ((XPOIFont) currentFont).b(runProperties.isItalic());
                            ((XPOIFont) currentFont).a(runProperties.getRFont());
                            ((XPOIFont) currentFont).b(runProperties.getFamily());
                            ((XPOIFont) currentFont).a(runProperties.getSize());
                            ((XPOIFont) currentFont).a_(runProperties.isStrike());
                            ((XPOIFont) currentFont).a(runProperties.getColor());
                            ((XPOIFont) currentFont).a(runProperties.getVertAlign());
                            ((XPOIFont) currentFont).e(runProperties.getUnderline() != null && !runProperties.getUnderline().equals("none") && !runProperties.getUnderline().equals(""));
                            // For a last run with properties, text left after it joins this run,
                            // e.g. 12 characters, from 4, length 5 becomes length 8.
                            if ((i == richTextRuns.size() - 1) && (from + length < formattedValue.length())) {
                                //add rest of string
                                length = formattedValue.length() - from;
                            }
                        }
                        applySpans(result, currentFont, from, from + length, 0);
                        from += length;
                        i++;
                    }
                } else {
                    applySpans(result, font, 0, result.length(), 0);
                }
            }
        } catch (InvalidFormatException ex) {
            // On failure the spans set so far are kept and the text is still returned.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Applies font-bases spans to spannable result.
     * 
     * @param spanStr
     *            string to apply spans to
     * @param font
     *            to get font info from
     * @param start
     *            start span index
     * @param end
     *            end span index
     * @param color
     *            color to be applied
     */
    protected final void applySpans(final Spannable spanStr, final IFont font, final int start, final int end, int color) {
        int colorInt = Color.BLACK;
        // A missing string, font or cell source, or a reversed range, applies nothing.
        if (spanStr == null || font == null || start > end || cellSource == null) {
            return;
        }

        // An empty range is skipped, except at position 0, where spans are still set.
        if (start > 0 && start == end) {
            return;
        }

        // XssfCell takes RGB from the font's j(); other cells look up the workbook palette by the
        // font's i(). A passed colour other than TRANSPARENT overrides both, and black is used
        // when no colour is found.
        if (cellSource instanceof XssfCell) {
            short[] rgb = font.j();
            if (rgb != null) {
                colorInt = QSCell2003.toArgb(255, rgb[0], rgb[1], rgb[2]);
            }
            color = color == Color.TRANSPARENT ? colorInt : color;
        } else if (cellSource != null) {
            short value = font.i();
            final g palette = QSCell2003.getWorkbook().getPalette().a(value);
            if (palette != null) {
                short[] rgb = palette.b();
                // Masking keeps the low byte of each short, e.g. -1 becomes 255.
                colorInt = QSCell2003.toArgb(255, ((int) rgb[0]) & 0xff,
                        ((int) rgb[1]) & 0xff, ((int) rgb[2]) & 0xff);
            }
            color = color == Color.TRANSPARENT ? colorInt : color;
        } else {
            color = colorInt;
        }

        // Apply color
        spanStr.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Apply font styling: bold/italic
        final boolean isbold = 700 == font.k();
        final boolean isitalic = font.g();
        final boolean isbolditalic = isbold && isitalic;
        // Bold means k() equal to 700 exactly; both flags together give one BOLD_ITALIC span
        // instead of two.
        if (isbolditalic) {
            spanStr.setSpan(new BoldItalicStyleSpan(Typeface.BOLD_ITALIC), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (isbold) {
            spanStr.setSpan(new BoldItalicStyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (isitalic) {
            spanStr.setSpan(new BoldItalicStyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Apply font decoration
        if (font.h()) {
            spanStr.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Any non-zero m() gives a single plain underline span.
        if (font.m() != 0) {
            spanStr.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Text size
        int fontSize = (int) (font.e() / 20.0F);
        // e() is divided by 20 and truncated before zoom, e.g. 220 gives 11, and zoom 1.5 gives
        // 16.5, stored as 16.
        fontSize *= QSCell2003.getZoom();

        spanStr.setSpan(new AbsoluteSizeSpan(fontSize), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Apply font type
        final String fontNameTEMP = font.c();
        // The typeface is looked up in FontRegistry by the font's c() name.
        spanStr.setSpan(new SupportedFontSpan(FontRegistry.fontFor(fontNameTEMP)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Apply font sub/superscript
        if (font.a()) {
            // Both spans share the metrics tracker; a() wins when a() and b() are both set.
            spanStr.setSpan(new SubscriptMetricsSpan(metrics), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (font.b()) {
            spanStr.setSpan(new SuperscriptMetricsSpan(metrics), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Get the horizontal and vertical alignments.
     * 
     * @return short[HORIZONTAL_ALIGNMENT,
     *         VERTICAL_ALIGNMENT]
     * 
     */
    public final short[] getAlignmentArray() {
        // {0, 2} is returned for a missing source, cell or style, and for h() values not listed
        // below.
        short[] toReturn = new short[] { 0, 2 };
        if (cellSource == null) {
            return toReturn;
        }
        b_2 activeHSSFCell = cellSource.getCell();
        d activeHSSFCellStyle = cellSource.getCellStyle();
        if (activeHSSFCell != null && activeHSSFCellStyle != null) {
            int type = activeHSSFCell.h();

            // Listed: h() 0, 1, 2 and 4, and h() 3 only for XPOICell.
            if (type == 1 || (activeHSSFCell instanceof XPOICell && type == 3) ||
                type == 0 || type == 2 || type == 4) {
                String cellData = activeHSSFCellStyle.d();
                // Horizontal comes from the style's e(), vertical from its g().
                toReturn[0] = activeHSSFCellStyle.e();
                toReturn[1] = activeHSSFCellStyle.g();

                // Horizontal 0 becomes 3 for h() 0 unless the format is "@"; h() 2 with "@"
                // becomes 1.
                if (toReturn[0] == 0 && type == 0 && !cellData.equals("@")) {
                    toReturn[0] = 3;
                }

                if (type == 2 && cellData.equals("@")) {
                    toReturn[0] = 1;
                }

                // For h() 2 whose horizontal is still 0, z() 0 turns it into 3.
                if (type == 2 && toReturn[0] == 0) {
                    if (activeHSSFCell.z() == 0) {
                        toReturn[0] = 3;
                    }
                    if (activeHSSFCell.z() == 1 && cellData.equals("@")) {
                        toReturn[0] = 1;
                    }
                }

            }

        } else {
            Logger2.debugDeprecated("activeHSSFCell or activeHSSFCellStyle can't be null! May be you try using uninited QSCell2003");
        }

        return toReturn;
    }

    /**
     * Computes the vertical offset of the text within the cell.
     * 
     * @param canvasHeight
     *            Height of rectangle to render text at.
     * @param alignmentArray
     *            Array of alignment.
     * @param layoutHeight
     *            Layout height.
     */
    protected final float computeVerticalOffset(int canvasHeight, short[] alignmentArray, int layoutHeight) {
        // -4 remains only for vertical values other than 0, 1 and 2.
        float offset = -4.0f;

        final float descent = metrics.getBottom();
        final float textTop = metrics.getTop();

        final int vertAlign = alignmentArray[1];
        // 2 puts the layout bottom at the height minus the tracker's bottom, e.g. 40 - 20 - 5 =
        // 15; 1 takes half the free space less 4, e.g. (40 - 20 - 4) / 2 = 8; 0 uses the absolute
        // value of the tracker's top.
        if (vertAlign == 2) {
            // bottom:
            offset = canvasHeight - layoutHeight - descent;
        } else if (vertAlign == 1) {
            // center:
            offset = Math.abs((canvasHeight - layoutHeight - 4) / 2.0f);
        }

        if (vertAlign == 0) {
            //top
            offset = Math.abs(textTop);
        }

        return offset;
    }

    /**
     * @param spannedText
     *            Source text.
     * @param width
     *            Width of layout.
     * @param hAlignment
     *            current horizontal alignment parameter
     * @param textPaint
     *            Paint to layout text with.
     * @return Render object layout for table cell.
     */
    public final Layout createLayout(SpannableStringBuilder spannedText, int width, int hAlignment, TextPaint textPaint) {

        //Cut leading spaces if needed
        if (cellSource.getCell().h() != 1) {
            // For cells whose h() is not 1, leading spaces are deleted from the passed builder
            // itself, which may be the text field.
            while (spannedText.toString().startsWith(" ")) {
                spannedText = spannedText.delete(0, 1);
            }
        }

        // 2 and 6 center, 3 aligns opposite, and any other value stays normal.
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        if (hAlignment == 2) {
            align = Layout.Alignment.ALIGN_CENTER;
        } else if (hAlignment == 6) {
            align = Layout.Alignment.ALIGN_CENTER;
        } else if (hAlignment == 3) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }

        d cellStyle = cellSource != null ? cellSource.getCellStyle() : null;
        if (cellStyle != null && cellSource != null) {
            // A fifth of the style font's f(), rounded, as for leftOffset; it is set on the passed
            // paint and stays there for later layouts.
            textPaint.baselineShift = (int) Math.round(0.2 * cellStyle.a(QSCell2003.getWorkbook()).f());
        }

        // BoringLayout is tried when the style's f() is false or h() is 0; when isBoring returns
        // null, or in any other case, a StaticLayout with padding included is used.
        if (cellStyle != null && (!cellStyle.f() || cellSource.getCell().h() == 0)) {
            // BoringLayout is cheaper for single-line text
            BoringLayout.Metrics boring = BoringLayout.isBoring(spannedText, textPaint);
            if (boring != null) {
                return new BoringLayout(spannedText, textPaint, width, align, 1.0f, 1.0f, boring, false);
            }
        }
        return new StaticLayout(spannedText, textPaint, width, align, 1.0f, 1.0f, true);
    }

    /**
     * Getter for the cell's text.
     * 
     * @return Returns current cell text, or an empty string if there is no cell source
     */
    /** Wrapped text takes its row height from its lines, so its row is sized again on changes. */
    public final boolean needsRowResize() {
        return isWrapped();
    }

    public final String getFormatText() {
        // The raw A() text, with no spans or number formatting.
        return cellSource == null ? "" : cellSource.getCell().A();
    }

    public final int getPadding() {
        return padding;
    }

    public final int getHorizontalPadding() {
        // Returns the same value as getPadding.
        return padding;
    }

    public final int getLineCount(int resultWidth) {
        return getLineCount2(resultWidth);
    }

    /**
     * Returns actual left offset for text drawn in cell
     * @return left offset (in pixels)
     */
    public final int getLeftOffset() {
        // Rounded up, e.g. 40.2 becomes 41.
        return (int) Math.ceil(leftOffset);
    }

}

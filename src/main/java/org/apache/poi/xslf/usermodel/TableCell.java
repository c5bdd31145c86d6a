/*
 * Represents one table cell and derives its geometry, borders, fill and text layouts from its own
 * properties, the table grid, the row heights and the table style. After parsing, the cell links
 * to its row and table. The row then assigns its column index and the table its row index, and
 * initTableStyle must run after both to pick the style option that getFill, getLine and the
 * paragraph cache consult. Sizes are summed over the cell's grid and row spans, and text layouts
 * are built per paragraph uid from style-applied paragraphs. Most results are cached on first
 * request, so calling these methods before initTableStyle fixes the unstyled values.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.text.TextLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.Line$Side;
import org.apache.poi.xslf.model.LnRef;
import org.apache.poi.xslf.model.SlideContainer;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.TableStyle$TableStyleOption;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class TableCell extends XSLFRoundtripContainer
{
    private Table table;
    private TableRow row;
    private TableCellProperties properties;
    private TextBody textBody;
    /**
     * Column and row indices stay -1 until TableRow and Table assign them; methods that need them
     * throw IllegalStateException before then.
     */
    private int columnIndex = -1;
    private int rowIndex = -1;
    /**
     * -1 marks a span size that has not been computed yet; once computed, it is never
     * recalculated.
     */
    private int spannedWidth = -1;
    private int spannedHeight = -1;
    /**
     * Both span counts default to 1 when their attributes are absent.
     */
    private int rowSpan = 1;
    private int gridSpan = 1;
    private boolean hMerge;
    private boolean vMerge;
    private Fill fill;
    /**
     * Set once by initTableStyle, and stays null when the table has no style.
     */
    private TableStyle$TableStyleOption tableCellStyle;
    /**
     * Some values in TableCellProperties can override the shared object
     */
    private final Line[] lines = new Line[Line$Side.values().length];

    /**
     * Both maps are keyed by paragraph uid: the first holds built layouts, the second the styled
     * paragraphs those layouts are built from.
     */
    private final HashMap<Integer, TextLayout> layoutToParagraphId = new HashMap<Integer, TextLayout>();
    private final HashMap<Integer, Paragraph> paragraphId2cachedParagraphsMap = new HashMap<Integer, Paragraph>();

    public TableCell(XmlPullParser xmlPullParserWrapper)
    {
        super(xmlPullParserWrapper);
    }

    @Override
    public final void onChildrenRead()
    {
        //"rowSpan", "gridSpan", "hMerge", "vMerge"
        if (hasAttribute("rowSpan"))
        {
            rowSpan = Integer.parseInt(getAttribute("rowSpan"));
        }

        if (hasAttribute("gridSpan"))
        {
            gridSpan = Integer.parseInt(getAttribute("gridSpan"));
        }

        if (hasAttribute("hMerge"))
        {
            // Only the exact value "1" turns merging on; any other value leaves it off.
            hMerge = getAttribute("hMerge").equals("1");
        }

        if (hasAttribute("vMerge"))
        {
            vMerge = getAttribute("vMerge").equals("1");
        }

        for (XPOIStubObject ch : this)
        {
            if (ch instanceof TableCellProperties)
            {
                properties = (TableCellProperties) ch;
            }
            else if (ch instanceof TextBody)
            {
                textBody = (TextBody) ch;
            }
        }
        // The parent links assume the cell sits directly in a TableRow inside a Table; any other
        // nesting fails the cast.
        row = (TableRow) getParent();
        table = (Table) row.getParent();
    }

    public final void setRowIndex(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }

    public final int getRowIndex()
    {
        return rowIndex;
    }

    public final int getRowSpan()
    {
        return rowSpan;
    }

    public final void setColumnIndex(int columnIndex)
    {
        this.columnIndex = columnIndex;
    }

    public final int getColumnIndex()
    {
        return columnIndex;
    }

    public final int getGridSpan()
    {
        return gridSpan;
    }

    public final String getVerticalAlignment()
    {
        return properties.getVerticalAlignment();
    }

    public final int getColumnWidth()
    {
        if (columnIndex < 0)
            throw new IllegalStateException();

        return table.getColumnWidth(columnIndex);
    }

    public final int getParagraphIndent(Paragraph paragraph)
    {
        int indent = 0;
        // The result is in points: EMU values are divided by 12700 with integer truncation.
        ParagraphProperties properties = paragraph.getProperties();
        int marginL = 0;
        int marginLevelList = 0;

        if (properties != null)
        {
            String alignment = properties.getAlignmentOrDefault();
            // The indent attribute wins. marL is used only when the indent is absent or below
            // 12700 EMU, that is, when it truncates to 0 points.
            if (properties.getIndent() != null)
                marginL = properties.getIndent().intValue() / 12700;
            if (marginL == 0 && properties.getMarL() != null)
                marginL = properties.getMarL().intValue() / 12700;

            // only justified paragraphs keep their own margin
            if (alignment == null || !alignment.equals("just"))
                marginL = 0;
            indent = Math.abs(marginL);

            // For level > 0 the presentation's level margin is added, so the presentation must
            // supply level properties for that level. Example: a justified paragraph with marL
            // 254000 at level 1, whose level marL is 342900, gives 20 + 27 = 47 points; the same
            // paragraph left-aligned gives 27.
            int level = properties.getLevel();
            if (level > 0 && table.getPresentation().getLevelProperties(level).getMarL() != null)
            {
                marginLevelList += table.getPresentation().getLevelProperties(level).getMarL().intValue() / 12700;
                indent += marginLevelList;
            }
        }
        return indent;
    }

    /**
     * @return  the width of this cell that stretches over multiple spanned columns
     */
    public final int getSpannedWidth()
    {
        if (columnIndex < 0)
            throw new IllegalStateException();
        // Sums the widths of gridSpan consecutive grid columns starting at this cell's column. For
        // example, gridSpan 2 over columns of 1000000 and 2000000 gives 3000000. A span past the
        // grid's last column makes TableGrid throw IndexOutOfBoundsException.
        if (spannedWidth < 0)
        {
            spannedWidth = 0;
            for (int i = 0; i < gridSpan; i++)
            {
                spannedWidth += table.getColumnWidth(this.columnIndex + i);
            }
        }
        return spannedWidth;
    }

    /**
     * @return  the effective width of this table cell, i.e. the spanned width minus left and right margin
     */
    private int getContentWidth()
    {
        return getSpannedWidth()
                - properties.getMarginLeft()
                - properties.getMarginRight();
    }

    /**
     * @return  the height of this cell that stretches over multiple spanned rows
     */
    public final int getSpannedHeight()
    {
        if (rowIndex < 0)
        {
            throw new IllegalStateException();
        }
        // Sums the heights of rowSpan rows starting at this row; a span past the last row fails in
        // the table's row list lookup.
        if (spannedHeight < 0)
        {
            spannedHeight = 0;
            for (int i = 0; i < rowSpan; i++)
            {
                spannedHeight += table.getRowHeight(this.rowIndex + i);
            }
        }
        return spannedHeight;
    }

    /**
     * @return  the effective height of this table cell, i.e. the spanned height minus the top and bottom margin
     */
    private int getContentHeight()
    {
        return getSpannedHeight()
                - properties.getMarginTop()
                - properties.getMarginBottom();
    }

    /**
     * @return  the effective anchor rectangle in points
     */
    public final Rect getBounds()
    {
        //By now, the x,y positions are assumed to be 0,0.
        int x = 0;
        int y = 0;
        // With the default margins of 90000 on each side, a 3000000-wide span gives (3000000 -
        // 180000) / 12700 = 222 points after truncation.
        int width = getContentWidth() / 12700;
        int height = getContentHeight() / 12700;
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * @return this cell's own fill if specified or the containing table's fill otherwise
     */
    public final Fill getFill()
    {
        // The resolution order is the cell's own fill, then the style option's fill with its solid
        // colour resolved against the slide, then the table fill. A non-null result is cached; a
        // null one is retried on the next call.
        if (fill == null)
        {
            fill = properties.getFill();
        }
        if (fill == null && tableCellStyle != null)
        {
            fill = tableCellStyle.getFill();
            fill = resolveFill(fill);
        }
        if (fill == null)
        {
            fill = table.getFill();
        }
        return fill;
    }

    public final Line getLine(Line$Side side)
    {
        // Cached per side; a null result is not remembered, so the lookup repeats on each call.
        Line line = lines[side.ordinal()];
        if (line == null)
        {
            // The lookup tries the explicit border in the cell properties, then the style option's
            // line, then the theme line chosen by the style's line reference index. That theme
            // line's fill is replaced by the reference's fill when the reference has one.
            // Style-derived lines get their solid colour resolved against the slide; explicit cell
            // lines are used unchanged.
            line = properties.getLine(side);

            if (line == null && tableCellStyle != null)
            {
                line = tableCellStyle.getLine(side);
                if (line == null)
                {
                    LnRef lnRef = tableCellStyle.getLineRef(side);
                    if (lnRef != null)
                    {
                        // The reference index is parsed as a decimal integer, so a non-numeric
                        // value throws NumberFormatException.
                        line = table.getTheme().getLine(Integer.parseInt(lnRef.getIdx()));
                        if (lnRef.getFill() != null)
                            line.setFill(lnRef.getFill());

                        line = line.withFill(resolveFill(line.getFill()));
                    }
                }
                else
                    line = line.withFill(resolveFill(line.getFill()));
            }

            lines[side.ordinal()] = line;
        }

        return line;
    }

    private Fill resolveFill(Fill fill)
    {
        // Only a solid fill with a colour is rewritten, with that colour transformed in the
        // context of the frame's slide; every other fill is returned as given.
        if (fill instanceof SolidFill)
        {
            AbstractSlide abstractSlide = table.getFrame().getAbstractSlide();
            SolidFill spFill = (SolidFill) fill;
            if (spFill != null && spFill.getColor() != null)
                fill = fill.applyColor(spFill.getColor().transform((SlideContainer) abstractSlide), abstractSlide);
        }
        return fill;
    }

    /**
     * @return left margin in table units (k = 1/12700 pts)
     */
    public final int getMarginLeft()
    {
        return properties.getMarginLeft();
    }

    /**
     * @return top margin in table units (k = 1/12700 pts)
     */
    public final int getMarginTop()
    {
        return properties.getMarginTop();
    }

    /**
     * @return right margin in table units (k = 1/12700 pts)
     */
    public final int getMarginRight()
    {
        return properties.getMarginRight();
    }

    /**
     * @return bottom margin in table units (k = 1/12700 pts)
     */
    public final int getMarginBottom()
    {
        return properties.getMarginBottom();
    }

    /**
     * @return text flow direction, 0 (the default) for horizontal
     */
    public final int getOrientation()
    {
        return properties.getOrientation();
    }

    /**
     * @return the text body of this table cell
     */
    public final TextBody getTextBody()
    {
        return textBody;
    }

    public final boolean isMerged()
    {
        return hMerge || vMerge;
    }

    public final List<Paragraph> getParagraphs()
    {
        return textBody.getParagraphs();
    }

    public final TextLayout getLayout(int paragraphId)
    {
        if (!layoutToParagraphId.containsKey(paragraphId))
        {
            // Vertical text (any orientation other than 0) wraps along the cell's height, so the
            // content height takes the place of the width here, both in points.
            int availableWidth = properties.getOrientation() == 0 ? getContentWidth() / 12700
                    : getContentHeight() / 12700;
            int indent = getParagraphIndent(textBody.getParagraphById(paragraphId));

            // The indent is subtracted only if some width remains: 222 points less a 47-point
            // indent leaves 175, but an indent of 230 leaves 222 unchanged.
            availableWidth = availableWidth - indent > 0 ? availableWidth - indent : availableWidth;

            layoutToParagraphId.put(paragraphId, QPUtils.createLayout(
                    textBody,
                    getCreateCachedParagraph(paragraphId),
                    textBody.getParagraphIndex(paragraphId), availableWidth));
        }
        return layoutToParagraphId.get(paragraphId);
    }

    private Paragraph getCreateCachedParagraph(int paragraphId)
    {
        // On the first miss, every paragraph of the body is styled, not just the requested one,
        // because auto numbering runs over the whole sequence. Paragraphs that are already cached
        // are reused as they are.
        if (paragraphId2cachedParagraphsMap.get(paragraphId) == null)
        {
            ArrayList<Paragraph> paragraphsForNumbering = new ArrayList<Paragraph>();
            for (int i = 0; i < textBody.getParagraphs().size(); i++)
            {
                Paragraph paragraph = textBody.getParagraphs().get(i);
                Paragraph cachedParagraph = null;
                if (paragraphId2cachedParagraphsMap.get(paragraph.uid) != null)
                {
                    cachedParagraph = paragraphId2cachedParagraphsMap.get(paragraph.uid);
                }
                else
                {
                    cachedParagraph = QPUtils.applyTableStyle(paragraph, tableCellStyle,
                            table.getTheme(), table.getFrame().getAbstractSlide());
                    QPUtils.mergeSimilarRuns(cachedParagraph);
                }
                paragraphsForNumbering.add(cachedParagraph);
            }
            // Numbering is updated over the full list before storing, so every paragraph stored in
            // this pass carries numbers from the same run.
            QPUtils.updateAutoNumbering(paragraphsForNumbering);
            for (Paragraph paragraph : paragraphsForNumbering)
            {
                paragraphId2cachedParagraphsMap.put(paragraph.uid, paragraph);
            }
        }
        // Returns null when the uid is not in the text body.
        Paragraph cachedPargraph = paragraphId2cachedParagraphsMap.get(paragraphId);
        return cachedPargraph;
    }

    public final void initTableStyle()
    {
        if (rowIndex == -1 || columnIndex == -1)
        {
            throw new IllegalStateException("Row index/Column index should be inicialized first");
        }
        // Computes the style option at most once, and sets nothing when the table has no style.
        // Both indices must be assigned first, which the check above enforces.
        if (table.getTableStyle() != null && this.tableCellStyle == null)
            this.tableCellStyle = table.getCellStyleOption(table.getTableStyle(), rowIndex, columnIndex);
    }
}

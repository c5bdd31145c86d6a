/*
 * Holds a table cell's own formatting, read from its properties element: margins, vertical anchor,
 * text orientation, per-side border lines and a fill. Values are parsed once in onChildrenRead.
 * Absent margin attributes keep the field defaults, and absent borders or fill stay null so that
 * TableCell can fall back to the table style.
 */
package org.apache.poi.xslf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.Line$Side;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class TableCellProperties extends XSLFRoundtripContainer
{
    /**
     * Indexed by Line$Side ordinal, the same layout TableCell uses for its own line cache.
     */
    private final Line[] lines = new Line[Line$Side.values().length];
    private Fill fill;
    private String verticalAlignment;
    /**
     * Margins are in EMU: 90000 is about 7 points and 46800 about 3.7 points.
     */
    private int leftMargin = 90000;
    private int topMargin = 46800;
    private int rightMargin = 90000;
    private int bottomMargin = 46800;
    /**
     * 0 means horizontal text; TableCell switches wrapping to the cell height for any other value.
     */
    private int orientation = 0;

    public TableCellProperties(XmlPullParser xmlPullParserWrapper)
    {
        super(xmlPullParserWrapper);
    }

    @Override
    public final void onChildrenRead()
    {
        //lnL, lnR, lnT, lnB
        //"anchor"
        //"marL", "marT", "marR", "marB", "vert"
        verticalAlignment = getAttribute("anchor");
        if (hasAttribute("marL"))
        {
            leftMargin = Integer.parseInt(getAttribute("marL"));
        }
        if (hasAttribute("marT"))
        {
            topMargin = Integer.parseInt(getAttribute("marT"));
        }
        if (hasAttribute("marR"))
        {
            rightMargin = Integer.parseInt(getAttribute("marR"));
        }
        if (hasAttribute("marB"))
        {
            bottomMargin = Integer.parseInt(getAttribute("marB"));
        }
        if (hasAttribute("vert"))
        {
            // The vert attribute string is mapped to an int code by a helper; TableCell treats
            // only 0 specially.
            orientation = android.support.v4.content.a.r(getAttribute("vert"));
        }

        for (XPOIStubObject ch : this)
        {
            // A Line child is placed by its element name. A Line whose name matches none of the
            // four sides is ignored, and a repeated side keeps the last one read.
            if (ch instanceof Line)
            {
                if (ch.getElementName().equals(DrawingMlNames.lnLName))
                    lines[Line$Side.left.ordinal()] = (Line) ch;
                else if (ch.getElementName().equals(DrawingMlNames.lnTName))
                    lines[Line$Side.top.ordinal()] = (Line) ch;
                else if (ch.getElementName().equals(DrawingMlNames.lnRName))
                    lines[Line$Side.right.ordinal()] = (Line) ch;
                else if (ch.getElementName().equals(DrawingMlNames.lnBName))
                    lines[Line$Side.bottom.ordinal()] = (Line) ch;
            }
            else if (ch instanceof Fill)
            {
                // If several Fill children exist, the last one read wins.
                fill = (Fill) ch;
            }
        }
    }

    /**
     * @param side    the side of the border line
     * @return the specified border line of appropriate specified side
     */
    public final Line getLine(Line$Side side)
    {
        return lines[side.ordinal()];
    }

    /**
     * @return cell fill
     */
    public final Fill getFill()
    {
        return fill;
    }

    public final String getVerticalAlignment()
    {
        return verticalAlignment;
    }

    /**
     * @return left margin in table units (k = 1/12700 pts)
     */
    public final int getMarginLeft()
    {
        return leftMargin;
    }

    /**
     * @return top margin in table units (k = 1/12700 pts)
     */
    public final int getMarginTop()
    {
        return topMargin;
    }

    /**
     * @return right margin in table units (k = 1/12700 pts)
     */
    public final int getMarginRight()
    {
        return rightMargin;
    }

    /**
     * @return bottom margin in table units (k = 1/12700 pts)
     */
    public final int getMarginBottom()
    {
        return bottomMargin;
    }

    public final int getOrientation()
    {
        return orientation;
    }
}

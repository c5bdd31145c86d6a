/*
 * Holds a sheet's pane layout: the top visible row, the left visible column, the x and y split
 * positions, the pane state and the active pane. The active pane is stored as its name, and
 * getActivePane and setActivePane translate between that name and a byte code, so a pane can be
 * read or written in either form. Every field starts at zero or null until a setter assigns it.
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

public class XPOIViewPane extends XPOIStubObject
{

    private int topVisibleCellRow;

    private int leftVisibleCellColumn;

    private String viewPaneState;

    /**
     * Backing value for both setActivePaneValue and setActivePane, so whichever of the two is
     * called last decides the active pane.
     */
    private String activePaneValue;

    private double xSplit;

    private double ySplit;

    // Properties
    public final String getActivePaneValue()
    {
        return activePaneValue;
    }// getActivePaneValue()

    public final String getViewPaneState()
    {
        return viewPaneState;
    }// getViewPaneState()

    public final int getLeftVisibleCellColumn()
    {
        return leftVisibleCellColumn;
    }// getLeftVisibleCellColumn()

    public final int getTopVisibleCellRow()
    {
        return topVisibleCellRow;
    }// getTopVisibleCellRow()

    public final double getXSplit()
    {
        return xSplit;
    }// getXSplit()

    public final double getYSplit()
    {
        return ySplit;
    }// getYSplit()

    // Setters
    public final void setActivePaneValue(String activePane)
    {
        activePaneValue = activePane;
    }

    public final void setViewPaneState(String state)
    {
        viewPaneState = state;
    }

    public final void setLeftVisibleCellColumn(int column)
    {
        leftVisibleCellColumn = column;
    }

    public final void setTopVisibleCellRow(int row)
    {
        topVisibleCellRow = row;
    }

    public final void setXSplit(double x)
    {
        xSplit = x;
    }

    public final void setYSplit(double y)
    {
        ySplit = y;
    }

    /**
     * Creates a new XPOIViewPane
     */
    public XPOIViewPane()
    {
    }// XPOIViewPane()

    // pane codes: bottomRight 0, topRight 1, bottomLeft 2, topLeft 3
    public final byte getActivePane()
    {
        // Zero is also the result for a null or unknown name. The match is case sensitive, so
        // "topleft" yields 0, the same code as "bottomRight".
        byte activePane = 0;
        if (null != this.activePaneValue)
        {
            if (this.activePaneValue.equals("bottomLeft"))
            {
                activePane = 2;
            }
            else if (this.activePaneValue.equals("bottomRight"))
            {
                activePane = 0;
            }
            else if (this.activePaneValue.equals("topLeft"))
            {
                activePane = 3;
            }
            else if (this.activePaneValue.equals("topRight"))
            {
                activePane = 1;
            }
        }
        return activePane;
    }

    /**
     * Any code other than 0 to 3, such as 4, leaves the current name unchanged. A round trip
     * works, so setActivePane(3) followed by getActivePane() returns 3.
     */
    public final void setActivePane(byte activePane)
    {
        if (2 == activePane)
        {
            this.activePaneValue = "bottomLeft";
        }
        else if (0 == activePane)
        {
            this.activePaneValue = "bottomRight";
        }
        else if (3 == activePane)
        {
            this.activePaneValue = "topLeft";
        }
        else if (1 == activePane)
        {
            this.activePaneValue = "topRight";
        }
    }

}

package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * A set of convenience methods for creating edge Rectangles.
 */
public final class BorderRects
{
    /**
     * Offset for the x axis. The rect can be drawn symmetrically by having an offset value.
     */
    private static int offsetX;
    /**
     * Offset for the y axis. These values can change.
     */
    private static int offsetY;
    /**
     * Size of the handles of the rectangles.
     */
    private static int handleSize;
    /**
     * The left edge of an axis.
     */
    private static int leftEdge;
    /**
     * The top edge of an axis.
     */
    private static int topEdge;

    static
    {
        // Defaults in pixels. With 30 and 30, leftEdge and topEdge are 30 - 15 = 15.
        handleSize = 30;
        offsetX = 30;
        offsetY = 30;
        // The above can change, so the extreme edges are recomputed from them
        leftEdge = offsetX - handleSize / 2;
        topEdge = offsetY - handleSize / 2;
    }

    /**
     * Creates an instance, using smaller sizes on medium-density screens.
     */
    public BorderRects(View v)
    {
        // Gets the screen DPI.
        int densityDpi = v.getResources().getDisplayMetrics().densityDpi;
        // These change with the screen density. See above.
        if (densityDpi == 160)
        {
            handleSize = 20;
            offsetX = 20;
            offsetY = 20;
            // These change, so we update them, too.
            leftEdge = offsetX - handleSize / 2;
            topEdge = offsetY - handleSize / 2;
        }
    }

    /**
     * Retrieves the top edge handle.
     * 
     * @param width the width of the control
     * @return Rectangle for the top edge handle
     */
    public final Rect topEdgeRect(int width)
    {
        // A strip handleSize tall, centered on offsetY. With width 200 and the defaults it is
        // Rect(15, 15, 185, 45).
        return new Rect(leftEdge, offsetY - handleSize / 2, rightOffset(width), offsetY + handleSize / 2);
    }

    /**
     * Retrieves the bottom edge handle.
     * 
     * @param height the height of the control.
     * @param width the width of the control
     * @return Rectangle for the bottom edge handle
     */
    public final Rect bottomEdgeRect(int height, int width)
    {
        // Mirrors the top edge from the bottom. With height 100 it spans y 55 to 85.
        return new Rect(leftEdge, height - offsetY - handleSize / 2, rightOffset(width), height - offsetY + handleSize / 2);
    }

    /**
     * Retrieves the horizontal middle rectangle.
     * 
     * @param height the height of the control.
     * @param width the width of the control
     * @return the horizontal middle Rect
     */
    public final Rect middleRect(int height, int width)
    {
        // Centered on half the height. With height 100 it spans y 35 to 65.
        return new Rect(leftEdge, height / 2 - handleSize / 2, rightOffset(width), height / 2 + handleSize / 2);
    }

    /**
     * Retrieves the left edge handle.
     * 
     * @param height the height of the control
     * @return Rectangle for the left edge handle
     */
    public final Rect leftEdgeRect(int height)
    {
        return new Rect(offsetX - handleSize / 2, topEdge, offsetX + handleSize / 2, bottomOffset(height));
    }

    /**
     * Retrieves the right edge handle.
     * 
     * @param height the height of the control
     * @param width the width of the control
     * @return Rectangle for the right edge handle
     */
    public final Rect rightEdgeRect(int height, int width)
    {
        // Mirrors the left edge from the right. With width 200 it spans x 155 to 185.
        return new Rect(width - offsetX - handleSize / 2, topEdge, width - offsetX + handleSize / 2, bottomOffset(height));
    }

    /**
     * Retrieves the vertical middle rectangle.
     * 
     * @param height the height of the control.
     * @param width the width of the control
     * @return the vertical middle Rect
     */
    public final Rect bottomCenterRect(int height, int width)
    {
        return new Rect(width / 2 - handleSize / 2, topEdge, width / 2 + handleSize / 2, bottomOffset(height));
    }

    /**
     * Computes the offset for the right side axis.
     * 
     * @param width the max width
     * @return rightOffset the value to the right of the grid
     */
    private static int rightOffset(int width)
    {
        // Ends half a handle past the right axis at width - offsetX, the same margin leftEdge
        // leaves on the left.
        return width - offsetX + handleSize / 2;
    }

    /**
     * Computes the offset for the bottom side axis.
     * 
     * @param height the max height
     * @return bottomOffset the value to the bottom of the grid
     */
    private static int bottomOffset(int height)
    {
        return height - offsetY + handleSize / 2;
    }

    /**
     * Returns the size of the handles.
     * 
     * @return the handleSize
     */
    public static int getHandleSize()
    {
        return handleSize;
    }
}

package com.qo.android.quicksheet;

import android.graphics.Rect;

/**
 * Receives requests to redraw a region of the sheet.
 *
 */
public interface RedrawListener
{
    /**
     * Repaint a region of the sheet onscreen
     *
     * @param pictureRect the region to repaint
     */
    void onRedraw(Rect pictureRect);
}

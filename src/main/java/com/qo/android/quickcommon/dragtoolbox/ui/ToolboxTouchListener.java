/*
 * Closes the drawer when touch dismissal is on, the drawer is open, and a touch on the toolbox
 * lands above the drawer's expanded area.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import android.view.MotionEvent;
import android.view.View;

final class ToolboxTouchListener implements View.OnTouchListener
{
    private BaseDragToolbox toolbox;

    /**
     * 
     * @param toolbox BaseDragToolbox.
     */
    ToolboxTouchListener(final BaseDragToolbox toolbox)
    {
        this.toolbox = toolbox;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        final boolean shouldClose = toolbox.touchDismissEnabled && toolbox.dragToolboxView.isOpened();

        if (shouldClose)
        {
            final boolean belowContent = toolbox.dragToolboxView.isTouchBelowContent(event);
            if (!belowContent)
            {
                toolbox.close();
            }
        }

        // Returning false leaves the event unconsumed, so the toolbox's normal touch handling
        // still runs.
        return false; // The touch event is not consumed here.
    }
}

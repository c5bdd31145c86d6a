package com.qo.android.quickcommon.dragtoolbox.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the view it is attached to; the drawer argument is not used.
 */
final class ConsumeTouchListener implements View.OnTouchListener
{
    /**
     * 
     * @param slidingDrawer Sliding Drawer.
     */
    @SuppressWarnings("unused")
    ConsumeTouchListener(final DragToolboxView slidingDrawer)
    {
        // Empty.
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        return true; // The touch event is always consumed here.
    }
}

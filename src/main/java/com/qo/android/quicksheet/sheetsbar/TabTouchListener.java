/*
 * Feeds each touch on the active tab to the bar's double-tap detector. An up event the detector
 * does not consume resets drag state. Returning false lets click and long-click handling still
 * run.
 */
package com.qo.android.quicksheet.sheetsbar;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener implements View.OnTouchListener
{
    private SheetsBarView sheetsBar;

    TabTouchListener(SheetsBarView sheetsBarController)
    {
        super();
        this.sheetsBar = sheetsBarController;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (!sheetsBar.gestureDetector.onTouchEvent(event))
        {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            {
                // clean
                sheetsBar.reset();
            }
        }
        return false;
    }
}

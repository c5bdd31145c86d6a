package com.qo.android.quickcommon.ui;

import android.view.View;

import java.util.Timer;

/**
 * Listener for long click event on the decrement button. It just schedules repetitive call of long pressed item. When the button is released,
 * the task is stopped.
 */
final class WidgetDecrementLongClickListener implements View.OnLongClickListener
{
    final QOAdjustmentWidget widget;
    
    
    WidgetDecrementLongClickListener(QOAdjustmentWidget widget)
    {
        this.widget = widget;
    }
    
    
    public boolean onLongClick(View v)
    {
        // clear any old timer task
        if (widget.repeatTimer != null)
        {
            widget.repeatTimer.cancel();
            widget.repeatTimer.purge();
        }
        if (widget.listener != null)
        {
            // the listener is not notified of the start of the adjustment
            AdjustmentListener listener = widget.listener;
        }
        // A cancelled Timer cannot be reused, so each long press gets a new one. The first tick
        // comes after repeatDelay.
        widget.repeatTimer = new Timer();
        widget.repeatTimer.schedule(new WidgetDecrementRepeatTask(this), widget.repeatDelay, widget.repeatDelay);
        // Returning true consumes the long press, so no click fires on release.
        return true;
    }
}

package com.qo.android.quickcommon.ui;

import java.util.TimerTask;

/**
 * TimerTask that handles the logic of decreasing the value and periodically calling the listeners onDecrement methods.
 */
final class WidgetDecrementRepeatTask extends TimerTask
{
    final WidgetDecrementLongClickListener longClickListener;
    
    
    WidgetDecrementRepeatTask(WidgetDecrementLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }
    
    
    /**
     * Runs on the Timer thread, not the UI thread. Listener calls are posted to leftButton so they
     * reach the UI thread.
     */
    public void run()
    {
        if (longClickListener.widget.leftButton.isEnabled() && (longClickListener.widget.leftButton.isPressed()))
        {
            longClickListener.widget.setValue(longClickListener.widget.value - longClickListener.widget.step);
            longClickListener.widget.leftButton.post(new WidgetDecrementRepeatNotifier(this, longClickListener.widget.value));
        }
        else
        {
            // user has finished the decrement part needed so clear the timer and post a task to end the adjustment
            longClickListener.widget.repeatTimer.cancel();
            // This is the last tick of the cancelled timer, so the end runnable is posted once.
            longClickListener.widget.leftButton.post(new WidgetDecrementRepeatEndRunnable(this));
        }
    }
    
    
}

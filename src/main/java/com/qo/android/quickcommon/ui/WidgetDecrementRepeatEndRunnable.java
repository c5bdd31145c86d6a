package com.qo.android.quickcommon.ui;

/**
 * Posted when the repeated decrement has ended. The listener is not notified of the end of the adjustment.
 */
final class WidgetDecrementRepeatEndRunnable implements Runnable
{
    private WidgetDecrementRepeatTask repeatTask;
    
    
    WidgetDecrementRepeatEndRunnable(WidgetDecrementRepeatTask repeatTask)
    {
        this.repeatTask = repeatTask;
    }
    
    
    /**
     * Runs on the UI thread once the repeat timer has been cancelled by its final tick.
     */
    public void run()
    {
        if (repeatTask.longClickListener.widget.listener != null)
        {
            AdjustmentListener listener = repeatTask.longClickListener.widget.listener;
        }
    }
    
}

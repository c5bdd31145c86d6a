package com.qo.android.quickcommon.ui;

/**
 * Simple runnable that just notifies the attached listener of a periodic decrease event when the value hasn't changed in the meantime. If this
 * condition is not met it means someone else has updated the value and it had another runnable posted, so this one does nothing.
 */
final class WidgetDecrementRepeatNotifier implements Runnable
{
    private WidgetDecrementRepeatTask repeatTask;
    private double value;
    
    
    WidgetDecrementRepeatNotifier(WidgetDecrementRepeatTask repeatTask, double value)
    {
        this.repeatTask = repeatTask;
        this.value = value;
    }
    
    
    public void run()
    {
        // Skipped when a later tick or click changed the value before this ran, so stale values
        // never reach the listener.
        if ((repeatTask.longClickListener.widget.listener != null) && (value == repeatTask.longClickListener.widget.value))
        {
            repeatTask.longClickListener.widget.listener.onDecrement(repeatTask.longClickListener.widget.value);
        }
    }
}

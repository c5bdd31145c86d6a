package com.qo.android.quickcommon.ui;

/**
 * Simple runnable that just notifies the attached listener of a periodic increase event when the value hasn't changed in the meantime. If this
 * condition is not met it means someone else has updated the value and it had another runnable posted, so this one does nothing.
 */
final class IncrementRepeatNotifier implements Runnable
{
    private IncrementRepeatTask repeatTask;
    private double value;
    
    
    IncrementRepeatNotifier(IncrementRepeatTask repeatTask, double value)
    {
        this.repeatTask = repeatTask;
        this.value = value;
    }
    
    
    @Override
    public void run()
    {
        // Skipped when a later tick or click changed the value before this ran, so stale values
        // never reach the listener.
        if ((repeatTask.longClickListener.adjustment.listener != null) && (value == repeatTask.longClickListener.adjustment.value))
        {
            repeatTask.longClickListener.adjustment.listener.onIncrement(repeatTask.longClickListener.adjustment.value);
        }
    }
}

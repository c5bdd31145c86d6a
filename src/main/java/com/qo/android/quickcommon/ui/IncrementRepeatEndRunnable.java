package com.qo.android.quickcommon.ui;

/**
 * Simply invokes the end adjustment of the listener. This runnable can be used as a listener notification or alone when an adjustment gesture
 * did not result in any call to any of the onIncrement/onDecrement methods.
 */
final class IncrementRepeatEndRunnable implements Runnable
{
    private IncrementRepeatTask repeatTask;
    
    
    IncrementRepeatEndRunnable(IncrementRepeatTask repeatTask)
    {
        this.repeatTask = repeatTask;
    }
    
    
    @Override
    public void run()
    {
        // Runs on the UI thread after the repeat timer is cancelled and closes the onAdjustStart
        // sent by the long click.
        if (repeatTask.longClickListener.adjustment.listener != null)
        {
            repeatTask.longClickListener.adjustment.listener.onAdjustEnd();
        }
    }
    
}

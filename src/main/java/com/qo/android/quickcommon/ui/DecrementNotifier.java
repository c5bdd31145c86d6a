package com.qo.android.quickcommon.ui;

/**
 * Simple runnable that just notifies the attached listener of a click event when the value hasn't changed in the meantime. If this condition is
 * not met it means someone else has updated the value and it had another runnable posted, so this one does nothing.
 */
final class DecrementNotifier implements Runnable
{
    private DecrementClickListener clickListener;
    private double value;
    
    
    DecrementNotifier(DecrementClickListener clickListener, double value)
    {
        this.clickListener = clickListener;
        this.value = value;
    }
    
    
    @Override
    public void run()
    {
        // The snapshot is read from the same field, so equality fails only if setValue ran again
        // with a different result before this post.
        if ((clickListener.adjustment.listener != null) && (value == clickListener.adjustment.value))
        {
            clickListener.adjustment.listener.onDecrement(clickListener.adjustment.value);
        }
    }
}

package com.qo.android.quickcommon.ui;

/**
 * Simple runnable that just notifies the attached listener of a click event when the value hasn't changed in the meantime. If this condition is
 * not met it means someone else has updated the value and it had another runnable posted, so this one does nothing.
 */
final class WidgetDecrementNotifier implements Runnable
{
    private WidgetDecrementClickListener clickListener;
    private double value;
    
    
    WidgetDecrementNotifier(WidgetDecrementClickListener clickListener, double value)
    {
        this.clickListener = clickListener;
        this.value = value;
    }
    
    
    public void run()
    {
        // The snapshot is read from the same field, so equality fails only if setValue ran again
        // with a different result.
        if ((clickListener.widget.listener != null) && (value == clickListener.widget.value))
        {
            clickListener.widget.listener.onDecrement(clickListener.widget.value);
        }
    }
    
}

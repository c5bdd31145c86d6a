package com.qo.android.quickcommon.ui;

import android.view.View;

/**
 * Click listener for the button that decrements the values. It just decrements the value of the {@link AdjustmentControl} and posts runnable
 * that notifies the listener of the new value.
 */
final class DecrementClickListener implements View.OnClickListener
{
    final AdjustmentControl adjustment;
    
    
    DecrementClickListener(AdjustmentControl adjustment)
    {
        this.adjustment = adjustment;
    }
    
    
    @Override
    public void onClick(View v)
    {
        adjustment.setValue(adjustment.value - adjustment.step);
        // The notification carries the value just set. The notifier drops it if the value changes
        // again before it runs.
        adjustment.decreaseButton.post(new DecrementNotifier(this, adjustment.value));
    }
}

package com.qo.android.quickcommon.ui;

import android.view.View;

/**
 * Click listener for the button that increments the values. It just increments the value of the {@link AdjustmentControl} and posts runnable
 * that notifies the listener of the new value.
 */
final class IncrementClickListener2 implements View.OnClickListener
{
    final AdjustmentControl adjustment;
    
    
    IncrementClickListener2(AdjustmentControl adjustment)
    {
        this.adjustment = adjustment;
    }
    
    
    @Override
    public void onClick(View v)
    {
        adjustment.setValue(adjustment.value + adjustment.step);
        // The notification carries the value just set. The notifier drops it if the value changes
        // again before it runs.
        adjustment.increaseButton.post(new IncrementNotifier(this, adjustment.value));
    }
}

package com.qo.android.quickcommon.ui;

import android.view.View;

/**
 * Click listener for the button that decrements the values. It just decrements the value of the {@link QOAdjustmentWidget} and posts runnable
 * that notifies the listener of the new value.
 */
final class WidgetDecrementClickListener implements View.OnClickListener
{
    final QOAdjustmentWidget widget;
    
    
    WidgetDecrementClickListener(QOAdjustmentWidget widget)
    {
        this.widget = widget;
    }
    
    
    public void onClick(View v)
    {
        widget.setValue(widget.value - widget.step);
        // The notification carries the value just set. The notifier drops it if the value changes
        // again before it runs.
        widget.leftButton.post(new WidgetDecrementNotifier(this, widget.value));
    }
}

package com.qo.android.quickcommon.ui;

/**
 * Clears the value text of the adjustment control.
 */
final class TextClearRunnable implements Runnable
{
    private AdjustmentControl adjustment;
    
    
    TextClearRunnable(AdjustmentControl adjustment)
    {
        this.adjustment = adjustment;
    }
    
    
    @Override
    public void run()
    {
        // The stored value is kept, so a later refreshDisplay(false) shows it again.
        adjustment.valueText.setText("");
    }
    
}

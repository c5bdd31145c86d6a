package com.qo.android.quickcommon.ui;

/**
 * Simple runnable that just formats and puts the given value to the attached text view. The runnable will not do anything if the value has
 * been further changed from the time it was scheduled for execution.
 */
final class ValueTextUpdater implements Runnable
{
    private AdjustmentControl adjustment;
    private double value;
    
    
    ValueTextUpdater(AdjustmentControl adjustment, double value)
    {
        this.adjustment = adjustment;
        this.value = value;
    }
    
    
    @Override
    public void run()
    {
        // Only the newest value is rendered. Earlier posts that find the field changed do nothing.
        if (value == adjustment.value)
        {
            String valueText;
            if (adjustment.valueFormat != null)
            {
                valueText = String.format(adjustment.valueFormat, adjustment.value);
            }
            else
            {
                // Until setRangeAndStep sets a format, the plain double text is shown, for example
                // "2.0".
                valueText = new StringBuilder(24).append(adjustment.value).toString();
            }
            
            adjustment.valueText.setText(valueText);
            // The description string resource receives the formatted text as its argument.
            adjustment.valueText.setContentDescription(adjustment.valueText.getResources().getString(adjustment.descriptionResId, valueText));
        }
    }
}

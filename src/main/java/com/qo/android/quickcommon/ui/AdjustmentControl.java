package com.qo.android.quickcommon.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Timer;

/**
 * Drives a numeric value with a pair of decrease and increase buttons, keeps it within [min, max]
 * and shows it in a text view.
 */
public final class AdjustmentControl
{
    TextView valueText;
    View decreaseButton;
    View increaseButton;
    int descriptionResId;
    
    AdjustmentListener listener;
    
    long repeatInterval = 200;
    Timer repeatTimer;
    
    String valueFormat;
    
    /**
     * volatile because repeat timer threads write the value through setValue while the UI thread
     * reads it.
     */
    volatile double value = 0d;
    private double minValue = 0d;
    private double maxValue = 10d;
    double step = 1d;
    
    
    public AdjustmentControl(View decreaseButton, View increaseButton, TextView valueText, int descriptionResId)
    {
        this.increaseButton = increaseButton;
        this.decreaseButton = decreaseButton;
        this.valueText = valueText;
        this.descriptionResId = descriptionResId;
        
        this.decreaseButton.setOnClickListener(new DecrementClickListener(this));
        this.decreaseButton.setOnLongClickListener(new DecrementLongClickListener(this));
        this.increaseButton.setOnClickListener(new IncrementClickListener2(this));
        this.increaseButton.setOnLongClickListener(new IncrementLongClickListener2(this));
    }
    
    
    public double getValue()
    {
        return value;
    }
    
    
    /**
     * Clamps to [minValue, maxValue]. The text update is posted because timer threads also call
     * this method.
     */
    public void setValue(double value)
    {
        // cap boundaries
        if (value < minValue)
        {
            value = minValue;
        }
        if (value > maxValue)
        {
            value = maxValue;
        }
        
        this.value = value;
        valueText.post(new ValueTextUpdater(this, this.value));
    }
    
    
    public void setListener(AdjustmentListener listener)
    {
        this.listener = listener;
    }
    
    
    /**
     * Sets the delay between the adjustment listener notifications when the button is long pressed. The given interval is currently ignored
     * and a fixed delay of 10 milliseconds is used.
     * 
     * @param interval
     *            - Interval in milliseconds.
     */
    public void setRepeatInterval(long interval)
    {
        this.repeatInterval = 10;
    }
    
    
    public void refreshDisplay(boolean isDisplayDefaultEmptyValue)
    {
        if (isDisplayDefaultEmptyValue)
        {
            valueText.post(new TextClearRunnable(this));
        }
        else
        {
            // Re-clamps the current value and reposts its formatted text.
            setValue(value);
        }
    }
    
    
    public void setRangeAndStep(double min, double max, double step)
    {
        // An inverted range is ignored and the previous bounds stay.
        if (min <= max)
        {
            minValue = min;
            maxValue = max;
        }
        // A step is only taken when it is smaller than the range; otherwise the previous step
        // stays.
        if (Math.abs(step) < max - min)
        {
            this.step = step;
        }
        if (value < minValue)
        {
            value = minValue;
        }
        if (value > maxValue)
        {
            value = maxValue;
        }
        
        // TODO use log(step) to determine number of decimal digits
        // calculate number of digits after the decimal separator
        int nDigits = -1;
        // Counts the decimals needed to show the step exactly. For step 0.25 the loop gets 0.25
        // and 2.5 before 25 equals the whole number 25, so nDigits is 2 and the format is "%.2f".
        while ((this.step * Math.pow(10, ++nDigits)) != Math.rint(this.step * Math.pow(10, nDigits)))
        {
            // just continue incrementing the number of digits
        }
        valueFormat = new StringBuilder(14).append("%.").append(nDigits).append("f").toString();
    }
}

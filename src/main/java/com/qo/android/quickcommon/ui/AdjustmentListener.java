package com.qo.android.quickcommon.ui;

/**
 * The interface to be implemented by any adjustment control user in order to be notified about value change which happens on the increment and
 * decrement buttons.
 * <p>
 * A click on one of the buttons results in a single call to onIncrement/onDecrement. A long press on one of the buttons results in the
 * following sequence of events:
 * <ul>
 * <li>The user will receive a call to onAdjustStart.</li>
 * <li>The user will receive calls to onIncrement/onDecrement any time a change of the increment/decrement value button happens.</li>
 * <li>The user will receive call to onAdjustEnd when the adjustment is finished.
 * </ul>
 */
public interface AdjustmentListener
{
    /**
     * At the start of adjustment of the value.
     */
    public void onAdjustStart();
    
    
    /**
     * Whenever a decrement of the value happens through the defined widget.
     * 
     * @param newValue
     *            new value after the decrement has taken place
     */
    public void onDecrement(double newValue);
    
    
    /**
     * Whenever an increment of the value happens through the defined widget.
     * 
     * @param newValue
     *            new value after the increment has taken place
     */
    public void onIncrement(double newValue);
    
    
    /**
     * At the end of adjustment of the value.
     */
    public void onAdjustEnd();
}

package com.qo.android.am.pdflib.app;

/**
 * The callback to be invoked when a numeric value is selected
 */
public interface ValueListener
{
    /**
     * The selected value
     * 
     * @param value
     *            The selected number
     */
    void onValueSelected(int value);
}

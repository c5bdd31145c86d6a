/*
 * Callback that CurrencyLocales calls after its symbol preload has finished.
 */
package com.qo.android.quicksheet.utils;

public interface PreloadListener
{
    public void onReady();
}

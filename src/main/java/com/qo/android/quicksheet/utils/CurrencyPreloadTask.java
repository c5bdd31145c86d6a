/*
 * Runs CurrencyLocales.preload's work in the background: it warms both symbol caches for the
 * filtered locales, then marks the preload done and notifies the queued listeners.
 */
package com.qo.android.quicksheet.utils;

import com.qo.android.AsyncTask;

import java.util.Locale;

/**
 * Loads currencies in the background. See CurrencyLocales.
 */
final class CurrencyPreloadTask extends AsyncTask
{
    @Override
    protected final Object doInBackground(Object... Args)
    {
        // These lookups mostly hit caches already filled by getLocalesWithCurrency.
        for (final Locale locale : CurrencyLocales.filterExcludedLocales(CurrencyLocales.getLocalesWithCurrency()))
        {
            CurrencyLocales.getCurrencySymbol(locale);
            CurrencyLocales.getInternationalCurrencySymbol(locale);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Set before notifying, so a listener that calls preload gets onReady at once instead of
        // being queued.
        CurrencyLocales.preloaded = true;
        for (final PreloadListener listener : CurrencyLocales.pendingListeners)
        {
            listener.onReady();
        }
        CurrencyLocales.pendingListeners.clear();
    }
}

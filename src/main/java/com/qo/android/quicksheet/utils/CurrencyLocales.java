/*
 * Looks up and caches currency symbols per Locale, and runs a single background preload of those
 * caches for locales with a real currency. getCurrencySymbol and getInternationalCurrencySymbol
 * read DecimalFormatSymbols once per locale, adjust a few values and keep the results in
 * concurrent maps shared by all callers. getLocalesWithCurrency walks every available locale,
 * which fills both caches as a side effect, and drops the omitted locales and those reporting a
 * placeholder symbol. filterExcludedLocales then removes a second fixed set. preload starts
 * CurrencyPreloadTask at most once and queues listeners, which the task notifies and clears after
 * it sets preloaded.
 */
package com.qo.android.quicksheet.utils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public final class CurrencyLocales
{
    /**
     * These two locales get fixed symbols in getCurrencySymbol, applied after the prefix
     * replacements so they win over them.
     */
    private static final Locale germanSwissLocale = org.apache.poi.a.a.c(0x0807);
    private static final Locale frenchSwissLocale = org.apache.poi.a.a.c(0x100c);

    /**
     * Holds the adjusted symbol from getCurrencySymbol, not the raw DecimalFormatSymbols value
     * when an adjustment applied; a null locale key makes get throw NullPointerException.
     */
    private static ConcurrentHashMap<Locale, String> symbolCache = new ConcurrentHashMap<Locale, String>();

    private static ConcurrentHashMap<Locale, String> internationalSymbolCache = new ConcurrentHashMap<Locale, String>();

    /**
     * Skipped by getLocalesWithCurrency before any lookup. The Locale constructor lowercases the
     * language and uppercases the country, so "be" here matches the platform's "BE"; the POSIX
     * entry matches only a locale with that variant.
     */
    private static HashSet<Locale> omittedCurrencyLocales = new HashSet<Locale>();

    static
    {
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("de", "be"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "be"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "bw"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "mh"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "mt"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "na"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "pk"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "us", "POSIX"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "vi"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("en", "in"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("es", "us"));
        CurrencyLocales.omittedCurrencyLocales.add(new Locale("ru", "ua"));
    }

    /**
     * Removed only by filterExcludedLocales, after getLocalesWithCurrency has already cached their
     * symbols.
     */
    private static HashSet<Locale> excludedLocales = new HashSet<Locale>();

    static
    {
        CurrencyLocales.excludedLocales.add(new Locale("nb", "no"));
        CurrencyLocales.excludedLocales.add(new Locale("tr", "tr"));
    }

    /**
     * Returns, in Locale.getAvailableLocales order, each locale that is not omitted and whose
     * symbols are real; addLocale is true for a locale to drop, so only locales where it stays
     * false are kept.
     */
    public static LinkedList<Locale> getLocalesWithCurrency()
    {
        final LinkedList<Locale> localesToPreload = new LinkedList<Locale>();
        for (final Locale locale : Locale.getAvailableLocales())
        {
            boolean addLocale = CurrencyLocales.omittedCurrencyLocales.contains(locale);
            if (!addLocale)
            {
                // These lookups fill both caches, so walking the locales here already does most of
                // the preload work.
                final String currencySymbol = CurrencyLocales.getCurrencySymbol(locale);
                final String internationalCurrencySymbol = CurrencyLocales.getInternationalCurrencySymbol(locale);
                // A locale is dropped when either symbol is "XXX" or its local symbol is exactly
                // the escaped sign tested below; e.g. a locale whose international code is "XXX"
                // never reaches the list.
                addLocale = CurrencyLocales.XXX.equals(currencySymbol) || CurrencyLocales.XXX.equals(internationalCurrencySymbol)
                        || currencySymbol.equals("\u00A4");
            }
            if (!addLocale)
            {
                localesToPreload.add(locale);
            }
        }
        return localesToPreload;
    }

    /**
     * Copies into a new list in the same order; the input list is left unchanged.
     */
    public static List<Locale> filterExcludedLocales(List<Locale> originalLocales)
    {
        List<Locale> filteredList = new LinkedList<Locale>();
        for (Locale locale : originalLocales)
        {

            if (!CurrencyLocales.excludedLocales.contains(locale))
            {
                filteredList.add(locale);
            }
        }
        return filteredList;
    }

    /**
     * Set once and never reset, so at most one CurrencyPreloadTask is started while this class is
     * loaded.
     */
    private static boolean preloadStarted = false;

    /**
     * Package-private so CurrencyPreloadTask can set it when its work ends; once true, preload
     * calls the listener right away.
     */
    static boolean preloaded = false;

    static List<PreloadListener> pendingListeners = new ArrayList<PreloadListener>();

    /**
     * A null listener only starts the preload. Listeners passed before the task finishes are
     * queued, including on later calls while the task runs, and each is notified once.
     */
    public static void preload(final PreloadListener listener)
    {
        if (CurrencyLocales.preloaded)
        {
            if (listener != null)
            {
                listener.onReady();
            }
        }
        else
        {

            if (listener != null)
            {
                CurrencyLocales.pendingListeners.add(listener);
            }

            if (!CurrencyLocales.preloadStarted)
            {
                CurrencyLocales.preloadStarted = true;
                new CurrencyPreloadTask().execute(new Void[0]);
            }
        }
    }

    /**
     * Code that getLocalesWithCurrency treats as meaning the locale has no usable currency.
     */
    private static final String XXX = "XXX";

    public static String getCurrencySymbol(final Locale locale)
    {

        String currencySymbol = CurrencyLocales.symbolCache.get(locale);
        if (currencySymbol == null)
        {
            // Computed only on a cache miss; the adjusted value below is what gets cached and
            // returned.
            currencySymbol = new DecimalFormatSymbols(locale).getCurrencySymbol();

            String symbol = currencySymbol;
            // Replace some currency symbols and use fixed symbols for the Swiss locales
            if (currencySymbol.startsWith(org.apache.poi.ssf.util.StringConstants.rubleAbbreviation))
            {
                symbol = "\u0440.";
            }
            else if (currencySymbol.startsWith("\uFFE6"))
            {
                symbol = "\u20A9";
            }

            if (locale.equals(CurrencyLocales.germanSwissLocale))
            {
                symbol = "CHF";
            }
            else if (locale.equals(CurrencyLocales.frenchSwissLocale))
            {
                symbol = "SFr.";
            }

            CurrencyLocales.symbolCache.put(locale, symbol);
            currencySymbol = symbol;
        }

        return currencySymbol;
    }

    /**
     * "RUB" becomes "RUR" and "TRY" becomes "TRL"; any other code, such as "EUR", passes through
     * unchanged before being cached.
     */
    public static String getInternationalCurrencySymbol(final Locale locale)
    {
        String internationalCurrencySymbol = CurrencyLocales.internationalSymbolCache.get(locale);
        if (internationalCurrencySymbol == null)
        {
            internationalCurrencySymbol = new DecimalFormatSymbols(locale).getInternationalCurrencySymbol();
            internationalCurrencySymbol = internationalCurrencySymbol.equals("RUB") ? "RUR" : internationalCurrencySymbol;
            internationalCurrencySymbol = internationalCurrencySymbol.equals("TRY") ? "TRL" : internationalCurrencySymbol;
            CurrencyLocales.internationalSymbolCache.put(locale, internationalCurrencySymbol);
        }
        return internationalCurrencySymbol;
    }
}

package com.qo.android.quicksheet.dialogs.borders;

import android.content.Context;

import com.qo.android.quicksheet.utils.CurrencyLocales;

import java.util.Locale;

/**
 * Ordering uses the label only. equals is not overridden, so two options with equal labels compare
 * as 0 but are not equal.
 */
public final class CurrencyOption implements Comparable<CurrencyOption>
{
    private final String symbol;
    private final String label;
    private final Locale locale;

    @Override
    public final int compareTo(final CurrencyOption compOp)
    {
        final int result = this.label.compareTo(compOp.label);
        return result;
    }

    private CurrencyOption(final String symbol, final String label, final Locale locale)
    {
        this.symbol = symbol;
        this.label = label;
        this.locale = locale;
    }
    
    /**
     * This creates a currency option in a context-dependent manner. It takes from
     * the context-locale the correct symbol.
     * @param context The activity context
     * @return  the CurrencyOption for the current context
     */
    public static CurrencyOption fromContext(final Context context)
    {
        final Locale en = context.getResources().getConfiguration().locale;
        final Locale curLocale = en;
        String symbol = CurrencyLocales.getCurrencySymbol(curLocale);
        
        // A bare "en" locale with no country gets "$" in place of the looked-up symbol.
        if ("en".equals(curLocale.getLanguage()) && "".equals(curLocale.getCountry()))
        {
            symbol = "$";
        }
        
        // A bare "ru" locale with no country gets a fixed symbol in place of the looked-up one.
        if ("ru".equals(curLocale.getLanguage()) && "".equals(curLocale.getCountry()))
        {
            symbol = "\u0440.";
        }
        
        // The symbol also serves as the label. The stored locale is the default locale, not the
        // context locale, so getFormatIndex follows Locale.getDefault().
        return new CurrencyOption(symbol, symbol, Locale.getDefault());
    }

    /**
     * Creates an Currency option for the specified locale; note the locale can
     * be of any language, not just the default.
     * @param locale the locale of the currency
     * @return   the CurrencyOption for the given locale
     */
    public static CurrencyOption fromLocale(final Locale locale)
    {
        final String localName = locale.getDisplayName();
        final String symbol = CurrencyLocales.getCurrencySymbol(locale).replace("\u20A9" /* won sign */, "\uFFE6" /* fullwidth won sign */);
        
        return new CurrencyOption(symbol, "\u200E"+symbol+"\u200E "+localName /* left-to-right marks around the symbol */, locale);
    }
    
    /**
     * Creates a currency option labelled with the international currency
     * symbol of the specified locale.
     * @param lc the locale of the currency
     * @return   the CurrencyOption for the given locale
     */
    public static CurrencyOption fromLocaleCode(final Locale lc)
    {
        // The international symbol is used as both the symbol and the label.
        final String label = CurrencyLocales.getInternationalCurrencySymbol(lc);
        
        return new CurrencyOption(label, label, lc);
    }
    
    public final String getSymbol()
    {
        return this.symbol;
    }
    
    public final String getLabel()
    {
        return this.label;
    }

    /**
     * Returns -1 when no locale is held. Otherwise the index comes from the locale.
     */
    public final int getFormatIndex()
    {
        int i = -1;
        if (locale != null)
        {
            i = org.apache.poi.a.a.a(locale);
        }
        return i;
    }
}

package com.qo.android.quicksheet.dragtoolbox.control;

import com.qo.android.quicksheet.dialogs.borders.CurrencyOption;

/**
 * Called when currency locale is changed
 */
public interface LocaleSelectionListener
{
    /**
     * Receives the option tapped in the picker list.
     */
    void onLocaleSelected(CurrencyOption selectedLocale);
}

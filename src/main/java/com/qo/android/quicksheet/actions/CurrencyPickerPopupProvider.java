package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

/**
 * Popup provider that hands creation to FormatAction.createCurrencyPickerPopup with the given context; the size
 * listener is not used.
 */
final class CurrencyPickerPopupProvider implements PopupProvider {
    private FormatAction formatAction;

    CurrencyPickerPopupProvider(FormatAction formatAction) {
        this.formatAction = formatAction;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener listener) {
        return formatAction.createCurrencyPickerPopup(context);
    }
}

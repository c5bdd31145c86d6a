/*
 * Popup provider whose popup comes wholly from FormatMenuBuilder.createFontListPopup; it keeps
 * only the owning builder and passes the context through.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;

final class ColorMenuFactory implements PopupProvider {
    private FormatMenuBuilder owner;

    ColorMenuFactory(FormatMenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener resizeJob) {
        return owner.createFontListPopup(context);
    }
}

/*
 * Supplies the border style page of the Format menu. It builds a BorderPickerView whose choices go
 * to a FormatBorderWidthHandler. It also ties a LineSelectionRunnable to the FormatAction, so the
 * picker is synced now and again on each runDismissListeners call until the popup's dismiss
 * listener drops it.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.google.android.apps.docs.editors.menu.PopupAnchor;
import com.google.android.apps.docs.editors.menu.PopupProvider;
import com.google.android.apps.docs.editors.menu.PopupSizeListener;
import com.qo.android.quicksheet.dragtoolbox.border.picker.BorderPickerView;

final class BorderStylePickerItemFactory implements PopupProvider {
    private FormatAction formatAction;

    BorderStylePickerItemFactory(FormatAction formatAction) {
        this.formatAction = formatAction;
    }

    @Override
    public final PopupAnchor createPopup(Context context, PopupSizeListener sizingListener) {
        BorderPickerView picker = new BorderPickerView(context);
        picker.setListener(new FormatBorderWidthHandler(this.formatAction));

        final Runnable applyAction = new LineSelectionRunnable(this.formatAction, picker);
        applyAction.run();
        this.formatAction.addDismissListener(applyAction);

        return new PopupAnchor(picker.getListView(), this.formatAction.createDismissListener(applyAction));
    }
}

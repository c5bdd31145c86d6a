/*
 * Popup backed by a title-less Dialog that shows the view kept in FxBuilderPopup. show and dismiss
 * act only when the showing flag allows it, so calling either one twice has no further effect.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class FxBuilderDialog extends FxBuilderPopup {
    private final Dialog dialog;

    public FxBuilderDialog(Context context, View customView, DialogInterface.OnKeyListener onKeyListener) {
        setContext(context);
        super.setView(customView);
        this.dialog = new Dialog(context);
        // 1 is Window.FEATURE_NO_TITLE; window features must be requested before setContentView,
        // so these calls must stay in this order.
        this.dialog.getWindow().requestFeature(1);
        // Uses the view field filled by super.setView on the line above, so that call must come
        // first.
        this.dialog.setContentView(this.view);
        this.dialog.setOnKeyListener(onKeyListener);
    }

    public final void show() {
        // A second show while already showing is ignored, and the flag is set only after the
        // dialog has actually been shown.
        if (!isShowing() && this.dialog != null) {
            this.dialog.show();
            this.showing = true;
        }
    }

    /**
     * Only delegates to the base class, which ignores the new view while the popup is showing, so
     * the dialog keeps the view it was given at construction.
     */
    public final void setView(View view) {
        super.setView(view);
    }

    public final void dismiss() {
        if (isShowing() && this.dialog != null) {
            this.dialog.dismiss();
            this.showing = false;
        }
    }
}

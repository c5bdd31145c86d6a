/*
 * On popup dismissal, removes the given callback from the owner's pendingActions, so that
 * collection no longer holds it once the popup has closed.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private FormatMenuBuilder owner;
    private Runnable dismissCallback;

    PopupDismissListener(FormatMenuBuilder owner, Runnable dismissCallback) {
        this.owner = owner;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public final void onDismiss() {
        owner.pendingActions.remove(dismissCallback);
    }
}

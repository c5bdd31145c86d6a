/*
 * Deferred hide step posted by scheduleHide: it sets the toolbox to GONE and then calls each
 * registered hide listener in the order they were added.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.view.View;

final class HideToolboxRunnable implements Runnable {
    private BaseTabletToolbox toolbox;

    HideToolboxRunnable(final BaseTabletToolbox toolbox) {
        this.toolbox = toolbox;
    }

    @Override
    public final void run() {
        toolbox.setVisibility(View.GONE);
        for (final OnToolboxHiddenListener listener : toolbox.hideListeners) {
            listener.onHidden();
        }
    }
}

/*
 * Runnable that binds the owner's textState into the font format tab, reading the state when run
 * rather than when the runnable is made.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickword.ui.FontFormatTab;

final class QuickwordMenuRunnable implements Runnable {
    private QuickwordMenuFactory parent;
    private FontFormatTab toolbar;

    QuickwordMenuRunnable(QuickwordMenuFactory quickwordMenuFactory, FontFormatTab fontFormatTab) {
        this.parent = quickwordMenuFactory;
        this.toolbar = fontFormatTab;
    }

    @Override
    public final void run() {
        toolbar.bindProperties(parent.owner.textState);
    }
}

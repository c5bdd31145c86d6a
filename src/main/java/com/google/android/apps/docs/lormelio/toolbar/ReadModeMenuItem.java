/*
 * Save action whose click saves the document directly. getSaveDelegate returns this object, so
 * SaveAction's delegate is this run, which calls quickword.saveDocument.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.common.base.Preconditions;
import com.qo.android.quickword.Quickword;

public final class ReadModeMenuItem extends SaveAction {
    private final Quickword quickword;

    public ReadModeMenuItem(Quickword quickword) {
        super(quickword);
        // Null-checked because run dereferences quickword without a guard.
        this.quickword = Preconditions.checkNotNull(quickword);
    }

    @Override
    public final void run() {
        this.quickword.saveDocument();
    }

    @Override
    protected final ClickAction getSaveDelegate() {
        return this;
    }
}

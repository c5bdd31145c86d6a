/*
 * Save action for a Quickpoint presentation. run saves the document and then refreshes its
 * thumbnail, and getSaveDelegate returns this object itself as the ClickAction delegate.
 */
package com.google.android.apps.docs.lormelio.presentation;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.common.base.Preconditions;
import com.qo.android.quickpoint.Quickpoint;

/**
 * Menu option responsible for saving the document
 */
public final class PresentationMenuHandler extends SaveAction {
    private Quickpoint presentation;

    /**
     * Build the save action
     */
    public PresentationMenuHandler(Quickpoint presentation) {
        super(presentation);
        this.presentation = Preconditions.checkNotNull(presentation);
    }

    @Override
    public final void run() {
        presentation.saveDocument();
        // Comes after saveDocument returns, so the thumbnail is regenerated only once the save
        // call has finished.
        presentation.updateDocumentThumbnail();
    }

    @Override
    protected final ClickAction getSaveDelegate() {
        return this;
    }
}

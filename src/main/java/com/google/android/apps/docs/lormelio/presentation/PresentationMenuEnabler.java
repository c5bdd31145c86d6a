/*
 * Save-as action whose menu item is enabled only while the slide controller has a document loaded
 * and reports itself ready. Both checks are made again on every item update.
 */
package com.google.android.apps.docs.lormelio.presentation;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickpoint.presentation.BaseSlideController;

/**
 * Update listener responsible for enabling/disabling the specified menu item.
 */
public final class PresentationMenuEnabler extends SaveAsAction {
    private final BaseSlideController presentation;

    /**
     * Because && short-circuits, isReady is asked only once a document exists.
     */
    @Override
    public final void onItemUpdate(final ActionMenuItem item) {
        // update the enabling
        item.setEnabled(presentation.getDocument() != null
            && presentation.isReady());
    }

    /**
     * Build the save as action
     */
    public PresentationMenuEnabler(OfficeActivity activity, BaseSlideController presentation) {
        super(activity);
        // The null check throws at construction, before the first menu update can dereference the
        // controller.
        this.presentation = Preconditions.checkNotNull(presentation);
    }
}

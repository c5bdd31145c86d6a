package org.apache.poi.ss.util;

import android.view.View;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.lormelio.android.R;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.presentation.BaseSlideController;

/**
 * The "insert slide" item of the presentation editor's Insert menu: it opens the list of slide
 * layouts at the current slide, as the insert slide button does, while the presentation can be
 * edited.
 */
public final class d implements ClickAction {

    private final Quickpoint quickpoint;
    private final BaseSlideController document;

    public d(Quickpoint quickpoint, BaseSlideController document) {
        this.quickpoint = quickpoint;
        this.document = document;
    }

    /** The menu item. */
    public ActionMenuItem b() {
        return new ActionMenuItem(R.string.insert_slide, R.drawable.content_new, this, "InsertSlide");
    }

    @Override
    public void run() {
        if (document.isEditable() && !quickpoint.isDialogShowing()) {
            final View anchor = quickpoint.findViewById(R.id.insert_slide_button);
            quickpoint.showDialogAt(quickpoint.getCurrentSlideIndex(), anchor);
        }
    }
}

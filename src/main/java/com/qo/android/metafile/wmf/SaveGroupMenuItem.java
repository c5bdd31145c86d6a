package com.qo.android.metafile.wmf;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.lormelio.android.R;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.SaveManager;

/**
 * The third item of the editors' save group: save a copy of the document to Drive. It shows only
 * for documents that are not on Drive already.
 */
public final class SaveGroupMenuItem implements MenuItemListener<ActionMenuItem>, ClickAction {

    private final OfficeActivity activity;

    public SaveGroupMenuItem(OfficeActivity activity) {
        this.activity = activity;
    }

    public ActionMenuItem createMenuItem() {
        return new ActionMenuItem(R.string.save_to_drive_long, R.drawable.drive, this, this, "SaveToDrive");
    }

    /** The item (createMenuItem). */
    public ActionMenuItem getMenuItem() {
        return createMenuItem();
    }

    @Override
    public void onItemUpdate(ActionMenuItem item) {
        item.setVisible(activity.document != null && !activity.document.isDrive());
        item.setEnabled(activity.document != null);
    }

    @Override
    public void run() {
        activity.saveWithOption(SaveManager.SaveOption.SAVE_TO_DRIVE);
    }
}

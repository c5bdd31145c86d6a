package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.qo.android.quickpoint.dialogs.imagesource.InsertPictureDialog;
import com.qo.android.utils.ScreenSizeUtils;

/** Updates the visible and enabled state of a dialog menu item */
final class DialogMenuStateUpdater implements MenuItemListener {

    private Quickpoint quickpoint;

    DialogMenuStateUpdater(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    @Override
    public final void onItemUpdate(MenuItem2 item) {
        // The item must be an ActionMenuItem; any other type throws ClassCastException.
        ActionMenuItem i = (ActionMenuItem) item;
        // Visible only in read-only mode on a device with a camera.
        i.setVisible(ScreenSizeUtils.isEditable() && InsertPictureDialog.hasCamera(quickpoint));
        // Enabled only when the document is both ready and editable; menu visibility plays no part
        // here.
        i.setEnabled(quickpoint.document.isReady() && quickpoint.document.isEditable());
    }
}

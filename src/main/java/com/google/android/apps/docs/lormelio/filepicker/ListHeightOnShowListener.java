package com.google.android.apps.docs.lormelio.filepicker;

import android.content.DialogInterface;
import android.view.ViewGroup;

/**
 * Sets the list height of the file picker dialog once the dialog is shown.
 */
final class ListHeightOnShowListener implements DialogInterface.OnShowListener {
  private FilePickerFragment fragment;

  ListHeightOnShowListener(FilePickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onShow(DialogInterface dialog) {
    // The dialog's list view is only read here, once the dialog has been shown.
    ViewGroup.LayoutParams layoutParams = fragment.dialog.getListView().getLayoutParams();
    layoutParams.height = fragment.listHeight;
    // Reassigning the params makes the new height take effect; changing the field alone does not
    // request a new layout.
    fragment.dialog.getListView().setLayoutParams(layoutParams);
    fragment.refreshList();
  }
}

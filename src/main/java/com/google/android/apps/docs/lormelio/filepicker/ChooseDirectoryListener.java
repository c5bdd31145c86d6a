/*
 * Handles the directory button: it closes the save dialog and asks the host SaveAsActivity to show
 * a directory picker, passing the current folder and the typed name.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import android.view.View;

final class ChooseDirectoryListener implements View.OnClickListener {
  private SaveAsDialogFragment fragment;

  ChooseDirectoryListener(SaveAsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.dismiss();
    ((SaveAsActivity) fragment.getActivity()).showDirectoryPicker(
        fragment.destinationDir, fragment.fileNameEdit.getText().toString());
  }
}

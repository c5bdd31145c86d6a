/*
 * On Save, gives the host SaveAsActivity a File in the chosen directory, named by the typed text
 * after it passes through FileUtils.sanitizeFileName; the host activity must be a SaveAsActivity.
 */
package com.google.android.apps.docs.lormelio.filepicker;

import android.content.DialogInterface;

import com.qo.android.filesystem.FileUtils;

import java.io.File;

final class SaveClickListener implements DialogInterface.OnClickListener {
  private SaveAsDialogFragment fragment;

  SaveClickListener(SaveAsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ((SaveAsActivity) fragment.getActivity()).saveToFile(
        new File(fragment.destinationDir,
        FileUtils.sanitizeFileName(fragment.getFileName())));
  }
}

/*
 * Device-save button handler: it dismisses the save-as dialog first, then asks the activity passed
 * in by SaveAsDialogFragment to save with the SAVE_TO_DEVICE option.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.SaveManager;

final class SaveToDeviceListener implements View.OnClickListener {
  private SaveAsDialogFragment dialog;
  private OfficeActivity activity;

  SaveToDeviceListener(SaveAsDialogFragment dialog, OfficeActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
    activity.saveWithOption(SaveManager.SaveOption.SAVE_TO_DEVICE);
  }
}

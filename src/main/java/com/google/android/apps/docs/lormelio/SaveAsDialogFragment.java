/*
 * Builds the save-as dialog from an inflated layout with three buttons. Cancel only dismisses,
 * while the drive and device buttons each dismiss and then start a save with their option on the
 * host activity. The host must be an OfficeActivity, or the cast in onCreateDialog throws.
 */
package com.google.android.apps.docs.lormelio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;
import com.lormelio.android.R;

public final class SaveAsDialogFragment extends DialogFragment {
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    OfficeActivity activity = (OfficeActivity) getActivity();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(R.string.save_as);

    LayoutInflater inflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View root = inflater.inflate(R.layout.save_as_dialog, null);

    root.findViewById(R.id.cancel).setOnClickListener(new SaveAsCancelListener(this));
    root.findViewById(R.id.save_to_drive).setOnClickListener(
        new SaveToDriveListener(this, activity));
    root.findViewById(R.id.save_to_device).setOnClickListener(
        new SaveToDeviceListener(this, activity));
    builder.setView(root);
    AlertDialog dialog = builder.create();
    // Touching outside does not close the dialog, so it ends through a button or the back key.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }
}

/*
 * Builds a single-choice alert with three entries: Discard, Save As and cancel. Taps go to a
 * SaveChoiceListener, which acts on the position of the tapped item.
 */
package com.qo.android.quickword.exitprompt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;
import com.lormelio.android.R;

/** Dialog that lets the user discard the document, save it under a new name, or cancel. */
public final class SaveChoiceDialog {

  private final Dialog dialog;

  public SaveChoiceDialog(final OfficeActivity aActivity) {
    // The order of this array fixes positions 0, 1 and 2, which SaveChoiceListener switches on;
    // reordering it changes which action each entry runs.
    final String[] items =
      new String[] {
          aActivity.getString(R.string.Discard),
          aActivity.getString(R.string.SaveAs),
          aActivity.getString(android.R.string.cancel)};

    final View view =
        LayoutInflater.from(aActivity).inflate(R.layout.qw_encoding_alert_title, null);
    // Item 0 starts checked, and the inflated view replaces the standard title.
    dialog = new AlertDialog.Builder(aActivity)
      .setCustomTitle(view)
      .setSingleChoiceItems(items, 0, new SaveChoiceListener(this, aActivity))
      .create();
  }

  public final void show() {
    dialog.show();
  }
}

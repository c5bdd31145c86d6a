/*
 * Acts on a choice from SaveChoiceDialog by its position. 0 refreshes the document and opens it in
 * the editor, 1 prepares and triggers the save-as menu action, and 2 or any other value only
 * closes the dialog.
 */
package com.qo.android.quickword.exitprompt;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;
import com.lormelio.android.R;

final class SaveChoiceListener implements DialogInterface.OnClickListener {

  private SaveChoiceDialog dialog;

  private OfficeActivity activity;

  SaveChoiceListener(final SaveChoiceDialog aDialog, final OfficeActivity aActivity) {
    dialog = aDialog;
    activity = aActivity;
  }

  /** {@inheritDoc} */
  @Override
  public final void onClick(final DialogInterface aDialog, final int aWhich) {
    // Dismissing first closes the dialog for every choice, including cancel, before any follow-up
    // action starts.
    aDialog.dismiss();
    switch (aWhich) {
      case 0:
        Quickword.getInstance().refreshDocument();
        Quickword.getInstance().openInEditor();
        break;
      case 1:
        activity.getActivityHelper().prepareAction();
        activity.onOptionSelected(R.id.menu_quickword_save_as);
        break;
      case 2:
      default:
        break;
    }
  }
}

package com.google.android.libraries.googlehelp.helpactivities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.lormelio.android.R;

/**
 * Lets the user pick one of several support phone numbers; the activity then dials it.
 */
public class PickSupportPhoneNumberDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final String[] numbers = HelpConfig.getSupportPhoneNumbers().toArray(new String[0]);
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.gh_pick_support_phone_number)
        .setItems(numbers, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            ((PickSupportPhoneNumberListener) getActivity()).callSupportPhoneNumber(numbers[which]);
          }
        })
        .create();
  }

  /** Implemented by the activity that shows this dialog. */
  public interface PickSupportPhoneNumberListener {
    void callSupportPhoneNumber(String supportPhoneNumber);
  }
}

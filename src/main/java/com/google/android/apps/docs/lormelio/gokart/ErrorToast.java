package com.google.android.apps.docs.lormelio.gokart;

import android.widget.Toast;

import com.lormelio.android.R;

/**
 * A Toast that informs the user when the activity for creating a new Drive document can't be shown.
 */
public class ErrorToast {
  final GoKartCreateNewDocumentActivity activity;

  ErrorToast(GoKartCreateNewDocumentActivity activity) {
    this.activity = activity;
  }
  
  /**
   * Uses the activity as context. Toast.makeText needs a thread with a Looper, such as the main
   * thread.
   */
  public void showError() {
    Toast.makeText(
        activity,
        R.string.error_message_show_go_kart_create_document_activity,
        Toast.LENGTH_LONG)
        .show();
  }
}

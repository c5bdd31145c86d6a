/*
 * Uses the inherited account flow to open a Drive document picker, then returns the chosen file as
 * a GoKartAdapterContentProvider URI.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.drive.DriveId;

/**
 * An activity that lets the user open a Drive document through GoKart and
 * returns a GoKartAdapterContentProvider uri for it.
 */
public class GoKartOpenDocumentActivity extends GoKartActionActivity {

  @SuppressLint("InlinedApi")
  public static Intent createIntent(Activity activity, String[] mimeTypes) {
    return new Intent(activity, GoKartOpenDocumentActivity.class)
        .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
  }

  @SuppressLint("InlinedApi")
  @Override
  protected final void startAction(int requestId) {
    // The MIME filters set by createIntent are passed to the picker, whose result comes back under
    // REQUEST_GOKART_ACTION.
    String[] mimeTypeFilters = getIntent().getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
    actionHelper.launchOpenDocument(this,
        accountName, mimeTypeFilters, REQUEST_GOKART_ACTION, REQUEST_START_ACTION);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_GOKART_ACTION) {
      if (resultCode == RESULT_OK) {
        DriveId resId = (DriveId) data.getParcelableExtra("response_drive_id");
        // The provider URI carries this activity's account, so later provider calls read the file
        // with that account.
        Uri uri = GoKartAdapterContentProvider.createDocumentUri(this, resId, accountName);
        setResult(RESULT_OK, new Intent().setData(uri));
      }
      // Without RESULT_OK, the RESULT_CANCELED set in the base onCreate stays, and the caller sees
      // a cancellation.
      finish();
    } else {
      // GoKartActionActivity handles the results of account choice, authorization and retries.
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
}

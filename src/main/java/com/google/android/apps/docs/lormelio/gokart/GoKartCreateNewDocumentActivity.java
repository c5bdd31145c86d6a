package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.drive.DriveId;

/**
 * An activity that creates a new Drive document through GoKart and returns a
 * GoKartAdapterContentProvider uri for it.
 */
public class GoKartCreateNewDocumentActivity extends GoKartActionActivity {

  /**
   * Creates an Intent suitable for starting this activity.
   * @param activity The activity which is doing the launch.
   * @param defaultPath The uri of the file to create the document from.
   * @param defaultMimeType The mime type of the file at defaultPath.
   * @param resultTitle The Drive file name.
   * @return The intent. The result intent of the activity carries the
   * GoKartAdapterContentProvider uri of the created document as its data.
   */
  public static Intent createIntent(Activity activity,
      Uri defaultPath, String defaultMimeType, String resultTitle) {
    return new Intent(activity, GoKartCreateNewDocumentActivity.class)
        .putExtra("uri", defaultPath)
        .putExtra("mimeType", defaultMimeType)
        .putExtra("title", resultTitle);
  }

  @Override
  protected final void startAction(int requestId) {
    Bundle extras = getIntent().getExtras();
    Uri path = extras.getParcelable("uri");
    String mimeType = extras.getString("mimeType");
    String title = extras.getString("title");

    // REQUEST_START_ACTION is passed as the retry code, so GoKartActionActivity reruns this action
    // when that request returns RESULT_OK.
    actionHelper.launchNewDocument(this, path, mimeType, title, accountName,
        REQUEST_GOKART_ACTION, REQUEST_START_ACTION, new ErrorToast(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_GOKART_ACTION) {
      if (resultCode == RESULT_OK) {
        DriveId resId = (DriveId) data.getParcelableExtra("response_drive_id");
        Uri uri = GoKartAdapterContentProvider.createDocumentUri(this, resId, accountName);
        setResult(RESULT_OK, new Intent().setData(uri));
      }

      // Finishes whatever the result. On failure, the RESULT_CANCELED set in onCreate is returned.
      finish();
    }

    // Runs for every code, including REQUEST_GOKART_ACTION, which the base class hands to
    // FragmentActivity.
    super.onActivityResult(requestCode, resultCode, data);
  }
}

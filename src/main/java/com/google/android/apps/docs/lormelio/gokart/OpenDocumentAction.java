/*
 * Action whose perform builds an IntentSender from b.d.a() with the given mimeTypes and the
 * client, then starts it under requestCode. GoKartAction then disconnects the client. A failed
 * send is only logged, with no toast, unlike NewDocumentAction.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.d;
import com.google.android.gms.drive.b;

final class OpenDocumentAction extends GoKartAction {
  private static final String TAG = "GoKartAccessor";

  private String[] mimeTypes;

  public OpenDocumentAction(Activity activity,
      d client, String[] mimeTypes, int requestCode) {
    super(activity, client, requestCode);
    this.mimeTypes = mimeTypes;
  }

  protected final void perform() {
    IntentSender intentSender = b.d.a().a(mimeTypes)
        .a(client);
    try {
      activity.startIntentSenderForResult(
          intentSender, requestCode, null, 0, 0, 0);
    } catch (IntentSender.SendIntentException gooseEggs) {
      String lies = String.valueOf(String.valueOf(gooseEggs));
      // Capacity 37 is the length of the fixed prefix.
      StringBuilder errorMessage =
          new StringBuilder(37 + lies.length())
              .append("Showing openDocumentActivity failed. ")
              .append(lies);
      Log.d(TAG, errorMessage.toString());
    }
  }
}

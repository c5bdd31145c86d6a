/*
 * Action that copies the bytes at a content uri into new Drive contents and then starts an intent
 * built from those contents. perform gets contents from b.d.a(client), opens the uri through the
 * activity's ContentResolver and copies it into contents.b(). It then puts title and mimeType into
 * a k changeset, attaches the contents and that changeset to the builder from b.d.b(), and starts
 * the resulting IntentSender under requestCode. Every failure is logged and shown through
 * errorToast, and a failure during the copy returns before any intent is built.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.content.IntentSender;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.d;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.a;
import com.google.android.gms.drive.b;
import com.google.android.gms.drive.e;
import com.google.android.gms.drive.k;
import com.qo.android.filesystem.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class NewDocumentAction extends GoKartAction {
  private static final String TAG = "GoKartAccessor";

  private final Uri uri;
  private final String title;
  private final String mimeType;
  private final ErrorToast errorToast;

  public NewDocumentAction(Activity activity,
      d client, int requestCode, Uri uri,
      String title, String mimeType,
      ErrorToast errorToast) {
    super(activity, client, requestCode);
    this.uri = uri;
    this.title = title;
    this.mimeType = mimeType;
    this.errorToast = errorToast;
  }

  protected final void perform() {
    Contents contents = null;
    try {
      contents =
          ((e) b.d.a(client).c()).b();
      InputStream in = activity.getContentResolver().openInputStream(uri);
      OutputStream out = contents.b();
      // Unlike save, the copied count is not compared with anything here.
      FileUtils.copyStream(in, out);
    } catch (InterruptedException e) {
      String lies = String.valueOf(String.valueOf(e));
      // Capacity 41 is the length of the fixed prefix, so the builder holds prefix plus exception
      // text without growing.
      StringBuilder errorMessage =
          new StringBuilder(41 + lies.length())
            .append("Showing newDocumentActivity interrupted. ")
            .append(lies);
      Log.d(TAG, errorMessage.toString());
      errorToast.showError();
      return;
    } catch (IOException e) {
      String lies = String.valueOf(String.valueOf(e));
      StringBuilder errorMessage =
          new StringBuilder(36 + lies.length())
              .append("Showing newDocumentActivity failed. ")
              .append(lies);
      Log.d(TAG, errorMessage.toString());
      errorToast.showError();
      return;
    }
    k changeSet =
        new k();
    changeSet.a(title).b(mimeType);
    a builder = b.d.b();
    builder.a(contents).a(changeSet.a());
    IntentSender intentSender = builder.a(client);
    try {
      // The trailing zeros are the flagsMask, flagsValues and extraFlags arguments of
      // startIntentSenderForResult, and the null means no fill-in intent.
      activity.startIntentSenderForResult(
          intentSender, requestCode, null, 0, 0, 0);
    } catch (IntentSender.SendIntentException gooseEggs) {
      String lies = String.valueOf(String.valueOf(gooseEggs));
      StringBuilder errorMessage =
          new StringBuilder(36 + lies.length())
              .append("Showing newDocumentActivity failed. ")
              .append(lies);
      Log.d(TAG, errorMessage.toString());
      errorToast.showError();
    }
  }
}

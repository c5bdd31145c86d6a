/*
 * STAND-IN for Google Play services (OpenFileActivityBuilder): the screen that picks a document
 * of the cloud-drive stand-in's folder (DrivePickerActivity).
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.d;

public final class OpenFileActivityBuilder {
  private String[] mimeTypes;

  OpenFileActivityBuilder() {
  }

  public OpenFileActivityBuilder a(String[] mimeTypes) {
    this.mimeTypes = mimeTypes;
    return this;
  }

  public IntentSender a(d client) {
    Intent intent = new Intent(client.getContext(), DrivePickerActivity.class)
        .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        .putExtra(DrivePickerActivity.EXTRA_ACCOUNT, client.getAccountName());
    return PendingIntent.getActivity(client.getContext(), 0, intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
  }
}

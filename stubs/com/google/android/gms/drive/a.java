/*
 * STAND-IN for Google Play services (CreateFileActivityBuilder): the screen that saves new
 * contents as a document of the cloud-drive stand-in's folder (DriveSaveActivity).
 */
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.d;

public final class a {
  private Contents contents;
  private MetadataChangeSet changeSet;

  a() {
  }

  public a a(Contents contents) {
    this.contents = contents;
    return this;
  }

  public a a(MetadataChangeSet changeSet) {
    this.changeSet = changeSet;
    return this;
  }

  /**
   * This opens a save screen of this app instead of the Drive dialog of Google Play services, and
   * that screen moves the closed scratch file into the local folder.
   */
  public IntentSender a(d client) {
    contents.close();
    Intent intent = new Intent(client.getContext(), DriveSaveActivity.class)
        .putExtra(DriveSaveActivity.EXTRA_CONTENTS, contents.scratch.getPath())
        .putExtra(DriveSaveActivity.EXTRA_TITLE, changeSet.title)
        .putExtra(Intent.EXTRA_MIME_TYPES, new String[] {changeSet.mimeType});
    return PendingIntent.getActivity(client.getContext(), 1, intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
  }
}

/*
 * Background task that copies a Drive file into the descriptor at pipeFds[1]. It uses a fresh
 * GoKartAccessor with the reader's context, so whoever holds pipeFds[0] can read the file's bytes.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.a;
import android.util.Log;

import com.google.android.gms.drive.DriveId;
import com.qo.android.filesystem.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

final class ReadTask extends AsyncTask<Void, Void, Void> {
  private static final String TAG_READER = "GoKartReader";

  private GoKartReader goKartReader;
  private ParcelFileDescriptor[] pipeFds;
  private DriveId driveId;
  private String accountName;

  ReadTask(GoKartReader goKartReader,
      final ParcelFileDescriptor[] pipeFds, final DriveId driveId,
      final String accountName) {
    this.goKartReader = goKartReader;
    this.pipeFds = pipeFds;
    this.driveId = driveId;
    this.accountName = accountName;
  }

  protected Void doInBackground(
      Void... params) {
    // Only index 1 is used here, so pipeFds needs at least two entries.
    ParcelFileDescriptor pipeFdOut = pipeFds[1];
    GoKartAccessor accessor = new GoKartAccessor();
    try {
      // openForRead can block for up to the connect timeout, and doInBackground keeps that wait
      // off the caller's thread. Both checked exceptions are logged rather than rethrown, so the
      // task always returns null.
      FileUtils.copyStream(
          accessor.openForRead(goKartReader.context, driveId, accountName),
          new FileOutputStream(pipeFdOut.getFileDescriptor()));
    } catch (InterruptedException e) {
      Log.e(TAG_READER, "Reading failed.", e);
    } catch (IOException e) {
      Log.e(TAG_READER, "Reading failed.", e);
    } finally {
      // pipeFdOut goes to a.a on success and failure alike.
      a.a(pipeFdOut);
    }
    return null;
  }
}

/*
 * Background task that reads from pipeFds[0] and saves what arrives to a Drive file through a
 * fresh GoKartAccessor, passing the writer's context and the expected fileSize. Because save
 * compares the copied count with fileSize, a stream that ends early makes the save fail with
 * IOException before the commit step.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.a;
import android.util.Log;

import com.google.android.gms.drive.DriveId;

import java.io.FileInputStream;
import java.io.IOException;

final class WriteTask extends AsyncTask<Void, Void, Void> {
  private static final String TAG = "GoKartWriter";

  private GoKartWriter goKartWriter;
  private ParcelFileDescriptor[] pipeFds;
  private DriveId driveId;
  private String accountName;
  private long fileSize;

  WriteTask(GoKartWriter goKartWriter,
      final ParcelFileDescriptor[] pipeFds,
      final DriveId driveId, final String accountName,
      final long fileSize) {
    this.goKartWriter = goKartWriter;
    this.pipeFds = pipeFds;
    this.driveId = driveId;
    this.accountName = accountName;
    this.fileSize = fileSize;
  }

  protected Void doInBackground(
      Void... params) {
    // Only index 0 is used here; the descriptor at index 1 is never touched by this task.
    ParcelFileDescriptor pipeFdIn = pipeFds[0];
    GoKartAccessor accessor = new GoKartAccessor();

    try {
      // Both checked exceptions from save are logged and not rethrown, and the task returns null
      // either way.
      accessor.save(goKartWriter.context, driveId, accountName,
          new FileInputStream(pipeFdIn.getFileDescriptor()), fileSize);
    } catch (InterruptedException e) {
      Log.e(TAG, "Save failed.", e);
    } catch (IOException e) {
      Log.e(TAG, "Save failed.", e);
    } finally {
      // pipeFdIn goes to a.a in the finally, whether save succeeded or threw.
      a.a(pipeFdIn);
    }
    return null;
  }
}

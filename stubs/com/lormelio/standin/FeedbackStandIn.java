/*
 * STAND-IN for the feedback service, the outside app that takes the bug report which the help
 * screen's "Send feedback" sends (it binds the service of the action
 * android.intent.action.BUG_REPORT and makes one call, carrying the screenshot when help has one).
 * The real service can't be had; this service, declared for that action in the manifest, receives
 * the report and files it under <app files>/feedback/: a line in reports.txt per report, and the
 * screenshot, if any, as report-N.png.
 */
package com.lormelio.standin;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class FeedbackStandIn extends Service {
  /** The folder of the app's files where the reports are filed. */
  public static File folder(android.content.Context context) {
    File folder = new File(context.getFilesDir(), "feedback");
    folder.mkdirs();
    return folder;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != FIRST_CALL_TRANSACTION) {
          return false;
        }
        Bitmap screenshot = data.dataAvail() > 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
        file(getPackageManager().getNameForUid(getCallingUid()), screenshot);
        return true;
      }
    };
  }

  private synchronized void file(String sender, Bitmap screenshot) {
    File folder = folder(this);
    File list = new File(folder, "reports.txt");
    int number = folder.list().length;
    String picture = screenshot == null ? "no screenshot" : "report-" + number + ".png";
    try {
      if (screenshot != null) {
        try (OutputStream out = new FileOutputStream(new File(folder, picture))) {
          screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
      }
      try (Writer out = new FileWriter(list, true)) {
        out.write(System.currentTimeMillis() + " from " + sender + ": " + picture + "\n");
      }
    } catch (IOException e) {
      android.util.Log.e("FeedbackStandIn", "report not filed", e);
    }
  }
}

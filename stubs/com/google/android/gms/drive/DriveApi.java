/*
 * STAND-IN for Google Play services (DriveApi) of the cloud-drive stand-in. The "drive" is a
 * folder on this machine: <app files>/drive/<account name>/, one file per document.
 */
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d;

import java.io.File;

public final class DriveApi {

  DriveApi() {
  }

  /** The folder that holds the account's documents. */
  public static File folder(Context context, String accountName) {
    File folder = new File(new File(context.getFilesDir(), "drive"), accountName);
    folder.mkdirs();
    return folder;
  }

  /** A file of the drive. */
  public f a(d client, DriveId id) {
    return new f(new File(folder(client.getContext(), client.getAccountName()), id.a()));
  }

  /** New, empty contents for a document to be created. */
  public PendingResult<e> a(d client) {
    File folder = folder(client.getContext(), client.getAccountName());
    return new PendingResult<e>(new e(Status.SUCCESS,
        new Contents(null, new File(folder, ".new-" + System.nanoTime()))));
  }

  /** Starts a "create file" screen. */
  public a b() {
    return new a();
  }

  /** Starts an "open file" screen. */
  public OpenFileActivityBuilder a() {
    return new OpenFileActivityBuilder();
  }
}

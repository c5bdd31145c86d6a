/*
 * STAND-IN for Google Play services (DriveFile): a file of the cloud-drive stand-in's folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d;

import java.io.File;

public final class f {
  static final int MODE_READ_ONLY = 268435456;
  static final int MODE_WRITE_ONLY = 536870912;

  private final File file;

  f(File file) {
    this.file = file;
  }

  /** Opens the file in the given mode. */
  public PendingResult<e> a(d client, int mode, Object progressListener) {
    if (mode == MODE_READ_ONLY && !file.isFile()) {
      return new PendingResult<e>(new e(new Status(404, "No such file: " + file.getName()), null));
    }
    return new PendingResult<e>(new e(Status.SUCCESS,
        new Contents(file, new File(file.getParentFile(), "." + file.getName() + ".new"))));
  }

  /** Commits what was written to the contents, replacing the file. */
  public PendingResult<Status> a(d client, Contents contents) {
    contents.close();
    if (contents.scratch.isFile() && !contents.scratch.renameTo(file)) {
      return new PendingResult<Status>(new Status(500, "Could not write " + file.getName()));
    }
    return new PendingResult<Status>(Status.SUCCESS);
  }

  /** Discards what was written to the contents. */
  public void b(d client, Contents contents) {
    contents.close();
    contents.scratch.delete();
  }

  /** The file's metadata. */
  public PendingResult<h> a(d client) {
    return new PendingResult<h>(file.isFile() ? new h(Status.SUCCESS, new i(file))
        : new h(new Status(404, "No such file: " + file.getName()), null));
  }
}

/*
 * STAND-IN for Google Play services (Contents): an open file of the cloud-drive stand-in.
 * Writes go to a scratch file that replaces the document when committed.
 */
package com.google.android.gms.drive;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Contents {
  final File file;
  final File scratch;
  private FileInputStream input;
  private FileOutputStream output;

  Contents(File file, File scratch) {
    this.file = file;
    this.scratch = scratch;
  }

  /** The document for reading. */
  public ParcelFileDescriptor a() {
    try {
      input = new FileInputStream(file);
      return new ParcelFileDescriptor(input.getFD());
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Where the new content is written. */
  public OutputStream b() throws FileNotFoundException {
    if (output == null) {
      output = new FileOutputStream(scratch);
    }
    return output;
  }

  void close() {
    try {
      if (output != null) {
        output.close();
      }
    } catch (IOException e) {
      // the commit checks the scratch file
    }
  }
}

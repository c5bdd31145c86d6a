/*
 * Gives the print conversion a Uri for a newly saved copy of the document and deletes that copy
 * once conversion is done. The file is created on the first getUri call and cached until
 * onConverted.
 */
package com.google.android.apps.docs.lormelio.actions;

import android.net.Uri;

import com.google.android.apps.docs.lormelio.printing.klp.ConvertibleDocument;
import com.google.android.apps.docs.lormelio.printing.klp.FileTooLargeToPrintException;

import java.io.File;
import java.io.IOException;

final class PrintFileSource
  implements ConvertibleDocument
{
  private Uri uri;
  private PrintAction owner;
  
  PrintFileSource(PrintAction owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final Uri getUri()
    throws FileTooLargeToPrintException, IOException
  {
    if (this.uri == null)
    {
      File file = this.owner.createPrintFile();
      // 40 MB limit
      if (file.length() >= 41943040L) {
        throw new FileTooLargeToPrintException("");
      }
      this.uri = Uri.fromFile(file);
    }
    return this.uri;
  }
  
  @Override
  public final void onConverted()
  {
    if (this.uri != null)
    {
      new File(this.uri.getPath()).delete();
      // Clearing the Uri means a later getUri saves the document again.
      this.uri = null;
    }
  }
}

package com.google.android.apps.docs.lormelio.printing.klp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.google.android.apps.docs.lormelio.printing.PageAttributes;

import java.io.File;

/**
 * Prints a PDF file through the platform print manager. Started with the file's uri, its name,
 * its MIME type, the page setup, and whether to delete the file once printed.
 */
@TargetApi(19)
public class PrintActivity extends Activity {
  static final String EXTRA_PREFIX = "com.google.android.apps.docs.lormelio.printing.";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final File file = new File(Uri.parse(getIntent().getStringExtra(
        EXTRA_PREFIX + "EXTRA_PRINT_FILE_URI")).getPath());
    String name = getIntent().getStringExtra(EXTRA_PREFIX + "EXTRA_PRINT_DOCUMENT_FILENAME");
    PageAttributes attributes =
        getIntent().getParcelableExtra(EXTRA_PREFIX + "EXTRA_PRINT_ATTRIBUTES");
    final boolean deleteAfter =
        getIntent().getBooleanExtra(EXTRA_PREFIX + "EXTRA_PRINT_POST_DELETE", false);
    PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
        .setPageCount(android.support.v4.content.a.a(file.getPath(), (String) null))
        .build();
    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
    printManager.print(name, new PdfPrintAdapter(this, file, info, new ConvertibleDocument() {
      @Override
      public Uri getUri() {
        return Uri.fromFile(file);
      }

      @Override
      public void onConverted() {
        if (deleteAfter) {
          file.delete();
        }
        // The print manager cancels the job when this activity is destroyed, so it finishes only
        // once the framework is done with the file.
        finish();
      }
    }), android.support.v4.content.a.a(attributes));
  }
}

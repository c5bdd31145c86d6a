package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.google.android.apps.docs.lormelio.doc.DocumentFactory;
import com.qo.android.filesystem.FileUtils;
import com.qo.android.filesystem.TempFileStorage;
import com.qo.logger.Logger2;

import java.io.File;
import java.io.IOException;

/**
 * Task encapsulating the copying of the data into a new URI.
 */
final class UriCopyTask extends AsyncTask<Void, Void, Uri> {
  private Context context;
  private UriCopyOperator operator;

  UriCopyTask(UriCopyOperator operator, Context context) {
    this.operator = operator;
    this.context = context;
  }

  /**
   * Runs on a background thread; a null result means failure.
   */
  @Override
  protected final Uri doInBackground(Void... params) {
    return copyContent();
  }

  /**
   * Runs on the main thread and sends a null uri to onFailure and any other uri to onSuccess.
   */
  @Override
  protected final void onPostExecute(Uri uri) {
    if (uri == null) {
      operator.listener.onFailure();
    } else {
      operator.listener.onSuccess(uri);
    }
  }

  /**
   * Transfer the content of {@link UriCopyOperator#uri} into a file.
   *
   * @return file URI of the saved content
   */
  private Uri copyContent() {
    try {
      // Ensure the save is in a unique dir.
      File tempDir = FileUtils.createTempDirectory(
          "CopiedContentDir-", new File(TempFileStorage.getTempDir()));

      // Create a document from the given uri.
      Document doc = DocumentFactory.createFromUri(operator.uri, context, false);
      if (doc == null) {
        Logger2.debug("UriCopyContentOperator",
            "Failed to create document from uri: " + operator.uri);
        return null;
      }

      // Save the document.
      File localFile = new File(tempDir, doc.getFileName());
      if (!isInsideDirectory(localFile, tempDir)) {
        Logger2.debug("UriCopyContentOperator",
            "Invalid file name for uri: " + operator.uri);
        return null;
      }
      FileUtils.copyUriToFile(localFile, operator.uri, context);
      return Uri.fromFile(localFile);
    } catch (IOException e) {
      Logger2.debug("UriCopyContentOperator",
          "Copy file error: " + e);
      return null;
    }
  }

  /**
   * Compares canonical paths so that ".." and symlinks are resolved first. The trailing separator
   * stops a sibling such as "CopiedContentDir-12" from matching "CopiedContentDir-1". A name like
   * "../x" resolves outside the directory and is refused.
   */
  private static boolean isInsideDirectory(File file, File dir) throws IOException {
    String dirPath = dir.getCanonicalPath() + File.separator;
    return file.getCanonicalPath().startsWith(dirPath);
  }
}

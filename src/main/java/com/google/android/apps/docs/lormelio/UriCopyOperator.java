package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.net.Uri;

import com.qo.android.filesystem.FileUtils;

/**
 * Copy the content of a URI into a file:/ URI in an asynchronous way.
 * Pass the result to a given callback.
 */
public final class UriCopyOperator {
  final Uri uri;
  final UriCopyListener listener;

  /**
   * Prepares the copying of the content at {@code uri} with the result going to {@code listener}.
   *
   * @param uri uri to copy
   * @param listener listener to notify after copying has finished
   */
  public UriCopyOperator(Uri uri, UriCopyListener listener) {
    this.uri = uri;
    this.listener = listener;
  }

  /**
   * Initiate copying of the uri into a new uri.
   *
   * @param context Context to be used during the copying
   */
  public final void resolve(Context context) {
    // For a file: uri the listener is called at once, on the caller's thread, before resolve
    // returns. Otherwise it is called later, from the task's onPostExecute on the main thread.
    if (FileUtils.isFileUri(uri)) {
      // If already a file then return immediately.
      listener.onSuccess(uri);
    } else {
      // Otherwise initiate the copying asynchronously.
      new UriCopyTask(this, context).execute();
    }
  }
}

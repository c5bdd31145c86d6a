package com.google.android.apps.docs.lormelio;

import android.net.Uri;

/**
 * Listener handling the completion or failure of a local file: URL copying.
 */
public interface UriCopyListener {
  /**
   * Called with no detail; the cause is only logged.
   */
  void onFailure();

  void onSuccess(Uri uri);
}

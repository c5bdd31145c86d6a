package com.google.android.apps.docs.lormelio;

import android.content.ComponentName;
import android.net.Uri;

/**
 * Listener handling the completion of a local file: URL copying.
 */
final class ShareUriListener implements UriCopyListener {
  private ShareActivity activity;
  private ComponentName component;

  ShareUriListener(ShareActivity activity, ComponentName component) {
    this.activity = activity;
    this.component = component;
  }

  /**
   * The uri is either the original file: uri or the temporary copy made by UriCopyTask.
   */
  @Override
  public final void onSuccess(Uri uri) {
    // Delegate back to the sharing activity to initiate the sharing.
    activity.doUriShare(uri, component);
  }

  @Override
  public final void onFailure() {
    activity.showFailureAndFinish();
  }
}

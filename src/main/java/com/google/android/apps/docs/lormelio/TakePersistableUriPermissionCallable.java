/*
 * Asks the content resolver, through reflection, to persist access to one URI with the given mode
 * flags; call returns null and passes reflection errors on to its caller.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ContentResolver;
import android.net.Uri;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

/**
 * Utility to call
 * {@code ContentResolver.takePersistableUriPermission} through reflection.
 */
final class TakePersistableUriPermissionCallable implements Callable {
  private ContentResolver resolver;
  private Uri uri;
  private int modeFlags;

  TakePersistableUriPermissionCallable(ContentResolver resolver, Uri uri, int modeFlags) {
    this.resolver = resolver;
    this.uri = uri;
    this.modeFlags = modeFlags;
  }

  @Override
  public Object call() throws IllegalAccessException,
      NoSuchMethodException, InvocationTargetException {
    // int.class matches the primitive int parameter, so the boxed modeFlags is unboxed on invoke.
    ContentResolver.class.getMethod("takePersistableUriPermission", Uri.class, int.class).invoke(
        resolver, uri, modeFlags);
    return null;
  }


};

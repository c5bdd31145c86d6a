/*
 * Collects, through reflection, the string form of every URI the content resolver reports a
 * persisted permission for, logs the count and returns them as a Set of strings.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Utility to call
 * {@code ContentResolver.getPersistedUriPermissions} through reflection.
 */
final class PersistedUriPermissionsCallable implements Callable {
  private ContentResolver resolver;
  PersistedUriPermissionsCallable(ContentResolver resolver) {
    this.resolver = resolver;
  }

  @Override
  public Object call() throws IllegalAccessException,
      NoSuchMethodException, InvocationTargetException {
    // The method is looked up by name at run time, so where it does not exist call throws
    // NoSuchMethodException to its caller.
    List uriPermissions = (List) ContentResolver.class.getMethod("getPersistedUriPermissions")
        .invoke(resolver);
    Set list = new HashSet();
    Method uriMethod = null;
    for (Object uriPersistedPermission : uriPermissions) {
      // getUri is resolved once from the first element's class and reused; the HashSet drops
      // duplicate URI strings.
      if (uriMethod == null) {
        uriMethod = uriPersistedPermission.getClass().getMethod("getUri");
      }
      Uri uri = (Uri) uriMethod.invoke(uriPersistedPermission);
      list.add(uri.toString());
    }

    Log.d("ContentResolverUtil",
        String.format("There are %s persisted uri permissions.", list.size()));

    return list;
  }
};

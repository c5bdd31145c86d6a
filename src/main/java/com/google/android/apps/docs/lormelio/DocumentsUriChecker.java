/*
 * Asks the platform by reflection whether a URI is a document-provider URI, avoiding a direct
 * reference to DocumentsContract. When the class or method is absent, forName or getMethod throws,
 * and invokeSafely turns that into null.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

final class DocumentsUriChecker implements Callable {
  private Context context;
  private Uri uri;

  DocumentsUriChecker(Context context, Uri uri) {
    this.context = context;
    this.uri = uri;
  }

  @Override
  public final Object call() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException, InvocationTargetException {
    Class<?> clazz = Class.forName("android.provider.DocumentsContract");
    Method method = clazz.getMethod(
        "isDocumentUri", new Class[]{Context.class, Uri.class});
    // The method is static, so the receiver is null; any exception it throws arrives wrapped in
    // InvocationTargetException.
    Boolean result = (Boolean) method.invoke(null, new Object[]{context, uri});
    Log.d("ContentResolverUtil", String.format("Is [%s] a documents uri? %s", uri, result));
    return result;
  }
}

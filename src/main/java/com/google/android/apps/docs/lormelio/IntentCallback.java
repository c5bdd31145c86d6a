/*
 * Callback type that receives a single Intent to handle.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Intent;

public interface IntentCallback {
  void handleIntent(Intent data);
}

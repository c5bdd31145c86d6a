package com.google.android.libraries.googlehelp.client;

/**
 * Implemented by the activity that owns the help HTTP client, so its fragments can reach it.
 */
public interface GoogleHelpHttpClientProvider {
  GoogleHelpHttpClient getGoogleHelpHttpClient();
}

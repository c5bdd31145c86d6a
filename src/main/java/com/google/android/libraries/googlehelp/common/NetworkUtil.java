package com.google.android.libraries.googlehelp.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks used before the help client makes a request.
 */
public class NetworkUtil {

  private NetworkUtil() {
  }

  public static boolean isConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info != null && info.isConnected();
  }

  /**
   * Prefetching and metrics reports are skipped while roaming, to spare the user's data plan.
   */
  public static boolean isRoamingOrNotConnected(Context context) {
    NetworkInfo info = getActiveNetworkInfo(context);
    return info == null || !info.isConnected() || info.isRoaming();
  }

  private static NetworkInfo getActiveNetworkInfo(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }
}

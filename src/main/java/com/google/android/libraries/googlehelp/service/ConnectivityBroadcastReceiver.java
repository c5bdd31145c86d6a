package com.google.android.libraries.googlehelp.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.libraries.googlehelp.common.NetworkUtil;

/**
 * Enabled only while metrics wait to be sent: when the device comes online it starts
 * MetricsReportService, which disables it again once nothing is left.
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!NetworkUtil.isRoamingOrNotConnected(context)) {
      MetricsReportService.start(context);
    }
  }

  public static void enable(Context context, boolean enable) {
    context.getPackageManager().setComponentEnabledSetting(
        new ComponentName(context, ConnectivityBroadcastReceiver.class),
        enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP);
  }
}

package com.google.android.libraries.googlehelp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.google.android.libraries.googlehelp.database.MetricsDatabase;
import com.google.android.libraries.googlehelp.service.ConnectivityBroadcastReceiver;
import com.google.android.libraries.googlehelp.service.MetricsReportService;

/**
 * On opening help, sends the metrics stored while offline if the device is online now;
 * otherwise leaves the connectivity receiver to send them once it is.
 */
public class HandleOfflineMetricsTask extends AsyncTask<Void, Void, Boolean> {
  private final Context mContext;
  private final MetricsDatabase mMetricsDatabase;

  public HandleOfflineMetricsTask(Context context, MetricsDatabase metricsDatabase) {
    mContext = context.getApplicationContext();
    mMetricsDatabase = metricsDatabase;
  }

  @Override
  protected Boolean doInBackground(Void... arg0) {
    return !mMetricsDatabase.readMetricsData().isEmpty();
  }

  @Override
  protected void onPostExecute(Boolean hasStoredMetrics) {
    if (!hasStoredMetrics) {
      return;
    }
    if (NetworkUtil.isRoamingOrNotConnected(mContext)) {
      ConnectivityBroadcastReceiver.enable(mContext, true);
    } else {
      MetricsReportService.start(mContext);
    }
  }
}

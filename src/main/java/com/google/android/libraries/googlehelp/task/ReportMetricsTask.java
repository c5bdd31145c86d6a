/*
 * Delivers one metrics record in the background. It is sent straight to the server when the device
 * is connected and not roaming; otherwise it is queued in MetricsDatabase for MetricsReportService
 * to send later.
 */
package com.google.android.libraries.googlehelp.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.MetricsData;
import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.google.android.libraries.googlehelp.database.MetricsDatabase;
import com.google.android.libraries.googlehelp.service.ConnectivityBroadcastReceiver;

/**
 * Report metrics asynchronously.
 */
public class ReportMetricsTask extends AsyncTask<Void, Void, Void> {
  private final Context mContext;
  private final GoogleHelpHttpClient mClient;
  private final MetricsDatabase mMetricsDatabase;
  private final MetricsData mMetricsData;

  public ReportMetricsTask(
      Context context,
      GoogleHelpHttpClient client,
      MetricsDatabase metricsDatabase,
      MetricsData metricsData) {
    mContext = context;
    mMetricsDatabase = metricsDatabase;
    mClient = client;
    mMetricsData = metricsData;
  }

  @Override
  protected Void doInBackground(Void... arg0) {
    if (NetworkUtil.isRoamingOrNotConnected(mContext)) {
      mMetricsDatabase.writeMetricsData(mMetricsData);
      // This enabled receiver is what MetricsReportService turns off once its queue is drained.
      ConnectivityBroadcastReceiver.enable(mContext, true);
    } else {
      // The status code is ignored here, so a failed direct send is not queued for retry.
      mClient.sendMetricsReport(mMetricsData);
    }

    return null;
  }
}

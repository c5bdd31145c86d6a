/*
 * Drains the stored metrics queue on a background IntentService thread. Each record read from
 * MetricsDatabase is sent through GoogleHelpHttpClient and deleted on a final response. The
 * ConnectivityBroadcastReceiver is switched off only when nothing is left to retry.
 */
package com.google.android.libraries.googlehelp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.MetricsData;
import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.google.android.libraries.googlehelp.database.MetricsDatabase;

import org.apache.http.HttpStatus;

import java.util.List;

/**
 * Background service to send metrics data.
 */
public class MetricsReportService extends IntentService {
	private final GoogleHelpHttpClient mClient = new GoogleHelpHttpClient(this);
	private final MetricsDatabase mMetricsDatabase = new MetricsDatabase(this);

	public MetricsReportService() {
		super("MetricsReportService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Starts true so that an empty list, or a run where every record was deleted, disables the
		// receiver.
		boolean disableConnectivityBroadcastReceiver = true;
		try {
			// get metrics data and send.
			List<MetricsData> metricsDataList = mMetricsDatabase.readMetricsData();
			for (MetricsData metricsData : metricsDataList) {
				if (NetworkUtil.isRoamingOrNotConnected(this)) {
					// keep the receiver enabled so the remaining data is sent once connected
					disableConnectivityBroadcastReceiver = false;
					return;
				}

				int statusCode = mClient.sendMetricsReport(metricsData);
				// A 400 is treated as final like 200, so only other codes leave the record stored
				// and keep the receiver enabled.
				boolean deleteMetricsData = statusCode == HttpStatus.SC_OK ||
						statusCode == HttpStatus.SC_BAD_REQUEST;
				if (deleteMetricsData) {
					mMetricsDatabase.deleteMetricsData(metricsData);
				} else {
					disableConnectivityBroadcastReceiver = false;
				}
			}
		} finally {
			// Runs on the early return too, so the database reference is released on every exit
			// path.
			mMetricsDatabase.releaseReference();
			if (disableConnectivityBroadcastReceiver) {
				ConnectivityBroadcastReceiver.enable(this, false);
			}
		}
	}

	public static void start(Context context) {
		context.startService(new Intent(context, MetricsReportService.class));
	}
}

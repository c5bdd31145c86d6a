package com.google.android.libraries.googlehelp.database;

/**
 * Implemented by the activity that owns the metrics database, so its fragments can reach it.
 */
public interface MetricsDatabaseProvider {
  MetricsDatabase getMetricsDatabase();
}

package com.google.android.apps.docs.lormelio.analytics;

/**
 * The different categories of events.
 */
public enum EventCategory {
  /**
   * The declaration order fixes each constant's ordinal.
   */
  HOME,
  QUICKWORD,
  QUICKSHEET,
  QUICKPOINT,
  PDF,
}

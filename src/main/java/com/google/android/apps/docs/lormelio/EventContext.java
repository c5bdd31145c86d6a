/*
 * Lists five plain context constants, HOME through PDF, with no fields.
 */
package com.google.android.apps.docs.lormelio;

public enum EventContext {
  HOME,
  QUICKWORD,
  QUICKSHEET,
  QUICKPOINT,
  PDF
}

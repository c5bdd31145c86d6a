/*
 * Declares one no-argument callback, onLegacyEvent, marked as deprecated.
 */
package com.qo.android.quicksheet.dragtoolbox;

@Deprecated
public interface LegacyToolboxListener {
  void onLegacyEvent();
}

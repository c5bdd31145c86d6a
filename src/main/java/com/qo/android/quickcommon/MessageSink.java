/*
 * Callback interface that receives one text message per call.
 */
package com.qo.android.quickcommon;

public interface MessageSink {
  public void onMessage (final String message);
}

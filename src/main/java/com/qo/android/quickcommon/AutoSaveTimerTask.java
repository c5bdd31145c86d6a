package com.qo.android.quickcommon;

import java.util.TimerTask;

/**
 * TimerTask runs on the timer's thread, so finishImmediately is called off the UI thread.
 */
final class AutoSaveTimerTask extends TimerTask {
  
  private OfficeActivity activity;
  
  AutoSaveTimerTask (final OfficeActivity from) {
    
    this.activity = from;
  }
  
  @Override
  public final void run () {
    
    this.activity.finishImmediately ();
  }
}

package com.qo.android.quickcommon;

import android.content.Intent;

final class ComponentLaunchListener implements com.google.android.apps.docs.lormelio.B {
  private OfficeActivity activity;
  
  ComponentLaunchListener (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final void a (final Intent intent) {
    
    // Only the component is forwarded; extras and data of the intent are dropped.
    this.activity.sendToComponent (intent.getComponent ());
  }
}

/*
 * Intent callback that passes the component named by the received intent to the activity's
 * shareToComponent; the intent's other contents are not used.
 */
package com.qo.android.quickcommon;

import android.content.Intent;

final class ComponentLaunchListener implements com.google.android.apps.docs.lormelio.IntentCallback {
  private OfficeActivity activity;
  
  ComponentLaunchListener (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final void handleIntent (final Intent intent) {
    
    this.activity.shareToComponent (intent.getComponent ());
  }
}

/*
 * Save-before-send dialog whose confirmation stores the target component on the outer activity,
 * marks a share as pending and runs the activity's file helper; the base dialog receives the
 * second activity argument, the fields the first.
 */
package com.qo.android.quickcommon;

import android.content.ComponentName;

import com.qo.android.dialogs.SaveBeforeSendDialog;

final class ServiceConnectedTask extends SaveBeforeSendDialog {
  private OfficeActivity activity2;
  private ComponentName component;
  
  ServiceConnectedTask (final OfficeActivity outer, final OfficeActivity activity, final ComponentName component) {
    
    super (activity);
    
    this.activity2 = outer;
    this.component = component;
  }
  
  @Override
  protected final void onSaveConfirmed () {
    
    // The component must be stored before setSharePending, then fileHelper saves.
    this.activity2.pendingShareComponent = component;
    this.activity2.setSharePending (true);
    this.activity2.fileHelper.run();
  }
}

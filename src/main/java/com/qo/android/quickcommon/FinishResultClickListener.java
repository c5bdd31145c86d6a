/*
 * On any button click, puts extra FinishActivityResult = 201 on the activity's intent and then
 * finishes the activity; which button was pressed is not checked.
 */
package com.qo.android.quickcommon;

import android.content.DialogInterface;

final class FinishResultClickListener implements DialogInterface.OnClickListener {
  private OfficeActivity activity;
  
  FinishResultClickListener (final OfficeActivity activity) {
    
    this.activity = activity;
  }
  
  @Override
  public final void onClick (final DialogInterface dialog, final int which) {
    
    this.activity.getIntent ().putExtra ("FinishActivityResult", 201);
    this.activity.finish ();
  }
}

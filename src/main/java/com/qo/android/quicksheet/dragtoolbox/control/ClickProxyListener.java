/*
 * Sends a click on another view to the wrap checkbox via performClick, which toggles it and fires
 * its listeners as a tap would.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class ClickProxyListener implements View.OnClickListener
  {
    private AlignToolbox owner;
    
    
    ClickProxyListener(AlignToolbox owner)
      {
        this.owner = owner;
      }
    
    
    @Override
    public final void onClick(View v)
      {
        owner.wrapCheckBox.performClick();
      }
  }

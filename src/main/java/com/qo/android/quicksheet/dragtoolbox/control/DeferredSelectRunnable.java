/*
 * Runnable that applies owner.alignState.mode through applyAlignValue, so it can be posted to run
 * later.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

final class DeferredSelectRunnable implements Runnable
  {
    private AlignToolbox owner;
    
    
    DeferredSelectRunnable(AlignToolbox owner)
      {
        this.owner = owner;
      }
    
    
    @Override
    public final void run()
      {
        // Reads alignState.mode when run, not when constructed.
        owner.applyAlignValue(owner.alignState.mode);
      }
  }

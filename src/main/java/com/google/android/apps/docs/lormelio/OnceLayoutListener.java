/*
 * Global layout listener that calls the host fragment's showPanel on the first layout pass only.
 */
package com.google.android.apps.docs.lormelio;

import android.view.ViewTreeObserver;

final class OnceLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  private DocumentInfoOverlayFragment host;
  private boolean firstLayout;
  
  OnceLayoutListener(DocumentInfoOverlayFragment fragment)
  {
    this.host = fragment;
    this.firstLayout = true;
  }
  
  @Override
  public final void onGlobalLayout()
  {
    if (this.firstLayout)
    {
      this.host.showPanel();
      // The flag is cleared after showPanel, so later layout passes do not show the panel again.
      this.firstLayout = false;
    }
  }
}

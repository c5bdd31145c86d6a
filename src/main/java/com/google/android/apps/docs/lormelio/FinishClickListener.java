/*
 * Click listener that ends the host fragment's action mode on every click.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

final class FinishClickListener
  implements View.OnClickListener
{
  private DocumentInfoOverlayFragment host;
  
  FinishClickListener(DocumentInfoOverlayFragment fragment)
  {
    this.host = fragment;
  }
  
  @Override
  public final void onClick(View view)
  {
    // actionMode must be non-null by the time a click arrives.
    this.host.actionMode.finish();
  }
}

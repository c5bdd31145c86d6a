/*
 * Click listener for the share action view. On the first click it builds the provider's popup list
 * of targets; it shows the popup on every click.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;
import android.widget.ListPopupWindow;

final class SharePopupClickListener
  implements View.OnClickListener
{
  private ShareActionProvider2 share;
  private View anchor;
  
  SharePopupClickListener(ShareActionProvider2 share, View anchor)
  {
    this.share = share;
    this.anchor = anchor;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The popup is stored on the provider, so once any view builds it, clicks on other views reuse
    // it and keep its first anchor.
    if (this.share.popup == null)
    {
      // This loads targets if needed, and throws when no share intent has been set.
      this.share.loadShareTargets();
      ShareTargetAdapter adapter = new ShareTargetAdapter(this.share.context, this.share.shareTargets);
      this.share.popup = new ListPopupWindow(this.share.context);
      this.share.popup.setAdapter(adapter);
      this.share.popup.setAnchorView(this.anchor);
      this.share.popup.setModal(true);
      this.share.popup.setOnItemClickListener(new ComponentPickerListener(this.share, adapter));
      // Sets the width to the widest measured row so every label fits.
      this.share.popup.setContentWidth(adapter.measureMaxWidth());
    }
    this.share.popup.show();
  }
}

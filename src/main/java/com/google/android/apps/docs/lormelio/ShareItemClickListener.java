/*
 * Submenu item listener that shares to one target. It builds a ComponentName from the target's
 * key, the package name, and its subtitle, the activity class name, then calls startShare with the
 * provider's intent and listener.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ComponentName;
import android.view.MenuItem;

import com.qo.android.dialogs.DialogHelper;

final class ShareItemClickListener
  implements MenuItem.OnMenuItemClickListener
{
  private ShareActionProvider2 share;
  private DialogHelper target;
  
  ShareItemClickListener(ShareActionProvider2 share, DialogHelper target)
  {
    this.share = share;
    this.target = target;
  }
  
  @Override
  public final boolean onMenuItemClick(MenuItem item)
  {
    ComponentName component = new ComponentName(this.target.key, this.target.subtitle);
    this.share.startShare(this.share.shareIntent, component, this.share.shareListener);
    // Returning true marks the click as handled.
    return true;
  }
}

/*
 * Action provider for a share menu item. It lists the activities that can handle the share intent
 * and starts the one chosen. setShareIntent stores the intent and asks the package manager once
 * for matching targets, which are cached in shareTargets. On API 16 and up, with targets present,
 * they appear as a submenu. The view from onCreateActionView instead opens a popup list, and a
 * plain item click shares with no component set. Every path ends in startShare, which copies the
 * intent, sets the chosen component and passes the copy to the listener or starts it.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ListPopupWindow;

import com.qo.android.dialogs.DialogHelper;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class ShareActionProvider2
  extends ActionProvider
  implements MenuItem.OnMenuItemClickListener
{
  final Context context;
  /**
   * Base intent that each share copies. It must be set before targets are loaded.
   */
  Intent shareIntent;
  /**
   * When set, this receives the final intent instead of the provider starting the activity.
   */
  IntentCallback shareListener;
  /**
   * Built on the first click of an action view and reused for later clicks.
   */
  ListPopupWindow popup;
  /**
   * Null until the first load. A later setShareIntent keeps the list built for the first intent.
   */
  List<DialogHelper> shareTargets;
  
  public ShareActionProvider2(Context context)
  {
    super(context);
    this.context = context;
  }
  
  /**
   * A null intent makes this throw, because loadShareTargets rejects it.
   */
  public final void setShareIntent(Intent intent)
  {
    this.shareIntent = intent;
    loadShareTargets();
  }
  
  public final void setShareListener(IntentCallback listener)
  {
    this.shareListener = listener;
  }
  
  @Override
  @Deprecated
  public final View onCreateActionView()
  {
    // Gives no view; a view comes only from the MenuItem overload below.
    return null;
  }
  
  @Override
  public final View onCreateActionView(MenuItem item)
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.share_action, null);
    // Each view gets its own listener, but they share the provider's single popup.
    view.setOnClickListener(new SharePopupClickListener(this, view));
    return view;
  }
  
  @Override
  public final boolean onMenuItemClick(MenuItem item)
  {
    // With a submenu, or with no listener, the click returns false and nothing is shared here.
    if ((!hasSubMenu()) && (this.shareListener != null))
    {
      startShare(this.shareIntent, null, this.shareListener);
      return true;
    }
    return false;
  }
  
  @Override
  public final void onPrepareSubMenu(SubMenu subMenu)
  {
    // This runs each time the submenu is prepared, so clearing first keeps items from piling up.
    subMenu.clear();
    for (DialogHelper target : this.shareTargets)
    {
      MenuItem menuItem = subMenu.add(target.title);
      menuItem.setIcon(target.icon);
      menuItem.setOnMenuItemClickListener(new ShareItemClickListener(this, target));
    }
  }
  
  final void startShare(Intent intent, ComponentName component, IntentCallback callback)
  {
    // Working on a copy leaves the stored intent without the component and flag, so each share
    // starts from the same base.
    Intent shareCopy = new Intent(intent);
    shareCopy.setComponent(component);
    // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
    shareCopy.addFlags(524288);
    // A null component leaves the copy implicit, for the listener or the system to resolve.
    if (callback != null) {
      callback.handleIntent(shareCopy);
    } else {
      this.context.startActivity(shareCopy);
    }
  }
  
  @Override
  public final boolean hasSubMenu()
  {
    // From API 16 the targets are shown as a submenu. Below that, the popup view is used. With
    // no target to list, a click on the item shares through the listener, as the document info
    // does, instead of opening an empty submenu.
    return Build.VERSION.SDK_INT >= 16 && this.shareTargets != null && !this.shareTargets.isEmpty();
  }
  
  final void loadShareTargets()
  {
    if (this.shareIntent == null) {
      throw new RuntimeException("ShareIntent should not be null.");
    }
    // The query runs only once; later calls reuse the cached list.
    if (this.shareTargets == null)
    {
      PackageManager packageManager = this.context.getPackageManager();
      // Flags 0 returns matches without restricting to the default category.
      List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(this.shareIntent, 0);
      this.shareTargets = new ArrayList<DialogHelper>(resolveInfos.size());
      for (ResolveInfo resolveInfo : resolveInfos)
      {
        CharSequence label = resolveInfo.loadLabel(packageManager);
        Drawable icon = resolveInfo.loadIcon(packageManager);
        // Package and activity class names are kept so ShareItemClickListener can build a
        // ComponentName from key and subtitle.
        this.shareTargets.add(new DialogHelper(label, icon, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
      }
    }
  }
}

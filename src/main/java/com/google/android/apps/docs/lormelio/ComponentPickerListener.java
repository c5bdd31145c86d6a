/*
 * Handles a pick in the share-target list: the host's popup is dismissed first, then the host's
 * share intent is started toward the picked component with the host's own share listener.
 */
package com.google.android.apps.docs.lormelio;

import android.content.ComponentName;
import android.view.View;
import android.widget.AdapterView;

/**
 * Dismisses the popup and starts the share intent with the component picked from the list.
 */
final class ComponentPickerListener implements AdapterView.OnItemClickListener {

  private ShareActionProvider2 host;
  private ShareTargetAdapter appList;


  ComponentPickerListener(ShareActionProvider2 host, ShareTargetAdapter appList) {
    this.host = host;
    this.appList = appList;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    host.popup.dismiss();
    // The clicked item supplies both halves of the ComponentName: its key is the package and its
    // subtitle the class name.
    ComponentName component = new ComponentName(appList.getItemAt(position).key,
        appList.getItemAt(position).subtitle);
    host.startShare(host.shareIntent, component, host.shareListener);
  }
}

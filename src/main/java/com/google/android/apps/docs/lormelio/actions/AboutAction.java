/*
 * Menu action that shows an about dialog with the app name and version. createAboutItem ties a
 * menu entry to this action. run inflates the dialog layout, fills the version text from
 * getVersionLabel, and shows it with a close button that dismisses it.
 */
package com.google.android.apps.docs.lormelio.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.common.base.Preconditions;
import com.lormelio.android.R;

public class AboutAction
  implements ClickAction
{
  private final Context context;
  
  public AboutAction(Context context)
  {
    this.context = Preconditions.checkNotNull(context);
  }
  
  public final ActionMenuItem createAboutItem()
  {
    return new ActionMenuItem(R.string.About, 0, this, "About");
  }
  
  @Override
  public final void run()
  {
    View view = LayoutInflater.from(this.context).inflate(R.layout.dlg_about, null);
    // setMinimumWidth takes pixels, so this is 100 pixels.
    view.setMinimumWidth(100);
    ((TextView)view.findViewById(R.id.version_text)).setText(getVersionLabel(this.context));
    String title = this.context.getResources().getString(R.string.about_dialog_title);
    new AlertDialog.Builder(this.context).setTitle(title).setView(view).setPositiveButton(R.string.about_dialog_close, new DismissListener(this)).create().show();
  }
  
  /**
   * Joins the app name, a space and the version name. For example, version name 3.1 gives the app
   * name followed by " 3.1".
   */
  public static String getVersionLabel(Context context)
  {
    String versionName;
    try
    {
      String packageName = context.getPackageName();
      versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // If the package can't be found, the version falls back to "-", so the label reads as the
      // app name followed by " -".
      Log.w("AboutLormelio", "No version code or name found in AndroidManifest.xml: ".concat(String.valueOf(e.getMessage())));
      versionName = "-";
    }
    // String.valueOf turns a null version name into the text "null" instead of throwing.
    return String.valueOf(context.getResources().getString(R.string.app_name1)).concat(" ").concat(String.valueOf(versionName));
  }
}

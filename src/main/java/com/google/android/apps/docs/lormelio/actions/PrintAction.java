/*
 * Base menu action for printing the open document; subclasses supply the job name, page attributes
 * and whether printing is allowed. run checks for an active network connection. If connected, it
 * marks a print as in progress and starts a PrintTask; otherwise it shows a warning dialog. While
 * printInProgress is set, onItemUpdate keeps the item disabled, and PrintTask clears the flag and
 * refreshes the menu when it finishes. createPrintFile saves the document to a private file that
 * PrintFileSource hands on.
 */
package com.google.android.apps.docs.lormelio.actions;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.editors.menu.MenuRefreshCallback;
import com.google.android.apps.docs.lormelio.printing.PageAttributes;
import com.google.common.base.Preconditions;
import com.qo.android.dialogs.OfficeDialogBuilder;
import com.qo.android.quickcommon.OfficeActivity;
import com.lormelio.android.R;

import java.io.File;
import java.io.IOException;

public abstract class PrintAction
  implements MenuItemListener, ClickAction
{
  final MenuRefreshCallback callback;
  /**
   * Set in run and cleared in PrintTask.onPostExecute.
   */
  boolean printInProgress;
  final OfficeActivity activity;
  
  @Override
  public final void onItemUpdate(MenuItem2 item)
  {
    ((MenuItem2)(ActionMenuItem)item).setEnabled((canPrint()) && (!this.printInProgress));
  }
  
  public PrintAction(OfficeActivity activity, MenuRefreshCallback callback)
  {
    this.activity = Preconditions.checkNotNull(activity);
    this.callback = Preconditions.checkNotNull(callback);
  }
  
  protected final File createPrintFile()
    throws IOException
  {
    // Mode 0 is private mode. Reusing the same name means each print overwrites the previous file.
    this.activity.saveStream(this.activity.openFileOutput("printfile", 0));
    return this.activity.getFileStreamPath("printfile");
  }
  
  public final ActionMenuItem createPrintItem()
  {
    return new ActionMenuItem(R.string.qo_menu_print, 0, this, this, "Print");
  }
  
  protected abstract String getJobName();
  
  protected abstract PageAttributes getPageAttributes();
  
  protected abstract boolean canPrint();
  
  @Override
  public final void run()
  {
    NetworkInfo networkInfo = ((ConnectivityManager)this.activity.getSystemService("connectivity")).getActiveNetworkInfo();
    // No active network counts as not connected.
    boolean connected = (networkInfo != null) && (networkInfo.isConnected());
    if (connected)
    {
      // The flag is set before the task starts, so onItemUpdate disables the item until the task
      // finishes.
      this.printInProgress = true;
      new PrintTask(this).execute(new Void[0]);
    }
    else
    {
      OfficeDialogBuilder dialogBuilder = new OfficeDialogBuilder(this.activity);
      dialogBuilder.withPositiveButton(android.R.string.ok, null);
      dialogBuilder.withMessage(this.activity.getResources().getText(R.string.print_network_warning));
      dialogBuilder.build().show();
      Log.d("AbstractPrintAction", "Network unavailable");
    }
  }
}

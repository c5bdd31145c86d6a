/*
 * Background task that runs the print conversion off the UI thread, then clears the owner's
 * in-progress flag and refreshes the menu.
 */
package com.google.android.apps.docs.lormelio.actions;

import android.os.AsyncTask;

final class PrintTask
  extends AsyncTask<Void, Void, Object>
{
  private PrintAction owner;
  
  PrintTask(PrintAction owner)
  {
    this.owner = owner;
  }
  
  @Override
  protected final Object doInBackground(Void... params)
  {
    android.support.v4.content.a.a(this.owner.activity, new PrintFileSource(this.owner), this.owner.activity.getDocumentTitle(), this.owner.getJobName(), this.owner.getPageAttributes());
    return null;
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    // This runs on the UI thread after doInBackground returns, and the refresh lets onItemUpdate
    // enable the print item again.
    this.owner.printInProgress = false;
    this.owner.callback.refresh();
  }
}

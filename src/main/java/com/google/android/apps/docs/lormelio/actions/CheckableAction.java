/*
 * Keeps a checked flag for a menu action. onCheckedChanged records the state the menu reports,
 * without a refresh. setCheckedIfChanged asks the menu to refresh only on a real change and
 * returns whether one happened.
 */
package com.google.android.apps.docs.lormelio.actions;

import com.google.android.apps.docs.editors.menu.CheckedListener;
import com.google.android.apps.docs.editors.menu.MenuRefreshCallback;
import com.google.common.base.Preconditions;

public class CheckableAction
  implements CheckedListener
{
  private boolean checked;
  private final MenuRefreshCallback callback;
  
  protected CheckableAction(MenuRefreshCallback callback)
  {
    this.callback = Preconditions.checkNotNull(callback);
  }
  
  public final boolean isChecked()
  {
    return this.checked;
  }
  
  @Override
  public void onCheckedChanged(boolean checked)
  {
    this.checked = checked;
  }
  
  /**
   * Setting the same value returns false and skips the refresh.
   */
  public final boolean setCheckedIfChanged(boolean checked)
  {
    if (checked != this.checked)
    {
      this.checked = checked;
      this.callback.refresh();
      return true;
    }
    return false;
  }
}

/*
 * Base menu action for saving. The Save item is visible only when ScreenSizeUtils.isEditable is
 * true. It is enabled only when the activity can write the document, is in edit mode, and its
 * document is writable. Clicks run the delegate from getSaveDelegate, while this object receives
 * the item's update calls.
 */
package com.google.android.apps.docs.lormelio.actions;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

public abstract class SaveAction
  implements MenuItemListener, ClickAction
{
  private final OfficeActivity activity;
  
  @Override
  public final void onItemUpdate(MenuItem2 item)
  {
    ActionMenuItem menuItem = (ActionMenuItem)item;
    // The visible state follows isEditable.
    boolean flag = ScreenSizeUtils.isEditable();
    ((MenuItem2)menuItem).setVisible(flag);
    ((MenuItem2)menuItem).setEnabled((flag) && (this.activity.canWriteDocument()) && (this.activity.isEditMode()) && (this.activity.document.isWritable()));
  }
  
  public SaveAction(OfficeActivity activity)
  {
    this.activity = Preconditions.checkNotNull(activity);
  }
  
  public final ActionMenuItem createSaveItem()
  {
    // getSaveDelegate is called here, during item creation, so a subclass must be able to return
    // it by then.
    return new ActionMenuItem(R.string.Save, R.drawable.android_save, getSaveDelegate(), this, "Save");
  }
  
  protected abstract ClickAction getSaveDelegate();
}

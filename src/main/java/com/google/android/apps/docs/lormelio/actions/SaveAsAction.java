/*
 * Menu action for Save As. Depending on a.c(), it either asks the activity to save with the
 * storage API option or shows the save-as dialog fragment.
 */
package com.google.android.apps.docs.lormelio.actions;

import com.google.android.apps.docs.editors.menu.ActionMenuItem;
import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.editors.menu.MenuItem2;
import com.google.android.apps.docs.editors.menu.MenuItemListener;
import com.google.android.apps.docs.lormelio.SaveAsDialogFragment;
import com.google.common.base.Preconditions;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.SaveManager;
import com.lormelio.android.R;

public abstract class SaveAsAction
  implements MenuItemListener<ActionMenuItem>, ClickAction
{
  private final OfficeActivity activity;
  
  public SaveAsAction(OfficeActivity activity)
  {
    this.activity = Preconditions.checkNotNull(activity);
  }
  
  public final MenuItem2<ActionMenuItem> createSaveAsItem()
  {
    // This object serves as both the click action and the item listener.
    return new ActionMenuItem(R.string.save_as, R.drawable.save_as, this, this, "Save As");
  }
  
  @Override
  public final void run()
  {
    // When a.c() is true, saving goes through SAVE_VIA_STORAGE_API; otherwise a
    // SaveAsDialogFragment is shown with a null tag.
    if (android.support.v4.content.a.c()) {
      this.activity.saveWithOption(SaveManager.SaveOption.SAVE_VIA_STORAGE_API);
    } else {
      new SaveAsDialogFragment().show(this.activity.getSupportFragmentManager(), null);
    }
  }
}

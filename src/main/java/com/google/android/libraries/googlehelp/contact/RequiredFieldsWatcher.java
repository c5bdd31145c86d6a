package com.google.android.libraries.googlehelp.contact;

import android.view.MenuItem;

import java.util.List;

/**
 * A watcher that is used to keep track of some {@link EditableControl}s and enables or
 * disables a MenuItem accordingly.
 */
public class RequiredFieldsWatcher {

  /**
   * Creates a new {@link RequiredFieldsWatcher} and registers itself with all the provided
   * required fields.
   *
   * @param requiredFields All the fields that are required so that the MenuItem to be enabled.
   * @param itemToEnable The MenuItem to the enabled now that all the fields have been filled.
   */
  public RequiredFieldsWatcher(List<EditableControl> requiredFields, MenuItem itemToEnable) {
    mRequiredFields = requiredFields;
    mItemToEnable = itemToEnable;

    for (EditableControl editableControl : mRequiredFields) {
      // Each control calls onFieldChanged back when its content changes.
      editableControl.setRequiredFieldsWatcher(this);
    }
  }

  public void onFieldChanged() {
    // With an empty list, or with every required control hidden, the item is enabled.
    boolean allFilled = true;

    for (EditableControl editableControl : mRequiredFields) {
      // Only visible fields need to be filled
      if (editableControl.isVisible() && !editableControl.isFilled()) {
        allFilled = false;
        break;
      }
    }

    // Set on every change, not only when the state flips.
    mItemToEnable.setEnabled(allFilled);
  }

  private final List<EditableControl> mRequiredFields;
  private final MenuItem mItemToEnable;
}

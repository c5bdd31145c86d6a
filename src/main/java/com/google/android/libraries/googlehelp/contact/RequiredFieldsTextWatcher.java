package com.google.android.libraries.googlehelp.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.List;

/**
 * A 'composite' {@link TextWatcher} that is used to keep track of some fields and enables or
 * disables a MenuItem accordingly.
 */
public class RequiredFieldsTextWatcher implements TextWatcher {

  /**
   * Creates a new {@link RequiredFieldsTextWatcher} and registers itself with all the provided
   * required fields.
   *
   * @param requiredFields All the fields that are required so that the MenuItem to be enabled.
   * @param itemToEnable The MenuItem to the enabled now that all the fields have been filled.
   */
  public RequiredFieldsTextWatcher(List<EditText> requiredFields, MenuItem itemToEnable) {
    mRequiredFields = requiredFields;
    mItemToEnable = itemToEnable;

    for (EditText editText : mRequiredFields) {
      // Registers on every field, so a change in any one of them rechecks all of them.
      editText.addTextChangedListener(this);
    }
  }

  @Override  // TextWatcher
  public void afterTextChanged(Editable editable) {
  }

  @Override // TextWatcher
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override // TextWatcher
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // With an empty field list the item is always enabled.
    boolean allFilled = true;

    for (EditText editText : mRequiredFields) {
      // Whitespace-only text counts as empty.
      if (editText.getText().toString().trim().isEmpty()) {
        allFilled = false;
        break;
      }
    }

    // The enabled state is set only when a field's text changes. Until then the item keeps
    // whatever state it had.
    mItemToEnable.setEnabled(allFilled);
  }

  private final List<EditText> mRequiredFields;
  private final MenuItem mItemToEnable;
}

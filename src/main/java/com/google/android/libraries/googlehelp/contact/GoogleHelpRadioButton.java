package com.google.android.libraries.googlehelp.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.config.messages.g;

/**
 * A radio button that may have an optional embedded {@link EditText}.
 */
@SuppressLint("ViewConstructor")
public class GoogleHelpRadioButton extends RadioButton {
  /**
   * @param context Activity's context
   * @param id A new id of the radio button.
   * @param option An option describing the button.
   */
  public GoogleHelpRadioButton(Context context, int id, g option) {
    super(context);

    // The tag carries option.b for whoever reads this button later.
    setTag(option.b);

    // An empty label leaves the button text unset.
    if (!TextUtils.isEmpty(option.c)) {
      setText(option.c);
    }
    setId(id);

    // A null flag is treated as false. An embedded EditText is created only when the flag is
    // explicitly true.
    if (option.e_3 == null || !option.e_3) {
      mEmbeddedEditText = null;
    } else {
      mEmbeddedEditText = ViewUtils.newEmbeddedEditText(context, this);
    }
  }

  public boolean hasEmbeddedEditText() {
    return mEmbeddedEditText != null;
  }

  public EditText getEmbeddedEditText() {
    return mEmbeddedEditText;
  }

  private final EditText mEmbeddedEditText;
}

package com.google.android.libraries.googlehelp.contact;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.config.messages.d;
import com.lormelio.android.R;

/**
 * An {@link EditText} that is used to populate the values of several fields, such as free
 * text, email and phone numbers.
 */
@SuppressLint("ViewConstructor")
public class GoogleHelpEditText extends EditText implements EditableControl {
  /**
   * The no of lines of TEXT_AREA fields.
   */
  private static final int TEXT_AREA_LINES = 5;
  /**
   * The default color of the text, just in case we need to put back.
   */
  private final int mDefaultTextColor;
  /**
   * The required fields listener if any.
   */
  private RequiredFieldsWatcher mRequiredFieldsWatcher;
  /**
   * The text to serve as hint.
   */
  private final String mHint;
  /**
   * True if the hint is the displayed text.
   */
  private boolean mIsShowingHint;
  /**
   * True if the field is required.
   */
  private final boolean mIsRequired;
  /**
   * The character limit for multi line field.
   */
  private final int mCharLimit;
  /**
   * The character edit watcher for multi line field.
   */
  private final TextView mEditWatcher;

  /**
   * @param context Activity's context in order to inflate views.
   * @param topElementLayout The topmost layout element (i.e. LinearLayout) that contains this
   *          EditText. Used to check whether the field is visible.
   * @param profile The description of the field to be populated by this editText.
   * @param parentLayout The {@link GoogleHelpEditTextLayout} that contains this EditText. Its
   *          method setAddEditTextVisibility is called whenever the text changes.
   * @param acceptHintAsInitialValue {@code true} if the initial text and the required flag
   *          should be taken from the field description.
   */
  @TargetApi(VERSION_CODES.ICE_CREAM_SANDWICH)
  public GoogleHelpEditText(Context context, View topElementLayout, d profile,
      GoogleHelpEditTextLayout parentLayout, boolean acceptHintAsInitialValue) {
    // The parent layout is assigned before setHint below, because setHint's setText fires
    // onTextChanged, which calls into the parent layout.
    super(context);
    this.mTopElementLayout = topElementLayout;
    mParentLayout = parentLayout;

    mHint = profile.k;
    // Captured before setHint recolours the text, so that clearHint can restore the original
    // colour.
    mDefaultTextColor = getTextColors().getDefaultColor();

    mRequiredFieldsWatcher = null;
    mIsShowingHint = false;
    if (!TextUtils.isEmpty(mHint)) {
      setHint();
    }

    if (acceptHintAsInitialValue) {
      // When a hint exists it is already the displayed text, so the initial value is ignored and
      // the placeholder stays.
      if (!mIsShowingHint && !TextUtils.isEmpty(profile.g_3)) {
        setText(profile.g_3);
      }
      // A null required flag counts as not required. The null check also avoids unboxing a null
      // Boolean.
      mIsRequired = profile.d != null && profile.d;
    } else {
      mIsRequired = false;
    }

    // Multi line text area
    if (profile.e_3 == 3) {
      setSingleLine(false);

      // The only information relevant here is the no of lines and the max length.
      // Zero (0) means no limit.
      final String noOfLinesString = profile.h != null ? profile.h.a : null;
      // A null or empty line count falls back to TEXT_AREA_LINES (5). Otherwise the string is
      // parsed as an integer.
      setLines(TextUtils.isEmpty(noOfLinesString) ? TEXT_AREA_LINES :
          Integer.valueOf(noOfLinesString));
      setGravity(Gravity.LEFT | Gravity.TOP);
      // A missing limit is treated as 0, which means no limit.
      mCharLimit = profile.h != null && profile.h.b != null ?
          profile.h.b : 0;

      // Only a positive limit gets a length filter and a counter label. Otherwise getEditWatcher
      // returns null.
      if (mCharLimit > 0) {
        // Apply the limit
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(mCharLimit)});
        // Add the edit watcher
        mEditWatcher = newEditWatcher(context);
      } else {
        // Don't create
        mEditWatcher = null;
      }
    } else {
      setSingleLine();
      mEditWatcher = null;
      mCharLimit = 0;
    }
    // Any other field type keeps the default input type.
    switch (profile.e_3) {
      case 16: // Email
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        break;
      case 18: // Phone
        setInputType(InputType.TYPE_CLASS_PHONE);
        break;
    }
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (mRequiredFieldsWatcher != null) {
      mRequiredFieldsWatcher.onFieldChanged();
    }

    if (mEditWatcher != null) {
      // Shows the characters left. For example, a limit of 500 with 120 characters present shows
      // "380".
      mEditWatcher.setText(String.valueOf(mCharLimit - s.length()));
    }

    // parentLayout may be null.
    if (null != mParentLayout) {
      mParentLayout.setAddEditTextVisibility();
    }
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    if (focused) {
      // On gaining focus the placeholder is removed, so the user starts from empty text.
      if (mIsShowingHint) {
        clearHint();
      }
    } else {
      // On losing focus, empty text brings the placeholder back. Whitespace-only text is not empty
      // here, so no placeholder is shown.
      if (!TextUtils.isEmpty(mHint) && getText().toString().isEmpty()) {
        setHint();
      }
    }
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
  }

  /**
   * Sets the values of the hint which is used as a placeholder.
   */
  private void setHint() {
    mIsShowingHint = true;
    setText(mHint);
    setTextColor(getContext().getResources().getColor(R.color.gh_placeholder_text));
  }

  /**
   * Clears the hint.
   */
  private void clearHint() {
    mIsShowingHint = false;
    setText("");
    setTextColor(mDefaultTextColor);
  }

  /**
   * Helper method to create a new edit watcher label.
   * @param context A context.
   * @return A new TextView
   */
  private TextView newEditWatcher(Context context) {
    TextView editWatcher = ViewUtils.newLabel(context, String.valueOf(mCharLimit));
    editWatcher.setTextColor(context.getResources().getColor(R.color.gh_edit_watcher_text));
    editWatcher.setGravity(Gravity.RIGHT);
    return editWatcher;
  }

  /*
   * Getters
   */

  public TextView getEditWatcher() {
    return mEditWatcher;
  }

  public boolean isShowingHint() {
    return mIsShowingHint;
  }

  public boolean isRequired() {
    return mIsRequired;
  }

  @Override // EditableControl
  public boolean isFilled() {
    // Whitespace-only text counts as not filled.
    return !mIsShowingHint && !getText().toString().trim().isEmpty();
  }

  @Override // EditableControl
  public boolean isVisible() {
    // Only the top element's visibility is checked, not this view's own.
    return mTopElementLayout.getVisibility() == View.VISIBLE;
  }

  @Override // EditableControl
  public void setRequiredFieldsWatcher(RequiredFieldsWatcher watcher) {
    mRequiredFieldsWatcher = watcher;
  }

  private final GoogleHelpEditTextLayout mParentLayout;

  private View mTopElementLayout;
}

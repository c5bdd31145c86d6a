/*
 * EditText that catches and drops any Throwable thrown by its selection and text-setting calls, so
 * an out-of-range index or other failure leaves the field as it was instead of crashing. Touches
 * are always consumed and never reach EditText itself; a finger lift on a focused field only asks
 * for the soft keyboard.
 */
package com.qo.android.quicksheet.dialogs.fxbuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class FxBuilderEditText extends EditText {
    public FxBuilderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FxBuilderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An out-of-range start or stop, which EditText rejects with an exception, is dropped
     * silently, so callers cannot tell that the selection did not move.
     */
    public void setSelection(int start, int stop) {
        try {
            super.setSelection(start, stop);
        } catch (Throwable th) {
        }
    }

    public void setSelection(int index) {
        try {
            super.setSelection(index);
        } catch (Throwable th) {
        }
    }

    public void selectAll() {
        try {
            super.selectAll();
        } catch (Throwable th) {
        }
    }

    /**
     * If setting the text throws, the old text stays and no error reaches the caller, such as
     * FxBuilderController.insertText through the sheet.
     */
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (Throwable th) {
        }
    }

    public void extendSelection(int index) {
        try {
            super.extendSelection(index);
        } catch (Throwable th) {
        }
    }

    /**
     * Returns true without calling super, so touch never moves the caret, starts a selection or
     * gives focus; focus has to come from code such as FxBuilderWindow.focusEditTexts.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is ACTION_UP, and "input_method" is Context.INPUT_METHOD_SERVICE; the keyboard
        // is requested only when the field already has focus.
        if (event.getAction() == 1 && isFocused()) {
            ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(this, 0, null);
        }
        return true;
    }
}

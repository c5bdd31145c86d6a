package com.qo.android.quickword.editors;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Told of the text being composed by an input method at a position, and whether it is final.
 */
interface InputListener {

    void onComposingTextUpdated(TextPosition position, CharSequence text, boolean finished);
}

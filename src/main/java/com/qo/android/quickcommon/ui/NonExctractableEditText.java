/*
 * Shows a text field that, on tablets only, asks the input method not to switch to its full-screen
 * extract editing UI. It does this by adding IME_FLAG_NO_EXTRACT_UI to the existing IME options.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.qo.android.utils.ScreenSizeUtils;

public class NonExctractableEditText extends EditText {

    public NonExctractableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        disableFullscreenExtract();
    }

    public NonExctractableEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        disableFullscreenExtract();
    }

    /**
     * OR-ing keeps the IME options already set from XML. Phones keep their options unchanged.
     */
    private final void disableFullscreenExtract() {
        if (ScreenSizeUtils.isTablet(getResources())) {
            int imeOptions = getImeOptions();
            imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            setImeOptions(imeOptions);
        }
    }

}

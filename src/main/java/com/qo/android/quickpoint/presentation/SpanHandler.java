/*
 * Base of ParagraphHolder; it keeps neither argument, and a null text throws.
 */
package com.qo.android.quickpoint.presentation;

import android.text.Editable;

public abstract class SpanHandler {
    protected SpanHandler(ShapeTextBuilder builder, Editable text) {
        text.toString();
    }
}

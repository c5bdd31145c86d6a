package com.qo.android.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Spannable text of the presentation editor. Unlike SpannableStringBuilder, the constructor takes
 * only the characters; {@link #setSpans(Spannable)} copies the spans when they are wanted.
 */
public class QOSpannableStringBuilder extends SpannableStringBuilder {

    public QOSpannableStringBuilder() {
        super();
    }

    public QOSpannableStringBuilder(CharSequence text) {
        super(text.toString());
    }

    /** Copies every span of the source (same length as this text) with its range and flags. */
    public final void setSpans(Spannable source) {
        for (Object span : source.getSpans(0, source.length(), Object.class)) {
            setSpan(span, source.getSpanStart(span), source.getSpanEnd(span), source.getSpanFlags(span));
        }
    }
}

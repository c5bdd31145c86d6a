/*
 * Span that scales the text it covers to size zero.
 */
package com.qo.android.quickpoint;

import android.text.style.RelativeSizeSpan;

public class ZeroRelativeSizeSpan extends RelativeSizeSpan
{
    protected ZeroRelativeSizeSpan() {
        super(0.0f);
    }
}

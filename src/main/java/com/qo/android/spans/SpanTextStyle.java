package com.qo.android.spans;

import android.text.TextPaint;

/**
 * A text style that a span applies to the paint after its own change.
 */
public interface SpanTextStyle {

	void apply(TextPaint paint);
}

package com.qo.android.spans;

/**
 * A span of the app's own: it can be copied when the text it styles is copied.
 */
public interface QOCommonSpanInterface {

	Object clone();
}

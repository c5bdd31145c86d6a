package com.qo.android.spans;

/**
 * A span of the app's own that changes how its text measures (size, metrics, inline pictures).
 */
public interface QOMeasurableSpanInterface extends QOCommonSpanInterface {
}

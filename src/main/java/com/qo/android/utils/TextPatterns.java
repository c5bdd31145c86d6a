package com.qo.android.utils;

import java.util.regex.Pattern;

/**
 * Patterns of text that the editors turn into links.
 */
public final class TextPatterns {
    /** Phone numbers, linked with the tel: scheme. */
    public static final Pattern PHONE = android.util.Patterns.PHONE;
    public static final Pattern PHONE_PATTERN = PHONE;

    private TextPatterns() {
    }
}

/*
 * Separator that treats every character except letters and digits as a word break.
 */
package com.qo.android.utils;

final class NonAlphanumericSeparator extends CharSeparator {
    @Override
    public final boolean isSeparator(char c) {
        return !Character.isLetterOrDigit(c);
    }
}

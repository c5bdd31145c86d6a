/*
 * Abstract predicate that decides which characters count as separators.
 */
package com.qo.android.utils;

public abstract class CharSeparator {
    public abstract boolean isSeparator(char c);
}

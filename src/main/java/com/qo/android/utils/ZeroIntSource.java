/*
 * IntSource whose value is always 0; it backs IntSource.ZERO.
 */
package com.qo.android.utils;

final class ZeroIntSource extends IntSource {

    @Override
    public final int value() {
        return 0;
    }
}

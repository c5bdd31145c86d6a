/*
 * Plain holder for two floats, readable within this package.
 */
package com.qo.android.quickpoint.animation;

public final class FloatPair {
    float first;
    float second;

    public FloatPair(float first, float second) {
        this.first = first;
        this.second = second;
    }
}

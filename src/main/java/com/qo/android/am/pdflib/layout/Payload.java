/*
 * A reusable tagged value: kind says what the value is, and each typed getter casts value. Calling
 * a getter that does not match a non-null stored value throws ClassCastException. clear resets
 * kind to 0 and value to null but leaves extra unchanged.
 */
package com.qo.android.am.pdflib.layout;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

public final class Payload {
    private int kind;
    private Object value;
    private int extra;

    public Payload() {
        this.clear();
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getExtra() {
        return this.extra;
    }

    public final XYPoint getPoint() {
        return (XYPoint)this.value;
    }

    public final IntPoint getIntPoint() {
        return (IntPoint)this.value;
    }

    public final XYRect getRect() {
        return (XYRect)this.value;
    }

    public final String getString() {
        return (String)this.value;
    }

    public final void clear() {
        this.kind = 0;
        this.value = null;
    }

    public final void set(int kind, Object value, int extra) {
        this.kind = kind;
        this.value = value;
        this.extra = extra;
    }
}

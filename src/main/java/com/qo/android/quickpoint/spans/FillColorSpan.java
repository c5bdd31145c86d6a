/*
 * Colors the characters it covers from a fill. A SolidFill gives its own color value, and any
 * other fill, including null, falls back to the default color passed at construction. The same
 * resolved color is used when drawing and when the span is written to a Parcel, where that int is
 * the only value written.
 */
package com.qo.android.quickpoint.spans;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;

/**
 * Span used for painting of character with {@link org.apache.poi.xslf.model.SolidFill}
 */
public class FillColorSpan extends CharacterStyle implements ParcelableSpan, UpdateAppearance {

    private Fill fill;
    private int defaultColor;

    public FillColorSpan(Fill fill, int defaultColor) {
        this.fill = fill;
        this.defaultColor = defaultColor;
    }

    public final Fill getFill() {
        return fill;
    }

    public final int getDefaultColor() {
        return defaultColor;
    }

    /**
     * instanceof is false for null, so a span built with no fill always resolves to defaultColor.
     */
    private int resolveColor() {
        if (fill instanceof SolidFill) {
            SolidFill simpleFill = (SolidFill) fill;
            return simpleFill.getColorValue();
        }
        return defaultColor;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(resolveColor());
    }

    @Override
    public int getSpanTypeId() {
        // Fixed constant, also returned unchanged by getSpanTypeIdInternal.
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(resolveColor());
    }

    /** The platform's own parcel hook; writes the same as writeToParcel. */
    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }
}

/*
 * Adapts XCharacterRun objects, passed in as Object, to RunIndex. Each attribute is read from the
 * object returned by run.e(). The all-caps and small-caps queries always answer false.
 */
package com.qo.android.quickword;

import android.graphics.Typeface;

import com.qo.android.text.InlineObject;
import com.qo.android.text.RunIndex;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;

class RunStyleProvider implements RunIndex {

    public final int getStartAt(Object o) {
        return ((XCharacterRun) o).startAt;
    }

    /**
     * When run.o() holds, the inline object comes from transientSecond, with PLACEHOLDER standing
     * in if it is absent. Otherwise the image span in transientFirst is used: null when there is
     * none, PLACEHOLDER when it has an anchor position and floating is supported, and the span
     * itself otherwise.
     */
    public InlineObject getInlineObject(Object o) {
        XCharacterRun run = (XCharacterRun) o;
        if (run.o()) {
            InlineObject object = (InlineObject)run.e().transientSecond;
            return object != null ? object : InlineObject.PLACEHOLDER;
        } else {
            QWImageSpan span = (QWImageSpan) run.e().transientFirst;
            return span == null ? null : span.hasAnchorPosition() && ImageSpanLayout.isFloatingSupported(span) ? InlineObject.PLACEHOLDER : span;
        }
    }

    public final boolean isStrikethrough(Object o) {
        return ((XCharacterRun) o).e().strikedThru;
    }

    public final boolean isUnderlined(Object o) {
        return ((XCharacterRun) o).e().underlined;
    }

    public final int getBackgroundColor(Object o) {
        return ((XCharacterRun) o).e().bgColor;
    }

    public final int getColor(Object o) {
        return ((XCharacterRun) o).e().color;
    }

    public final String getVerticalAlign(Object o) {
        XCharacterRun run = (XCharacterRun) o;
        // Runs for which o() holds always report SUPERSCRIPT, whatever their stored vertical
        // alignment.
        return run.o() ? XCharacterProperties.SUPERSCRIPT : run.e().verticalAlign;
    }

    public final float getFontSize(Object o) {
        return ((XCharacterRun) o).e().effectiveFontSize;
    }

    public final boolean isBold(Object o) {
        return ((XCharacterRun) o).e().bold;
    }

    public final boolean isItalic(Object o) {
        return ((XCharacterRun) o).e().italic;
    }

    /**
     * Fixed at false for every run, as is isSmallCaps below.
     */
    public final boolean isAllCaps(Object o) {
        return false;
    }

    public final boolean isSmallCaps(Object o) {
        return false;
    }

    /**
     * The typeface is whatever object sits in transientThird, cast to Typeface.
     */
    public final Typeface getTypeface(Object o) {
        return (Typeface) ((XCharacterRun) o).e().transientThird;
    }

    public final String getFontName(Object o) {
        return ((XCharacterRun) o).e().typefaceFontName;
    }
}

/*
 * Draws an integer as a small inline text object. It builds a one-run TextLayout from the digits
 * of number, styled from the properties of the given run with a default serif font for Word
 * documents and sans otherwise. setNumber rebuilds the layout, and draw renders it with the
 * baseline offset applied.
 */
package com.qo.android.quickword;

import android.graphics.Canvas;

import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.text.InlineObject;
import com.qo.android.text.ParagraphSettings;
import com.qo.android.text.TextLayout;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;

final class LineNumberDrawable implements InlineObject {
    /**
     * Shared by all instances: alignment span 0, no second setting and four zero values.
     */
    private static final ParagraphSettings DEFAULT_SETTINGS = new ParagraphSettings(
            new QOAlignmentSpan(0), null, new int[] { 0, 0, 0, 0 });

    private int number;
    private TextLayout layout;
    private char[] digits;

    /**
     * A one-element array, because TextLayout takes an array of runs.
     */
    private final XCharacterRun[] runs = new XCharacterRun[1];

    public LineNumberDrawable(XCharacterRun run, int number) {
        this.number = number;

        XCharacterProperties defaultCharProps = run.e().i();
        defaultCharProps.d(Boolean.valueOf(true));

        // The default serif font is passed only when the document type is WORD; other types get
        // the sans font.
        QuickwordDrawUtils.applyCharacterStyle(defaultCharProps, defaultCharProps,
                Quickword.getInstance().getDocumentType() == DocumentState.DocumentType.WORD ? QuickwordDrawUtils.defaultSerifFont
                        : QuickwordDrawUtils.defaultSansFont);

        runs[0] = new XCharacterRun(defaultCharProps);
        // startAt 0 makes the single run cover every digit from the first character on.
        runs[0].startAt = 0;
        updateLayout();
    }

    /**
     * Recomputes digits and layout together, so getWidth and draw always see a matching pair. Both
     * size limits are the largest int value, the second written as a float.
     */
    private void updateLayout() {
        digits = Integer.toString(number).toCharArray();
        layout = new TextLayout(digits, runs, DEFAULT_SETTINGS, BaseTextStyle.DEFAULT, Integer.MAX_VALUE,
                ZoomController.getMaxZoom2(), 2.1474836E09F, QuickwordDrawUtils.defaultTextLayout);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
        updateLayout();
    }

    @Override
    public int getWidth() {
        // Width is the horizontal offset just after the last digit; for number 42 that is the
        // offset at index 2.
        return (int) layout.getPrimaryHorizontal(digits.length);
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    @Override
    public int draw(Canvas canvas, float x, float y, float defaultFontHeight) {
        final int save = canvas.save();
        // Shifts the layout up by 8/9 of its height, so that y falls near the text's baseline. For
        // example, a height of 18 moves the text up by 16.
        canvas.translate(x, y - layout.getHeight() * 8f / 9f);

        layout.drawVisibleLines(canvas, BaseTextStyle.DEFAULT);

        canvas.restoreToCount(save);
        // Returns the drawn width so the caller can advance past the number.
        return getWidth();
    }
}

package com.qo.android.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.qo.android.spans.QOAlignmentSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Line breaking of a paragraph, which the word processor and the slides lay their text out with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayoutTest {

    private static final String TEXT = "one two three four five six";

    /** One run of plain 10 pt text starting at 0. */
    private static final RunIndex PLAIN = new RunIndex() {
        @Override
        public int getStartAt(Object run) {
            return 0;
        }

        @Override
        public InlineObject getInlineObject(Object run) {
            return null;
        }

        @Override
        public boolean isStrikethrough(Object run) {
            return false;
        }

        @Override
        public boolean isUnderlined(Object run) {
            return false;
        }

        @Override
        public String getVerticalAlign(Object run) {
            return null;
        }

        @Override
        public int getColor(Object run) {
            return Color.BLACK;
        }

        @Override
        public float getFontSize(Object run) {
            return 10;
        }

        @Override
        public boolean isBold(Object run) {
            return false;
        }

        @Override
        public boolean isItalic(Object run) {
            return false;
        }

        @Override
        public Typeface getTypeface(Object run) {
            return Typeface.DEFAULT;
        }

        @Override
        public String getFontName(Object run) {
            return "sans-serif";
        }
    };

    private static TextLayout layout(int width) {
        ParagraphSettings settings = new ParagraphSettings(new QOAlignmentSpan(0), null, new int[] { 0, 0, 0, 0 });
        return new TextLayout(TEXT.toCharArray(), new Object[] { "run" }, settings, new RunStyler(), width, 1f,
                width, PLAIN);
    }

    @Test
    public void wideParagraphTakesOneLine() {
        TextLayout layout = layout(100000);
        assertEquals(1, layout.getLineCount());
        assertEquals(TEXT.length(), layout.getLineEnd(0));
    }

    @Test
    public void narrowParagraphBreaksBetweenWords() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(10);
        TextLayout layout = layout((int) Math.ceil(paint.measureText("three four")) + 1);

        assertTrue(layout.getLineCount() > 1);
        for (int line = 1; line < layout.getLineCount(); line++) {
            int start = layout.getLineStart(line);
            assertEquals("line " + line + " starts after a space", ' ', TEXT.charAt(start - 1));
            assertTrue(layout.getLineTop(line) > layout.getLineTop(line - 1));
        }
        assertEquals(layout.getLineCount() - 1, layout.getLineForOffset(TEXT.length() - 1));
    }
}

package org.apache.poi.xslf.model;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.quickpoint.spans.FillColorSpan;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.utils.QOSpannableStringBuilder;

import java.util.List;

import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.TextBreak;

/**
 * Builds the editable text of a shape's paragraphs: their texts joined by line feeds, each run
 * marked with its fill, weight, slant, underline, strike, typeface and size, each paragraph with
 * its alignment, and line breaks with the run they stand for. The text editor and the text edit
 * dialog read these spans back into runs (presentation.ShapeTextBuilder).
 */
public final class b {

    private b() {
    }

    /**
     * @param defaultColor colour of runs without a fill of their own (the shape style's font colour)
     * @param index the one paragraph to mark, -1 for all
     * @param notes whether the text is that of speaker notes (marked the same way)
     */
    public static QOSpannableStringBuilder a(List<Paragraph> paragraphs, int defaultColor, int index, boolean notes) {
        final QOSpannableStringBuilder text = new QOSpannableStringBuilder();
        for (int i = 0; i < paragraphs.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            final Paragraph paragraph = paragraphs.get(i);
            final int start = text.length();
            for (final CharacterRun run : paragraph.getRuns()) {
                if (run.getText() == null) {
                    continue;
                }
                final int from = text.length();
                text.append(run.getText());
                if (index == -1 || index == i) {
                    markRun(text, run, from, text.length(), defaultColor);
                }
            }
            if ((index == -1 || index == i) && paragraph.getProperties() != null) {
                final String align = paragraph.getProperties().getAlignment();
                final int alignment = "r".equals(align) ? 1 : "ctr".equals(align) ? 2 : "just".equals(align) ? 3 : 0;
                text.setSpan(new QOAlignmentSpan(alignment), start, text.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return text;
    }

    private static void markRun(QOSpannableStringBuilder text, CharacterRun run, int from, int to, int defaultColor) {
        final int flags = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        if (run instanceof TextBreak) {
            text.setSpan(new QPTextbreakSpan(run), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        final CharacterRunProperties props = run.getProps();
        text.setSpan(new FillColorSpan(props != null ? props.getFill() : null, defaultColor), from, to, flags);
        if (props == null) {
            return;
        }
        final int style = (props.isBold() ? Typeface.BOLD : 0) | (props.isItalic() ? Typeface.ITALIC : 0);
        if (style != 0) {
            text.setSpan(new StyleSpan(style), from, to, flags);
        }
        if (props.getUnderline() != null && !"none".equals(props.getUnderline())) {
            text.setSpan(new UnderlineSpan(), from, to, flags);
        }
        if (props.isSingleStrike() || props.isDoubleStrike()) {
            text.setSpan(new StrikethroughSpan(), from, to, flags);
        }
        if (props.getLatinTypeface() != null) {
            text.setSpan(new TypefaceSpan(props.getLatinTypeface()), from, to, flags);
        }
        if (props.getFontSize() != null) {
            text.setSpan(new AbsoluteSizeSpan(Math.round(props.getFontSize() / 100f)), from, to, flags);
        }
    }
}

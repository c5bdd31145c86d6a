package com.qo.android.quickword;

import com.qo.android.quickword.cursor.PositionFilter;
import com.qo.logger.Logger2;

import java.util.Locale;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Queues the text of every non-empty paragraph in the scan with one locale, trimmed at the start
 * and end positions.
 */
final class TtsTextCollector extends PositionFilter {

    private TextPosition startPosition;
    private int startOffset;
    private TextPosition endPosition;
    private int endOffset;
    private Locale locale;

    TtsTextCollector(TextPosition startPos, int offset, TextPosition endPos, int endOffset, Locale loc) {
        startPosition = startPos;
        this.startOffset = offset;
        this.endPosition = endPos;
        this.endOffset = endOffset;
        locale = loc;
    }

    @Override
    public boolean matches(TextPosition ps, XParagraph p) {
        // Positions for which b() is true add nothing.
        if (!ps.hasParent()) {
            String paragraphTxt = p.p();
            if (paragraphTxt != null && !paragraphTxt.equals("")) {
                int start = 0;

                // If we have a starting TextPosition and we are at the paragraph
                //where it is located, then consider the position within the paragraph
                if (ps.equals(startPosition)) {
                    start = startOffset;
                    paragraphTxt = paragraphTxt.substring(startOffset);
                }

                // If there is an ending TextPosition and we are at the paragraph
                //where it is located, then consider the position within the paragraph
                if (endPosition != null && ps.equals(endPosition)) {
                    // endOffset is measured from the paragraph start, so start is subtracted when
                    // this paragraph was already trimmed. Example: start 5 and end 12 in one
                    // paragraph leave 7 characters.
                    paragraphTxt = paragraphTxt.substring(0, endOffset - start);
                }

                Logger2.debug("TTS addText: " + paragraphTxt);

                // Needs TtsSpeaker.instance to be non-null. speak() only builds this collector
                // when an instance exists.
                TtsSpeaker.instance.addText(locale, paragraphTxt);
            }
        }
        // Always true, so every paragraph in the range is visited.
        return true;
    }
}

/*
 * Converts a shape's text between its paragraph and run model and an Android editable. The
 * constructor gets the text from QPUtils.buildText, then marks each paragraph range with a
 * ParagraphPropsHolder span and each run range with a CharacterRunHolder span. saveText goes the
 * other way. It clears the shape and splits the editable into paragraphs at newlines not covered
 * by a QPTextbreakSpan. For each paragraph, applyRangeStyles and findSpanBoundary cut the range at
 * style span boundaries, and applyStyles turns each piece into paragraph properties or a
 * CharacterRun. It finishes by recording an undo action and calling b(true) on the shape.
 */
package com.qo.android.quickpoint.presentation;

import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.quickpoint.spans.CharacterRunHolder;
import com.qo.android.quickpoint.spans.FillColorSpan;
import com.qo.android.quickpoint.spans.IndentSpan;
import com.qo.android.quickpoint.spans.LineSpacingSpan;
import com.qo.android.quickpoint.spans.ParagraphPropsHolder;
import com.qo.android.quickpoint.spans.QPBulletSpan;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.spans.QOClickableSpan;
import com.qo.android.utils.QOSpannableStringBuilder;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

public final class ShapeTextBuilder {
    /**
     * Slide index handed to the undo action that saveText records.
     */
    private final int index;
    private final AbstractShape shape;
    /**
     * getEditable hands out this object itself, so edits made through it change this builder's
     * text.
     */
    private QOSpannableStringBuilder text;

    /**
     * Exact class comparison, so subclasses of these spans do not count.
     */
    private static boolean isStyleSpan(Object span) {
        Class spanClass = span.getClass();
        if (spanClass.equals(FillColorSpan.class) || spanClass.equals(ForegroundColorSpan.class) || spanClass.equals(StyleSpan.class) || spanClass.equals(UnderlineSpan.class) || spanClass.equals(TypefaceSpan.class) || spanClass.equals(AbsoluteSizeSpan.class) || spanClass.equals(StrikethroughSpan.class) || spanClass.equals(QPTextbreakSpan.class) || spanClass.equals(QOClickableSpan.class) || spanClass.equals(QOAlignmentSpan.class) || spanClass.equals(IndentSpan.class) || spanClass.equals(QPBulletSpan.class) || spanClass.equals(LineSpacingSpan.class) || spanClass.equals(SuperscriptSpan.class) || spanClass.equals(SubscriptSpan.class)) {
            return true;
        }
        return false;
    }

    public ShapeTextBuilder(AbstractShape shape, int slideIndex) {
        this.shape = shape;
        this.index = slideIndex;
        this.text = QPUtils.buildText(shape);
        // The ranges below count each paragraph's text plus one character after it, so they line
        // up only if the built text has that layout.
        List<Paragraph> paragraphs = shape.j();
        int pTextPos = 0;
        for (int y = 0; y < paragraphs.size(); y++) {
            Paragraph p = (Paragraph) paragraphs.get(y);
            // 18 = SPAN_INCLUSIVE_INCLUSIVE at the very start, 34 = SPAN_EXCLUSIVE_INCLUSIVE otherwise
            int flags = pTextPos == 0 ? 18 : 34;
            // Example: paragraphs "Hi" and "You" in the 6-character text "Hi", newline, "You" give
            // ranges 0–3 and 3–min(7, 6)=6; the clamp keeps the last range inside the text.
            int nextParagraphStart = Math.min((pTextPos + p.getText().length()) + 1, this.text.length());
            this.text.setSpan(new ParagraphPropsHolder(p.getProperties()), pTextPos, nextParagraphStart, flags);
            List<CharacterRun> runs = p.getRuns();
            int runPos = pTextPos;
            for (int x = 0; x < runs.size(); x++) {
                CharacterRun curRun = (CharacterRun) runs.get(x);
                // Runs with null text get no span and do not advance runPos.
                if (curRun.getText() != null) {
                    flags = (pTextPos + runPos) == 0 ? 18 : 34;
                    // The last run's span stretches to nextParagraphStart so the separator carries
                    // that run's properties; earlier runs cover just their own text.
                    this.text.setSpan(new CharacterRunHolder(curRun.getProps()), runPos, x == runs.size() - 1 ? nextParagraphStart : curRun.getText().length() + runPos, flags);
                    runPos += curRun.getText().length();
                }
            }
            pTextPos = nextParagraphStart;
        }
    }

    public final Editable getEditable() {
        return this.text;
    }

    public final void saveText(Editable editable) {
        // Rebuilds the shape from scratch: existing paragraphs are dropped, and each paragraph
        // found below is added back through applyStyles.
        this.shape.clearParagraphs();
        int nextParagraphEnd = 0;
        int nextParagraphStart = 0;
        // split drops trailing empty strings, so trailing newlines produce no paragraphs.
        String[] sentences = editable.toString().split("\n");
        for (int i = 0; i < sentences.length; i++) {
            nextParagraphEnd += sentences[i].length();
            // A QPTextbreakSpan on the newline keeps it inside the current paragraph: the end
            // moves past it and the next piece joins the same range. Example: "ab", newline, "cd"
            // with a break at 2 yields one paragraph 0–5; without the break it yields 0–2 and 3–5.
            if (editable.getSpans(nextParagraphEnd, nextParagraphEnd + 1, QPTextbreakSpan.class).length > 0) {
                nextParagraphEnd++;
                // On the last piece the paragraph is emitted anyway, so its text is not lost.
                if (i != sentences.length - 1) {
                    continue;
                }
            }
            ParagraphHolder paragraphHolder = new ParagraphHolder(this, editable);
            // An empty paragraph has no range to walk, so both passes sample the zero-width point
            // just after its newline, clamped to the text length. The character pass then yields a
            // run with empty text unless a break span is found there.
            if (nextParagraphEnd == nextParagraphStart) {
                int pos = Math.min(nextParagraphEnd + 1, editable.length());
                applyStyles(editable, pos, pos, paragraphHolder, ParagraphStyle.class);
                applyStyles(editable, pos, pos, paragraphHolder, CharacterStyle.class);
            } else {
                // The ParagraphStyle pass must come first: it creates paragraphHolder.paragraph,
                // which the CharacterStyle pass adds its runs to.
                applyRangeStyles(editable, nextParagraphStart, nextParagraphEnd, paragraphHolder, ParagraphStyle.class);
                applyRangeStyles(editable, nextParagraphStart, nextParagraphEnd, paragraphHolder, CharacterStyle.class);
            }
            if (paragraphHolder.paragraph != null) {
                int runCount = paragraphHolder.paragraph.getRuns().size();
                if (runCount != 0) {
                    // End-of-paragraph properties are built from the last run's properties.
                    paragraphHolder.paragraph.setEndProps(new EndParagraphProperties(((CharacterRun) paragraphHolder.paragraph.getRuns().get(runCount - 1)).getProps()));
                }
            }
            // Skips the newline that ends this paragraph.
            int nextParagraphStart2 = nextParagraphEnd + 1;
            nextParagraphStart = nextParagraphStart2;
            nextParagraphEnd = nextParagraphStart2;
        }
        // The cast requires getParagraphs to return an ArrayList.
        ArrayList<Paragraph> paragraphs = (ArrayList) this.shape.getTextBody().getParagraphs();
        // Recorded after the rebuild, so the action receives the new paragraph list.
        Undoable action = UndoActionFactory.getInstance().createNotesEditAction(this.index, paragraphs);
        UndoRedoManager.getInstance().recordAction(action);
        this.shape.b(true);
    }

    private void applyStyles(Editable text, int start, int end, SpanHandler handler, Class classFilter) {
        if (classFilter.equals(ParagraphStyle.class)) {
            ParagraphHolder paragraphHolder = (ParagraphHolder) handler;
            ParagraphProperties props = null;
            // When several ParagraphPropsHolder spans overlap, the last one in the returned array
            // wins; if there are none, default properties are used.
            for (ParagraphPropsHolder ph : (ParagraphPropsHolder[]) text.getSpans(start, end, ParagraphPropsHolder.class)) {
                props = ph.getParagraphProps();
            }
            paragraphHolder.paragraph = new Paragraph(props == null ? new ParagraphProperties() : props);
            // Each call in this branch appends a new paragraph, so a range cut into several pieces
            // adds several paragraphs, and the character runs go to the last one.
            paragraphHolder.owner.shape.addParagraph(paragraphHolder.paragraph);
            return;
        }
        boolean usedFromBreak = false;
        CharacterRun run = null;
        Object[] breaks = text.getSpans(start, end, QPTextbreakSpan.class);
        if (breaks.length > 0) {
            // A break span short-circuits the rest: its own CharacterRun is added unchanged and no
            // other span in the range is read.
            run = ((QPTextbreakSpan) breaks[0]).getCharacterRun();
            usedFromBreak = true;
        }
        if (!usedFromBreak) {
            run = new CharacterRun();
            CharacterRunProperties props2 = run.getProps();
            // Stays a default holder until a CharacterRunHolder span is met. The typeface branch
            // reads it, so charset and pitch carry over only when that holder comes earlier in the
            // span array.
            CharacterRunProperties runPropsHolder = new CharacterRunProperties();
            Float fontSize = Float.valueOf(0.0f);
            for (Object findSpans : text.getSpans(start, end, Object.class)) {
                boolean applies;
                int spanStart = text.getSpanStart(findSpans);
                int spanEnd = text.getSpanEnd(findSpans);
                int spanFlags = text.getSpanFlags(findSpans);
                // Skip spans that only touch the range at an exclusive edge
                if ((spanStart == end && (spanFlags == 34 || spanFlags == 33)) || (spanEnd == start && (spanFlags == 17 || spanFlags == 33))) {
                    applies = false;
                } else {
                    applies = true;
                }
                if (applies) {
                    if (findSpans instanceof CharacterRunHolder) {
                        // Takes the first CharacterRunHolder overlapping the whole range, not
                        // necessarily the span being visited.
                        runPropsHolder = ((CharacterRunHolder[]) text.getSpans(start, end, CharacterRunHolder.class))[0].getRunProperties();
                    } else if (findSpans instanceof FillColorSpan) {
                        props2.setFill(((FillColorSpan) findSpans).getFill());
                    } else if (findSpans instanceof ForegroundColorSpan) {
                        SolidFill fill = new SolidFill(((ForegroundColorSpan) findSpans).getForegroundColor());
                        props2.a(fill.getColor());
                        props2.a((XPOIStubObject) fill);
                    } else if (findSpans instanceof TypefaceSpan) {
                        props2.setLatinTypeface(((TypefaceSpan) findSpans).getFamily());
                        String se = runPropsHolder.getLatinCharset();
                        if (se != null) {
                            props2.setLatinCharset(se);
                        }
                        String fc = runPropsHolder.getLatinPitch();
                        if (fc != null) {
                            props2.setLatinPitch(fc);
                        }
                    } else if (findSpans instanceof AbsoluteSizeSpan) {
                        // Span size times 100, e.g. 18 becomes 1800.
                        fontSize = Float.valueOf((float) (((AbsoluteSizeSpan) findSpans).getSize() * 100));
                        props2.setFontSize(fontSize);
                    } else if (findSpans instanceof StyleSpan) {
                        int styleId = ((StyleSpan) findSpans).getStyle();
                        // Typeface style bits: 1 is bold and 2 is italic, so style 3 passes true
                        // to both calls below.
                        applies = (styleId & 2) == 2;
                        props2.a(Boolean.valueOf((styleId & 1) == 1));
                        props2.b(Boolean.valueOf(applies));
                    } else if (findSpans instanceof UnderlineSpan) {
                        props2.n("sng");
                    } else if (findSpans instanceof StrikethroughSpan) {
                        props2.e(Boolean.valueOf(true));
                    } else if (findSpans instanceof QOClickableSpan) {
                        props2.setHyperlinkAddress(((QOClickableSpan) findSpans).getRelId());
                    } else if ((findSpans instanceof SuperscriptSpan) || (findSpans instanceof SubscriptSpan)) {
                        String verticalAlign = findSpans instanceof SuperscriptSpan ? "super" : "sub";
                        if (verticalAlign != null) {
                            // The baseline is what the file keeps: 30000 raises, -25000 lowers.
                            if (verticalAlign.equals("super")) {
                                props2.setVerticalAlign("super");
                                props2.setBaseLine(30000);
                            }
                            if (verticalAlign.equals("sub")) {
                                props2.setVerticalAlign("sub");
                                props2.setBaseLine(-25000);
                            }
                        }
                    }
                }
            }
            // The style collection comes from the CharacterRunHolder's properties, not from the
            // visited spans.
            props2.setCStyleCollection(runPropsHolder.getCStyleCollection());
            run.a(props2);
            run.a(runPropsHolder);
            // The run's text is exactly the start–end slice of the editable.
            run.setText(text.subSequence(start, end).toString());
        }
        ((ParagraphHolder) handler).paragraph.addRun(run);
    }

    private void applyRangeStyles(Editable text, int start, int end, SpanHandler handler, Class classFilter) {
        // Walks start–end piece by piece, each piece ending at the next style span boundary.
        // Example: range 0–10 with a style span at 3–6 gives pieces 0–3, 3–6 and 6–10.
        int next = findSpanBoundary(text, start, end, classFilter);
        while (start < end) {
            applyStyles(text, start, next, handler, classFilter);
            // Guarantees progress: a boundary that is not past start moves on by one character.
            if (next <= start) {
                next = start + 1;
            }
            int currStart = next;
            next = findSpanBoundary(text, next, end, classFilter);
            start = currStart;
        }
    }

    // Returns the nearest style span start or end inside (start, end), or end if there is none
    private int findSpanBoundary(Editable text, int start, int end, Class classFilter) {
        Object[] allEnds = text.getSpans(start, end, classFilter);
        for (Object curSpan : allEnds) {
            int spanEnd = text.getSpanEnd(curSpan);
            // First pass pulls end down to the nearest style span end inside the range; spans
            // ending at 0 are ignored, and spans outside isStyleSpan, such as the holder spans,
            // never cut a range.
            if (isStyleSpan(curSpan) && spanEnd < end && spanEnd > 0) {
                end = spanEnd;
                if (end == start) {
                    Logger2.warning(String.valueOf(String.valueOf(curSpan.getClass())).concat("has zero length"));
                }
            }
        }
        for (Object curSpan2 : allEnds) {
            int spanStart = text.getSpanStart(curSpan2);
            // Second pass pulls end further down to any style span start after start, so the
            // result is the closest boundary of either kind.
            if (isStyleSpan(curSpan2) && spanStart > start && spanStart < end) {
                end = spanStart;
            }
        }
        return end;
    }
}

package org.apache.poi.xslf.usermodel;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.spans.ProportionalMetricsSpan;
import com.qo.android.spans.AbstractSpanLayout;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.text.CharAnnotationSpan;
import com.qo.android.text.LinkSpec;
import com.qo.android.text.ParagraphSettings;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * QuickPoint redistributed object, that represents text paragraph.
 *
 */
public class Paragraph extends XSLFFullRoundtripContainer implements Cloneable {

    /**
     * Runs of text this paragraph contains
     */
    private List<CharacterRun> runs          = new ArrayList<CharacterRun>();
    /**
     * Reference to properties branch.
     */
    private ParagraphProperties props;
    /**
     * Reference to properties of last character in a paragraph.
     */
    private EndParagraphProperties endProps;

    /**
     * list of links in paragraph
     */
    private ArrayList<LinkSpec> links        = new ArrayList<LinkSpec>();
    public final int            uid          = hashCode();

    int                       indentAttr;

    /**
     * The properties branch is taken as given; runs start empty until runs are added or
     * t_() fills one in.
     */
    public Paragraph(ParagraphProperties props) {
        super(DrawingMlNames.paragraphName);
        this.props = props;
    }

    public Paragraph(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final void onChildrenRead() {
        // The run list is cleared before linking. Afterwards the paragraph always holds at least
        // one run, which appendText relies on. If no run was added, a placeholder run is created,
        // empty and formatted like the end-paragraph properties, or a default run when those are
        // absent.
        runs = new ArrayList<CharacterRun>();
        super.onChildrenRead();
        if (runs.size() == 0 && endProps != null) {
            CharacterRun run = new CharacterRun();
            run.mergeProps(endProps);
            run.setText("");
            addRun(run);
        }
        else {
            if (runs.size() == 0 && endProps == null) {
                addRun(QPUtils.createDefaultRun());
            }
        }
    }

    /**
     * Get Text of paragraph as plain String
     * @return plain String
     */
    public final String getText() {
        // Runs with null text add nothing, so the length here can be shorter than the number of
        // runs suggests.
        StringBuilder sb = new StringBuilder();
        for (CharacterRun run : runs) {
            if (run.getText() != null) {
                sb.append(run.getText());
            }
        }
        return sb.toString();
    }

    /**
     * Get Properties branch of paragraph
     * @return ParagraphProperties
     */
    public final ParagraphProperties getProperties() {
        return props;
    }

    /**
     * Set Properties branch of paragraph
     * @param props ParagraphProperties
     */
    public final void setProperties(ParagraphProperties props) {
        this.props = props;
    }

    /**
     * Returns a list of runs, that this paragraph contains
     * @return list of runs
     */
    public final List<CharacterRun> getRuns() {
        return runs;
    }

    /**
     * Get EndParagraphProperties, that is being used by this paragraph.
     * May return null if not set
     * @return EndParagraphProperties
     */
    public final EndParagraphProperties getEndProps() {
        return endProps;
    }

    public final void setEndProps(EndParagraphProperties endProps) {
        this.endProps = endProps;
    }

    /**
     * adds new run to stored list and sets association
     * @param run The CharacterRun to append.
     */
    public final void addRun(CharacterRun run) {
        // An empty trailing run, such as the placeholder from t_(), is dropped before
        // appending so that it never sits in front of real text.
        if (runs.size() > 0 && runs.get(runs.size() - 1).getTextLength() == 0) {
            runs.remove(runs.size() - 1);
        }
        // The offset is taken after that removal, so it equals the text length of the runs that
        // remain before this one.
        run.setStartAt(getText().length());
        run.setParent(this);
        runs.add(run);
    }

    /**
     * Replaces ParagraphProperties branch for this paragraph.
     * @param props New properties branch
     */
    public final void replaceProperties(ParagraphProperties props) {
        this.props = props;
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        if (child instanceof CharacterRun) {
            addRun((CharacterRun) child);
        }
        else {
            // Only the last CharacterRun, EndParagraphProperties or ParagraphProperties child is
            // kept. Other child types are ignored.
            if (child instanceof EndParagraphProperties) {
                endProps = (EndParagraphProperties) child;
            }
            else if (child instanceof ParagraphProperties) {
                this.props = (ParagraphProperties) child;
            }
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String prefix) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Children are written in a fixed order: properties, runs, then end-paragraph properties,
        // whatever the parse order was.
        List<XPOIStubObject> child = new ArrayList<XPOIStubObject>();
        if (props != null) {
            child.add(props);
        }
        child.addAll(runs);
        if (endProps != null) {
            child.add(endProps);
        }
        return child;
    }

    @Override
    protected final void clearStore() {
        runs = new ArrayList<CharacterRun>();
    }

    /**
     * Returns list of ranges of this paragraph. In every range points
     * link that have to be applied in this range
     * @return ranges of this paragraph
     */
    public final ArrayList<LinkSpec> getLinks() {
        return links;
    }

    /**
     * Sets list of ranges of this paragraph. In every range points
     * link that have to be applied in this range
     * @param links list of ranged links for this paragraph
     */
    public final void setLinks(ArrayList<LinkSpec> links) {
        this.links = links;
    }

    /**
     * Builds layout settings from the paragraph properties. A null props gives left alignment,
     * 100% line spacing, zero spacing before and after, and zero margins.
     */
    public final ParagraphSettings buildSpan(boolean isOutlined, boolean isShadowed) {
        QOAlignmentSpan lSpan = new QOAlignmentSpan();

        // Paragraph align
        String align = (props != null) ? props.getAlignment() : null;
        // "l" maps to 0, "r" to 1, "ctr" to 2 and "just" to 3. Any other value falls back to 0,
        // the same as when the attribute is missing.
        if (align != null) {
            if (align.equals("l")) {
                lSpan.setQoAlignment(0);
            }
            else if (align.equals("r")) {
                lSpan.setQoAlignment(1);
            }
            else if (align.equals("ctr")) {
                lSpan.setQoAlignment(2);
            }
            else if (align.equals("just")) {
                lSpan.setQoAlignment(3);
            }
            else { // dunno what this is
                lSpan.setQoAlignment(0);
            }
        }
        else { // we have no attribute, set default value
            lSpan.setQoAlignment(0);
        }
        // PSpacings
        int lineSpacing = props != null && props.getLineSpacing() != null ? props.getLineSpacing().intValue()
                : 100000;
        // we have to subtract linespacing, that were previously added with autofit
        Integer lnSpnReduction = 0;
        if (props != null) {
            TextBody tBody = props.getTextBody();
            // The autofit reduction is subtracted only when line spacing is unset or given as a
            // percent. Point-based spacing is never reduced.
            if (tBody != null && (props.getLineSpacing() == null || props.isLineSpacingPercent())) {
                if (tBody.getProperties() != null) {
                    if (tBody.getProperties().getLnSpcReduction() != null) {
                        lnSpnReduction = tBody.getProperties().getLnSpcReduction();
                    }
                }
            }
        }
        // For example, the default 100000 with a reduction of 20000 leaves 80000.
        int lnSpnToApply = lineSpacing - lnSpnReduction.intValue();
        int spcBefore = (props != null && props.getSpaceBefore() != null) ? props.getSpaceBefore()
                : 0;
        int spcAfter = (props != null && props.getSpaceAfter() != null) ? props.getSpaceAfter()
                : 0;
        // P attributes
        boolean isLnSpnPct = props == null || props.isLineSpacingPercent();
        boolean isSpcBeforePct = props == null || props.isSpaceBeforePercent();
        boolean isSpcAfterPct = props == null || props.isSpaceAfterPercent();

        // Percent values are divided by 1000 and point values by 100. For example, 80000 becomes
        // 80 as a percent, and 1800 becomes 18 as points.
        int lSpSc = isLnSpnPct ? lnSpnToApply / 1000 : lnSpnToApply / 100;
        int sBSc = isSpcBeforePct ? spcBefore / 1000 : spcBefore / 100;
        int sASc = isSpcAfterPct ? spcAfter / 1000 : spcAfter / 100;

        AbstractSpanLayout pSpan = new ProportionalMetricsSpan(sBSc, sASc, lSpSc, 0F, 0.01F);

        pSpan.setSmallCaps(isLnSpnPct);
        pSpan.setHighlighted(isSpcAfterPct);
        pSpan.setHidden(isSpcBeforePct);
        pSpan.setOutlined(isOutlined);
        pSpan.setShadowed(isShadowed);

        indentAttr = android.support.v4.content.a.e(props != null && props.getIndent() != null
                ? props.getIndent().intValue() : 0.0F);

        int marlAtt = android.support.v4.content.a.e(props != null && props.getMarL() != null
                ? props.getMarL().intValue() : 0.0F);
        int marrAtt = android.support.v4.content.a.e(props != null && props.getMarR() != null
                ? props.getMarR().intValue() : 0.0F);

        int marg[] = null;
        ParagraphSettings ps = null;

        // A negative indent pulls the left margin in, clamped at 0, and its absolute value goes in
        // the third slot. For example, a margin of 40 with an indent of -20 gives {20, 0, 20,
        // right}. Note that marlAtt itself is changed.
        if (indentAttr < 0) {
            marlAtt += indentAttr;
            marg = new int[] { Math.max(marlAtt, 0), 0, Math.abs(indentAttr), marrAtt };
        }
        else {
            // With a non-negative indent, a bulleted paragraph gets 0 in the second slot instead
            // of the indent.
            marg = new int[] { marlAtt, props != null && props.isBulleted() ? 0 : indentAttr, 0, marrAtt };
        }

        ps = new ParagraphSettings(lSpan, pSpan, marg);

        // A bullet annotation is built only for bulleted paragraphs that have text.
        if (props != null && props.isBulleted() && getText().length() > 0) {

            ps.bullet = buildCharSpan(props, false);

        }

        return ps;
    }

    public final CharAnnotationSpan buildCharSpan(ParagraphProperties pProps, boolean isEmpty) {

        // The color comes from the first run's color, is overridden by an explicit bullet color,
        // and falls back to a fixed value. When isEmpty is true, a fixed color is used instead.
        Integer color = null;
        if (this.runs.size() > 0) {
            CharacterRun r = this.runs.get(0);
            if (r.getProps() != null) {
                if (r.getProps().getSolidFillColor() != null) {
                    color = r.getProps().getSolidFillColor().getValue();
                }

            }
        }

        if (pProps.hasBuColor() && (pProps.getBuColor() != null)) {
            color = pProps.getBuColor().getValue();
        }

        if (color == null) {
            color = Integer.valueOf(-16777216);
        }

        // Font sizes are divided by 100. For example, 1800 gives 18, and the default is 18 when
        // nothing is set.
        Integer size = null;
        if (this.runs.size() > 0) {
            CharacterRun r = this.runs.get(0);
            if (r.getProps() != null) {
                if (r.getProps().getFontSize() != null) {
                    size = r.getProps().getFontSize().intValue() / 100;
                }

            }
        }

        if (pProps.hasBuSz()) {

            if (pProps.getBuSzPct() != null) {
                CharacterRun r = this.runs.get(0);
                if (r.getProps() != null) {
                    if (r.getProps().getFontSize() != null) {
                        // The percent is applied to the first run's raw font size. For example,
                        // 1800 × 150000 / 1E7 gives 27.
                        size = Integer
                                .valueOf((int) (r.getProps().getFontSize().floatValue()
                                        * pProps.getBuSzPct().val.intValue() / 1E07F));

                    }
                }
            }
            else {
                if (pProps.getBuSzPts() != null) {
                    // Point bullet sizes are scaled the same way. For example, 2400 gives 24.
                    size = pProps.getBuSzPts().val.intValue() / 100;
                }
            }
        }
        if (size == null) {
            size = Integer.valueOf(18);
        }

        if (pProps.hasBuAutoNum()) {
            // The offset and the start value are added together, and any sum of 0 or less is shown
            // as 1.
            int number = pProps.getAutonumCounter() + pProps.getBuAutoNumStartAt();
            if (number <= 0) {
                number = 1;
            }
            int bulletType = pProps.getBuAutoNumType().intValue();

            String gHf = QPUtils.formatNumbering(bulletType, number, false);

            return new AnnotFilter(this, isEmpty ? -7829368 : color.intValue(),
                    0, 0, size * 2, gHf, "Arial", false, pProps);
        }

        String graphicData = pProps.getBuCharText();

        // Bullet mark presents
        String font = pProps.getBuFontTypeface() != null && !pProps.hasBuAutoNum() ? pProps.getBuFontTypeface() : "Arial";

        CharAnnotationSpan chSpan = new AnnotFilter(this, isEmpty ? -7829368
                : color.intValue(), 0, 0, size * 2, graphicData, font, false, pProps);

        return chSpan;

    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        for (CharacterRun run : runs) {
            buffer.append(run.toString()).append("\n");
        }
        return buffer.toString();
    }

    public final void clearRuns() {
        runs.clear();
    }

    /**
     *
     * @param text add text to last charRun
     */
    public final void appendText(CharSequence text) {
        // A null text is rejected before the run list is checked.
        if (text == null) {
            throw new IllegalArgumentException("Trying to add empty text object");
        }

        if (runs == null || runs.size() == 0) {
            throw new IllegalStateException("There should be at least one char run in the paragraph");
        }

        CharacterRun lastRun = runs.get(runs.size() - 1);

        // Breaks and fields cannot carry text, so a new run is appended with a clone of their
        // formatting. Otherwise the text is concatenated onto the last run, treating a null text
        // as empty.
        if (lastRun instanceof TextBreak || lastRun instanceof TextField) {
            // if last run is a break, it can't have a text, so we add a new run

            CharacterRun r = new CharacterRun();
            // its the same formatting as last run
            if (lastRun.getProps() != null) {
                r.mergeProps((CharacterRunProperties) lastRun.getProps().clone());
            }
            r.setText(text.toString());
            addRun(r);
        }
        else { // actually we have to append the text to the last charRun
            lastRun.setText((lastRun.getText() != null ? lastRun.getText() : "") + text);
        }

    }

    /** Sets the paragraph alignment ("l", "ctr", "r" or "just"). */
    public final void s(String name) {
        // The properties branch is created on demand so that a name can always be stored.
        if (props == null) {
            props = new ParagraphProperties();
        }
        props.s(name);
    }

    public final boolean containsTextField() {
        for (CharacterRun run : runs) {
            if (run instanceof TextField) {
                return true;
            }
        }
        return false;
    }

    public final void setRuns(List<CharacterRun> runs) {
        this.runs = runs;
    }
}

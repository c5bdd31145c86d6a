/*
 * Wraps one ParagraphProperties reference so it can be attached to text. clone returns a new
 * holder around the same properties object, so both holders refer to it.
 */
package com.qo.android.quickpoint.spans;

import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Span holder for paragraph properties.
 */
public class ParagraphPropsHolder implements Cloneable {

    private final ParagraphProperties paragraphProps;

    public ParagraphPropsHolder(ParagraphProperties paragraphProps) {
        this.paragraphProps = paragraphProps;
    }

    public final ParagraphProperties getParagraphProps() {
        return paragraphProps;
    }

    @Override
    protected Object clone() {
        return new ParagraphPropsHolder(paragraphProps);
    }
}

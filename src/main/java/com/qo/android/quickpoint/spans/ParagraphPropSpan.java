package com.qo.android.quickpoint.spans;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * Span holding shared paragraph properties as a {@link TextPropCollection}.
 */
public class ParagraphPropSpan extends PropCollectionSpan implements Cloneable {

    /**
     * Wraps the given props; clone shares the same props.
     */
    public ParagraphPropSpan(TextPropCollection props) {
        super(props);
    }

    @Override
    public Object clone() {
        return new ParagraphPropSpan(props);
    }
}

package com.qo.android.quickpoint.spans;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * Wrap template for QP spans based on TextPropCollection.
 */
public abstract class PropCollectionSpan {

    protected TextPropCollection props;

    /**
     * Stores the reference as given; subclass clones wrap the same collection, not a copy.
     */
    public PropCollectionSpan(TextPropCollection props) {
        this.props = props;
    }

    public final TextPropCollection getProps() {
        return props;
    }
}

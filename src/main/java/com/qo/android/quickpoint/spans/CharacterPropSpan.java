package com.qo.android.quickpoint.spans;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * Span holding shared character properties as a {@link TextPropCollection}.
 */
public final class CharacterPropSpan extends PropCollectionSpan implements Cloneable {

    /**
     * Private, so new instances come only from inside this class; clone reuses the same props.
     */
    private CharacterPropSpan(TextPropCollection props) {
        super(props);
    }

    @Override
    public final Object clone() {
        return new CharacterPropSpan(props);
    }
}

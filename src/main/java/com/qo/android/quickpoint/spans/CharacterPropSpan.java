package com.qo.android.quickpoint.spans;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * Span holding shared character properties as a {@link TextPropCollection}.
 */
public final class CharacterPropSpan extends PropCollectionSpan implements Cloneable {

    /**
     * Wraps the given props; clone reuses the same props.
     */
    public CharacterPropSpan(TextPropCollection props) {
        super(props);
    }

    @Override
    public final Object clone() {
        return new CharacterPropSpan(props);
    }
}

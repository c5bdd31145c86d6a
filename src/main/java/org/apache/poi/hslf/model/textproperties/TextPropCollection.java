package org.apache.poi.hslf.model.textproperties;

import java.util.LinkedList;

/**
 * The text properties of one paragraph or character style level of a binary (.ppt) slide.
 */
public class TextPropCollection {
    private final LinkedList<TextProp> textProps = new LinkedList<TextProp>();

    public final LinkedList<TextProp> c() {
        return textProps;
    }
}

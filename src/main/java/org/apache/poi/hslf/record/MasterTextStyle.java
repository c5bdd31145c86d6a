package org.apache.poi.hslf.record;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * The master text styles of one text type (title, body, notes, other and the centred, half and
 * quarter bodies): for each indent level its paragraph and character properties.
 */
public final class MasterTextStyle {

    private final int textType;
    private final TextPropCollection[] paragraphStyles;
    private final TextPropCollection[] characterStyles;

    /** Reads the style atom (type 0x0FA3); its instance is the text type. */
    public MasterTextStyle(Record atom) {
        textType = atom.getInstance();
        final byte[] data = atom.getData();
        final int levels = data.length < 2 ? 0 : Record.u16(data, 0);
        paragraphStyles = new TextPropCollection[levels];
        characterStyles = new TextPropCollection[levels];
        int offset = 2;
        for (int i = 0; i < levels; i++) {
            // the centred, half and quarter bodies name the level of each entry
            if (textType >= 5) {
                offset += 2;
            }
            paragraphStyles[i] = new TextPropCollection();
            offset = paragraphStyles[i].read(data, offset, true);
            characterStyles[i] = new TextPropCollection();
            offset = characterStyles[i].read(data, offset, false);
        }
    }

    /** The text type: 0 title, 1 body, 2 notes, 4 other, 5 centred body, 6 centred title... */
    public int getTextType() {
        return textType;
    }

    /** Character styles by level. */
    public TextPropCollection[] getCharacterStyles() {
        return characterStyles;
    }

    /** Paragraph styles by level. */
    public TextPropCollection[] getParagraphStyles() {
        return paragraphStyles;
    }
}

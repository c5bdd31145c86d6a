package org.apache.poi.hslf.record;

import java.util.List;

import org.apache.poi.hslf.PowerPointFile;

/**
 * The environment of a binary presentation's document: its font collection and the text style of
 * text that belongs to no placeholder.
 */
public final class Environment {

    private final PowerPointFile file;
    private final Record record;

    public Environment(PowerPointFile file, Record record) {
        this.file = file;
        this.record = record;
    }

    /** The font collection. */
    public FontCollection b() {
        return new FontCollection(file.getFontNames());
    }

    /** The style of other text (the environment's master style atom), or null. */
    public MasterTextStyle c() {
        final Record atom = record == null ? null : record.find(PowerPointFile.TX_MASTER_STYLE);
        return atom == null ? null : new MasterTextStyle(atom);
    }

    /** The fonts of the document, by index. */
    public static final class FontCollection {
        private final List<String> names;

        FontCollection(List<String> names) {
            this.names = names;
        }

        /** The number of fonts. */
        public int b() {
            return names.size();
        }

        /** The font at index, or null. */
        public FontEntityAtom a(int index) {
            return index >= 0 && index < names.size() ? new FontEntityAtom(names.get(index)) : null;
        }
    }
}

package org.apache.poi.hslf.record;

import org.apache.poi.hslf.PowerPointFile;

/**
 * The document container of a binary presentation (0x03E8), as its readers see it.
 */
public final class Document {

    private final PowerPointFile file;

    public Document(PowerPointFile file) {
        this.file = file;
    }

    /** The document's environment (fonts and the style of other text). */
    public Environment c() {
        return new Environment(file, file.getDocumentRecord().find(PowerPointFile.ENVIRONMENT));
    }
}

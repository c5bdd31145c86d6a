package org.apache.poi.hwpf.usermodel;

import java.util.List;

/**
 * A paragraph of the document: its runs, without the paragraph mark, and its properties.
 */
public final class Paragraph {

    private final List<CharacterRun> runs;
    private final g properties;
    private final char mark;

    public Paragraph(List<CharacterRun> runs, g properties, char mark) {
        this.runs = runs;
        this.properties = properties;
        this.mark = mark;
    }

    public List<CharacterRun> getRuns() {
        return runs;
    }

    /** The paragraph properties, style index included. */
    public g getProperties() {
        return properties;
    }

    /** The character that ends the paragraph: '\r', or 7 for the end of a table cell or row. */
    public char getMark() {
        return mark;
    }

    public String text() {
        StringBuilder text = new StringBuilder();
        for (CharacterRun run : runs) {
            text.append(run.text());
        }
        return text.toString();
    }
}

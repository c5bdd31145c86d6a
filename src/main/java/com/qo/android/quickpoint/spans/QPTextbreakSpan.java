package com.qo.android.quickpoint.spans;

import org.apache.poi.xslf.usermodel.CharacterRun;

/**
 * Marks a line break inside a paragraph (a break run), keeping the run it came from, so the text
 * read back from the editor keeps the break in the same paragraph.
 */
public final class QPTextbreakSpan {
    private final CharacterRun run;

    public QPTextbreakSpan(CharacterRun run) {
        this.run = run;
    }

    public CharacterRun getCharacterRun() {
        return run;
    }
}

package org.apache.poi.hslf.model;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hslf.record.Record;

/**
 * The text of a shape of a binary slide: the text header atom (its text type), the characters
 * (Unicode or 8-bit atom) and the style atom with the paragraph and character runs, as they stand
 * in the shape's text box or in the slide list. Paragraphs end with '\r'.
 */
public final class C {

    public static final int TEXT_HEADER = 0x0F9F;
    public static final int TEXT_CHARS = 0x0FA0;
    public static final int TEXT_BYTES = 0x0FA8;
    public static final int STYLE_TEXT_PROP = 0x0FA1;
    public static final int OUTLINE_TEXT_REF = 0x0F9E;

    // the records holding the atoms, and the header's index among them
    private final List<Record> holder;
    private final int headerIndex;
    private Record textAtom;
    private Record styleAtom;
    private final List<TextPropCollection> paragraphRuns = new ArrayList<TextPropCollection>();
    private final List<TextPropCollection> characterRuns = new ArrayList<TextPropCollection>();

    /** The text whose header atom stands at index of the records. */
    public C(List<Record> holder, int headerIndex) {
        this.holder = holder;
        this.headerIndex = headerIndex;
        for (int i = headerIndex + 1; i < holder.size() && holder.get(i).getType() != TEXT_HEADER; i++) {
            final int type = holder.get(i).getType();
            if (type == TEXT_CHARS || type == TEXT_BYTES) {
                textAtom = holder.get(i);
            } else if (type == STYLE_TEXT_PROP) {
                styleAtom = holder.get(i);
            }
        }
        readStyles();
    }

    /** All texts of a record list (a shape's text box holds one, a slide list one per placeholder). */
    public static List<C> findAll(List<Record> holder) {
        final List<C> boxes = new ArrayList<C>();
        for (int i = 0; i < holder.size(); i++) {
            if (holder.get(i).getType() == TEXT_HEADER) {
                boxes.add(new C(holder, i));
            }
        }
        return boxes;
    }

    /** The text type: 0 title, 1 body, 2 notes, 4 other, 5 centred body, 6 centred title... */
    public int getTextType() {
        final byte[] data = holder.get(headerIndex).getData();
        return data.length >= 4 ? Record.i32(data, 0) : 4;
    }

    public String getText() {
        if (textAtom == null) {
            return "";
        }
        final byte[] data = textAtom.getData();
        return textAtom.getType() == TEXT_CHARS
                ? new String(data, StandardCharsets.UTF_16LE)
                : new String(data, StandardCharsets.ISO_8859_1);
    }

    /** The paragraph runs; the last covers one more character than the text. */
    public List<TextPropCollection> getParagraphRuns() {
        return paragraphRuns;
    }

    public List<TextPropCollection> getCharacterRuns() {
        return characterRuns;
    }

    /** The indent level of the paragraph run that covers the character at index, 0 if none. */
    public int getIndentLevel(int index) {
        int end = 0;
        for (TextPropCollection run : paragraphRuns) {
            end += run.getCharactersCovered();
            if (index < end) {
                return run.getIndentLevel();
            }
        }
        return 0;
    }

    /** The run of the list that covers the character at index, or null. */
    public static TextPropCollection runAt(List<TextPropCollection> runs, int index) {
        int end = 0;
        for (TextPropCollection run : runs) {
            end += run.getCharactersCovered();
            if (index < end) {
                return run;
            }
        }
        return runs.isEmpty() ? null : runs.get(runs.size() - 1);
    }

    private void readStyles() {
        paragraphRuns.clear();
        characterRuns.clear();
        if (styleAtom == null) {
            return;
        }
        final byte[] data = styleAtom.getData();
        final int length = getText().length() + 1;
        int offset = 0;
        try {
            for (int covered = 0; covered < length && offset + 10 <= data.length;) {
                final TextPropCollection run = new TextPropCollection();
                offset = run.readRun(data, offset, true);
                covered += run.getCharactersCovered();
                paragraphRuns.add(run);
            }
            for (int covered = 0; covered < length && offset + 8 <= data.length;) {
                final TextPropCollection run = new TextPropCollection();
                offset = run.readRun(data, offset, false);
                covered += run.getCharactersCovered();
                characterRuns.add(run);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // a style atom cut short: keep the runs read so far
        }
    }

    /**
     * Replaces the text. The characters are written as Unicode; the paragraph runs are fitted to
     * the new paragraphs (a paragraph past the old ones takes the last run's properties) and the
     * character runs are cut or stretched to the new length.
     */
    public void setText(String text) {
        final Record atom = new Record(0, TEXT_CHARS, text.getBytes(StandardCharsets.UTF_16LE));
        if (textAtom == null) {
            holder.add(headerIndex + 1, atom);
        } else {
            holder.set(holder.indexOf(textAtom), atom);
        }
        textAtom = atom;
        if (styleAtom == null || paragraphRuns.isEmpty()) {
            return;
        }
        final String[] paragraphs = text.split("\r", -1);
        final List<TextPropCollection> newParagraphs = new ArrayList<TextPropCollection>();
        for (int i = 0; i < paragraphs.length; i++) {
            final TextPropCollection run = paragraphRuns.get(Math.min(i, paragraphRuns.size() - 1));
            final TextPropCollection copy = i < paragraphRuns.size() ? run : copyOf(run, true);
            copy.setCharactersCovered(paragraphs[i].length() + 1);
            newParagraphs.add(copy);
        }
        final List<TextPropCollection> newCharacters = new ArrayList<TextPropCollection>();
        int left = text.length() + 1;
        for (TextPropCollection run : characterRuns) {
            if (left <= 0) {
                break;
            }
            run.setCharactersCovered(Math.min(run.getCharactersCovered(), left));
            left -= run.getCharactersCovered();
            newCharacters.add(run);
        }
        if (left > 0 && !newCharacters.isEmpty()) {
            final TextPropCollection last = newCharacters.get(newCharacters.size() - 1);
            last.setCharactersCovered(last.getCharactersCovered() + left);
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TextPropCollection run : newParagraphs) {
            run.writeRun(out, true);
        }
        for (TextPropCollection run : newCharacters) {
            run.writeRun(out, false);
        }
        styleAtom.setData(out.toByteArray());
        readStyles();
    }

    private static TextPropCollection copyOf(TextPropCollection run, boolean paragraph) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        run.writeRun(out, paragraph);
        final TextPropCollection copy = new TextPropCollection();
        copy.readRun(out.toByteArray(), 0, paragraph);
        return copy;
    }
}

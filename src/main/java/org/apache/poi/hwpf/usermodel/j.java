package org.apache.poi.hwpf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.model.BinTable;
import org.apache.poi.hwpf.model.R;

/**
 * A part of the document's text (main text, footnotes, headers and footers, text boxes): its
 * paragraphs and runs to read, and, for the part being written, text and paragraph marks to add
 * at its end.
 */
public final class j {

    private final org.apache.poi.hwpf.a document;
    private final int start;
    private int end;
    private boolean open;

    public j(org.apache.poi.hwpf.a document, int start, int end, boolean open) {
        this.document = document;
        this.start = start;
        this.end = end;
        this.open = open;
    }

    /** The position of the range's first character. */
    public int l() {
        return start;
    }

    /** The position after the range's last character. */
    public int m() {
        return open ? document.T().getText().length() : end;
    }

    /** Adds text with the given character properties at the end of the range. */
    public void a(String text, CharacterProperties properties) {
        StringBuilder all = document.T().getText();
        int from = all.length();
        all.append(text);
        byte[] sprms = properties != null ? org.apache.poi.hwpf.sprm.a.chpBytes(properties) : new byte[0];
        document.x().getRuns().add(new BinTable.PropertyRun(from, all.length(), 0, sprms));
    }

    /**
     * Ends the paragraph that the text added since the last paragraph mark forms, with the given
     * paragraph properties and style index.
     */
    public void a(g properties, int istd) {
        a(properties, istd, '\r');
    }

    /** Ends the paragraph with the given mark ('\r', or 7 for a table cell or row end). */
    public void a(g properties, int istd, char mark) {
        a(properties, istd, mark, null);
    }

    /** Ends the paragraph with the given mark and sprms of its own after those of properties. */
    public void a(g properties, int istd, char mark, byte[] moreSprms) {
        StringBuilder all = document.T().getText();
        List<BinTable.PropertyRun> paragraphs = document.y().getRuns();
        int from = paragraphs.isEmpty() ? 0 : paragraphs.get(paragraphs.size() - 1).end;
        a(String.valueOf(mark), null);
        byte[] sprms = properties != null ? org.apache.poi.hwpf.sprm.a.papBytes(properties) : new byte[0];
        if (moreSprms != null) {
            byte[] joined = new byte[sprms.length + moreSprms.length];
            System.arraycopy(sprms, 0, joined, 0, sprms.length);
            System.arraycopy(moreSprms, 0, joined, sprms.length, moreSprms.length);
            sprms = joined;
        }
        paragraphs.add(new BinTable.PropertyRun(from, all.length(), istd, sprms));
    }

    /** Closes the range: text added later belongs to the next range. */
    public void o() {
        if (open) {
            end = document.T().getText().length();
            open = false;
        }
    }

    /** The paragraphs of the range with their runs and resolved properties. */
    public List<Paragraph> getParagraphs() {
        List<Paragraph> result = new ArrayList<Paragraph>();
        String text = document.T().getText().toString();
        int stop = Math.min(m(), text.length());
        R styles = document.j();
        BinTable paragraphs = document.y();
        BinTable characters = document.x();
        int from = start;
        for (int cp = start; cp < stop; cp++) {
            char ch = text.charAt(cp);
            if (ch != '\r' && ch != 7) {
                continue;
            }
            BinTable.PropertyRun para = paragraphs.find(cp);
            int istd = para != null ? para.istd : 0;
            g pap = org.apache.poi.hwpf.sprm.a.a(para != null ? para.sprms : null, 0, styles.b(istd));
            pap.a(Integer.valueOf(istd));
            List<CharacterRun> runs = new ArrayList<CharacterRun>();
            int pos = from;
            while (pos < cp) {
                BinTable.PropertyRun run = characters.find(pos);
                int runEnd = run != null ? Math.min(run.end, cp) : cp;
                if (run == null) {
                    // text with no run of its own: up to the next run
                    for (BinTable.PropertyRun r : characters.getRuns()) {
                        if (r.start > pos) {
                            runEnd = Math.min(r.start, cp);
                            break;
                        }
                    }
                }
                CharacterProperties chp = org.apache.poi.hwpf.sprm.a.a(istd, run != null ? run.sprms : null, 0, styles);
                runs.add(new CharacterRun(text.substring(pos, runEnd), chp));
                pos = runEnd;
            }
            result.add(new Paragraph(runs, pap, ch));
            from = cp + 1;
        }
        return result;
    }
}

package org.apache.poi.hwpf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.hwpf.model.BinTable;
import org.apache.poi.hwpf.model.D;
import org.apache.poi.hwpf.model.Dop;
import org.apache.poi.hwpf.model.FileInformationBlock;
import org.apache.poi.hwpf.model.FontTable;
import org.apache.poi.hwpf.model.M;
import org.apache.poi.hwpf.model.P;
import org.apache.poi.hwpf.model.PieceTable;
import org.apache.poi.hwpf.model.R;
import org.apache.poi.hwpf.model.S;
import org.apache.poi.hwpf.model.SectionTable;
import org.apache.poi.hwpf.model.ShapeAnchors;
import org.apache.poi.hwpf.model.TextBoxTextTable;
import org.apache.poi.hwpf.model.X;
import org.apache.poi.hwpf.model.t;
import org.apache.poi.hwpf.model.u;
import org.apache.poi.hwpf.model.y;
import org.apache.poi.hwpf.usermodel.j;
import org.apache.poi.poifsmapped.filesystem.l;
import org.apache.poi.util.n;

/**
 * A binary Word document (.doc, Word 97 and later): read from an OLE2 file into its text, its
 * character and paragraph property runs, styles, fonts, sections and settings, and written back
 * to an OLE2 file from them.
 */
public class a {

    private static final int PAGE = 512;
    private static final Charset CP1252 = Charset.forName("windows-1252");

    private final l fileSystem;
    private final String tmpDir;
    private final FileInformationBlock fib;
    private final PieceTable text = new PieceTable();
    private final BinTable characterRuns = new BinTable();
    private final BinTable paragraphRuns = new BinTable();
    private final SectionTable sections = new SectionTable();
    private final R styles;
    private FontTable fonts;
    private final Dop dop;
    private D lists;
    private ShapeAnchors mainShapes;
    private ShapeAnchors headerShapes;
    private org.apache.poi.hwpf.model.j drawings;
    private t footnoteReferences;
    private u footnoteText;
    private y headers;
    private TextBoxTextTable textBoxes;
    private X textBoxBreaks;
    private TextBoxTextTable headerTextBoxes;
    private X headerTextBoxBreaks;
    private P summary;
    private SummaryInformation summaryInformation;
    private j mainRange;
    private j appendRange;

    /** Reads the document from the OLE2 file in the stream. */
    public a(InputStream in, String tmpDir) throws IOException {
        this(new l(in), tmpDir);
    }

    /** Reads the document from the streams "WordDocument" and "1Table" (or "0Table"). */
    public a(l fileSystem, String tmpDir) throws IOException {
        this.fileSystem = fileSystem;
        this.tmpDir = tmpDir;
        byte[] wordDocument = fileSystem.getStream("WordDocument");
        if (wordDocument == null || wordDocument.length < 68 || (n.a(wordDocument, 0) & 0xFFFF) != 0xA5EC) {
            throw new IOException("Not a Word document");
        }
        fib = new FileInformationBlock(wordDocument);
        if ((n.a(wordDocument, 10) & 0x0100) != 0) {
            throw new IOException("The document is encrypted");
        }
        byte[] table = fileSystem.getStream(fib.isTable1() ? "1Table" : "0Table");
        if (table == null) {
            throw new IOException("The document has no table stream");
        }
        List<int[]> pieces = readPieces(wordDocument, table);
        readRuns(wordDocument, table, fib.getFc(FileInformationBlock.PLCF_BTE_CHPX),
                fib.getLcb(FileInformationBlock.PLCF_BTE_CHPX), pieces, false);
        readRuns(wordDocument, table, fib.getFc(FileInformationBlock.PLCF_BTE_PAPX),
                fib.getLcb(FileInformationBlock.PLCF_BTE_PAPX), pieces, true);
        styles = new R(table, fib.getFc(FileInformationBlock.STSHF), fib.getLcb(FileInformationBlock.STSHF));
        fonts = new FontTable(table, fib.getFc(FileInformationBlock.STTBF_FFN), fib.getLcb(FileInformationBlock.STTBF_FFN));
        dop = new Dop(table, fib.getFc(FileInformationBlock.DOP), fib.getLcb(FileInformationBlock.DOP));
        readSections(wordDocument, table);
        if (fib.getLcb(73) > 0) {
            lists = new D(table, fib.getFc(73), fib.getLcb(73), fib.getFc(74), fib.getLcb(74));
        }
        if (fib.getLcb(40) > 0) {
            mainShapes = new ShapeAnchors(table, fib.getFc(40), fib.getLcb(40));
        }
        if (fib.getLcb(41) > 0) {
            headerShapes = new ShapeAnchors(table, fib.getFc(41), fib.getLcb(41));
        }
        drawings = fib.getLcb(50) > 0 ? new org.apache.poi.hwpf.model.j(table, fib.getFc(50), fib.getLcb(50))
                : new org.apache.poi.hwpf.model.j();
        mainRange = new j(this, 0, Math.min(fib.x(), text.getText().length()), false);
    }

    /** Pieces as {cpStart, cpEnd, fc, compressed}; fills the text. */
    private List<int[]> readPieces(byte[] wordDocument, byte[] table) throws IOException {
        int pos = fib.getFc(FileInformationBlock.CLX);
        int end = pos + fib.getLcb(FileInformationBlock.CLX);
        while (pos < end && table[pos] == 1) {
            pos += 3 + (n.a(table, pos + 1) & 0xFFFF);
        }
        if (pos >= end || table[pos] != 2) {
            throw new IOException("The document has no piece table");
        }
        int lcb = n.c(table, pos + 1);
        pos += 5;
        int count = (lcb - 4) / 12;
        List<int[]> pieces = new ArrayList<int[]>();
        StringBuilder all = text.getText();
        for (int i = 0; i < count; i++) {
            int cpStart = n.c(table, pos + i * 4);
            int cpEnd = n.c(table, pos + (i + 1) * 4);
            int fcValue = n.c(table, pos + (count + 1) * 4 + i * 8 + 2);
            boolean compressed = (fcValue & 0x40000000) != 0;
            int fc = compressed ? (fcValue & ~0x40000000) / 2 : fcValue;
            int length = cpEnd - cpStart;
            if (length <= 0) {
                continue;
            }
            int bytes = compressed ? length : length * 2;
            if (fc < 0 || fc + bytes > wordDocument.length) {
                throw new IOException("The piece table points past the text");
            }
            // pieces are in text order, so the text grows piece by piece
            all.setLength(cpStart);
            if (compressed) {
                all.append(new String(wordDocument, fc, length, CP1252));
            } else {
                for (int k = 0; k < length; k++) {
                    all.append((char) (n.a(wordDocument, fc + 2 * k) & 0xFFFF));
                }
            }
            pieces.add(new int[] {cpStart, cpEnd, fc, compressed ? 1 : 0});
        }
        return pieces;
    }

    private void readRuns(byte[] wordDocument, byte[] table, int fc, int lcb, List<int[]> pieces, boolean paragraphs) {
        int count = (lcb - 4) / 8;
        for (int i = 0; i < count; i++) {
            int page = (n.c(table, fc + (count + 1) * 4 + i * 4) & 0x3FFFFF) * PAGE;
            if (page + PAGE > wordDocument.length) {
                continue;
            }
            int runs = wordDocument[page + PAGE - 1] & 0xFF;
            for (int r = 0; r < runs; r++) {
                int fcStart = n.c(wordDocument, page + r * 4);
                int fcEnd = n.c(wordDocument, page + (r + 1) * 4);
                byte[] sprms;
                int istd = 0;
                if (paragraphs) {
                    int offset = (wordDocument[page + (runs + 1) * 4 + r * 13] & 0xFF) * 2;
                    sprms = new byte[0];
                    if (offset > 0) {
                        int at = page + offset;
                        int cb = wordDocument[at] & 0xFF;
                        int size;
                        if (cb == 0) {
                            size = (wordDocument[at + 1] & 0xFF) * 2;
                            at += 2;
                        } else {
                            size = cb * 2 - 1;
                            at += 1;
                        }
                        if (size >= 2) {
                            istd = n.a(wordDocument, at) & 0xFFFF;
                            sprms = new byte[size - 2];
                            System.arraycopy(wordDocument, at + 2, sprms, 0, size - 2);
                        }
                    }
                } else {
                    int offset = (wordDocument[page + (runs + 1) * 4 + r] & 0xFF) * 2;
                    sprms = new byte[0];
                    if (offset > 0) {
                        int cb = wordDocument[page + offset] & 0xFF;
                        sprms = new byte[cb];
                        System.arraycopy(wordDocument, page + offset + 1, sprms, 0, cb);
                    }
                }
                // the run is given in file positions: each piece it covers gives a text stretch
                for (int[] piece : pieces) {
                    int perChar = piece[3] == 1 ? 1 : 2;
                    int pieceEnd = piece[2] + (piece[1] - piece[0]) * perChar;
                    int from = Math.max(fcStart, piece[2]);
                    int to = Math.min(fcEnd, pieceEnd);
                    if (from < to) {
                        int cpFrom = piece[0] + (from - piece[2]) / perChar;
                        int cpTo = piece[0] + (to - piece[2] + perChar - 1) / perChar;
                        insert(paragraphs ? paragraphRuns : characterRuns,
                                new BinTable.PropertyRun(cpFrom, cpTo, istd, sprms));
                    }
                }
            }
        }
    }

    private static void insert(BinTable table, BinTable.PropertyRun run) {
        List<BinTable.PropertyRun> runs = table.getRuns();
        int i = runs.size();
        while (i > 0 && runs.get(i - 1).start > run.start) {
            i--;
        }
        runs.add(i, run);
    }

    private void readSections(byte[] wordDocument, byte[] table) {
        int fc = fib.getFc(FileInformationBlock.PLCF_SED);
        int lcb = fib.getLcb(FileInformationBlock.PLCF_SED);
        int count = (lcb - 4) / 16;
        for (int i = 0; i < count; i++) {
            int end = n.c(table, fc + (i + 1) * 4);
            int fcSepx = n.c(table, fc + (count + 1) * 4 + i * 12 + 2);
            byte[] sprms = new byte[0];
            if (fcSepx >= 0 && fcSepx + 2 <= wordDocument.length) {
                int cb = n.a(wordDocument, fcSepx) & 0xFFFF;
                if (fcSepx + 2 + cb <= wordDocument.length) {
                    sprms = new byte[cb];
                    System.arraycopy(wordDocument, fcSepx + 2, sprms, 0, cb);
                }
            }
            sections.a().add(new M(end, sprms));
        }
    }

    /** The file information block. */
    public FileInformationBlock k() {
        return fib;
    }

    /** The document properties. */
    public Dop l() {
        return dop;
    }

    /** The style sheet. */
    public R j() {
        return styles;
    }

    /** The font table. */
    public FontTable B() {
        return fonts;
    }

    /** The text of all parts of the document. */
    public PieceTable T() {
        return text;
    }

    /** The character property runs. */
    public BinTable x() {
        return characterRuns;
    }

    /** The paragraph property runs. */
    public BinTable y() {
        return paragraphRuns;
    }

    /** The sections. */
    public SectionTable z() {
        return sections;
    }

    /** The main text; after the text was cleared, a range that text is added to. */
    public j m() {
        if (text.getText().length() == 0 && (mainRange == null || mainRange.m() != 0 || appendRange != mainRange)) {
            mainRange = new j(this, 0, 0, true);
            appendRange = mainRange;
        }
        return mainRange;
    }

    private j nextRange() {
        if (appendRange != null) {
            appendRange.o();
        }
        appendRange = new j(this, text.getText().length(), 0, true);
        return appendRange;
    }

    /** A range for the footnote text, after the text written so far. */
    public j n() {
        return nextRange();
    }

    /** A range for the header and footer text, after the text written so far. */
    public j o() {
        return nextRange();
    }

    /** A range for the text box text, after the text written so far. */
    public j p() {
        return nextRange();
    }

    /** A range for the header text box text, after the text written so far. */
    public j q() {
        return nextRange();
    }

    /** The lists, or null. */
    public D getLists() {
        return lists;
    }

    public void a(D lists) {
        this.lists = lists;
    }

    /** Adds a list and its instance. */
    public void a(org.apache.poi.hwpf.usermodel.b list) {
        if (lists == null) {
            lists = new D();
        }
        lists.add(list.a(), list.b());
    }

    /** The shape anchors of the main text, or null. */
    public ShapeAnchors t() {
        return mainShapes;
    }

    /** The shape anchors of the headers and footers, or null. */
    public ShapeAnchors u() {
        return headerShapes;
    }

    /** The drawings. */
    public org.apache.poi.hwpf.model.j i() {
        return drawings;
    }

    /** Sets the footnote reference table. */
    public void a(t references) {
        footnoteReferences = references;
    }

    /** The footnote reference table, or null. */
    public t getFootnoteReferences() {
        return footnoteReferences;
    }

    /** Sets the footnote text table. */
    public void a(u text) {
        footnoteText = text;
    }

    /** The footnote text table. */
    public u I() {
        return footnoteText;
    }

    /** Sets the header and footer story table. */
    public void a(y stories) {
        headers = stories;
    }

    /** The header and footer story table. */
    public y J() {
        return headers;
    }

    public void a(TextBoxTextTable boxes) {
        textBoxes = boxes;
    }

    public void a(X breaks) {
        textBoxBreaks = breaks;
    }

    public void b(TextBoxTextTable boxes) {
        headerTextBoxes = boxes;
    }

    public void b(X breaks) {
        headerTextBoxBreaks = breaks;
    }

    /** The text boxes of the main text. */
    public TextBoxTextTable K() {
        return textBoxes;
    }

    /** The text boxes of the headers. */
    public TextBoxTextTable L() {
        return headerTextBoxes;
    }

    /** The story breaks of the main text's text boxes. */
    public X M() {
        return textBoxBreaks;
    }

    /** The story breaks of the headers' text boxes. */
    public X N() {
        return headerTextBoxBreaks;
    }

    /**
     * Replaces the styles with the model's, each at the index the model's style sheet gives its
     * id.
     */
    public void a(List<org.apache.poi.xwpf.model.Style> modelStyles) {
        List<org.apache.poi.hwpf.model.Q> slots = new ArrayList<org.apache.poi.hwpf.model.Q>();
        org.apache.poi.xwpf.model.e sheet = org.apache.poi.xwpf.usermodel.e.r().getStyleSheet();
        for (org.apache.poi.xwpf.model.Style style : modelStyles) {
            if (style.getType() == null) {
                continue;
            }
            int istd = sheet.b(style.getStyleId());
            if (istd < 0 || istd >= 4094) {
                continue;
            }
            while (slots.size() <= istd) {
                slots.add(null);
            }
            slots.set(istd, style.toHwpfStyle());
        }
        styles.a(slots);
    }

    /** Replaces the font table with the given fonts, in their order. */
    public void a(java.util.ArrayList<org.apache.poi.xwpf.model.FontInfo> fontList) {
        FontTable table = new FontTable(new byte[4], 0, 4);
        for (org.apache.poi.xwpf.model.FontInfo font : fontList) {
            table.b(font.getName());
        }
        fonts = table;
    }

    /** The summary information property set, or null. */
    public P a() {
        return summary;
    }

    public void a(P summary) {
        this.summary = summary;
    }

    /** Sets the document's summary information; null drops it. */
    public void a(SummaryInformation info) {
        summaryInformation = info;
    }

    /** Removes the temporary files of the document. */
    public void C() {
        if (tmpDir == null) {
            return;
        }
        java.io.File[] files = new java.io.File(tmpDir).listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                if (file.getName().startsWith("hwpf_")) {
                    file.delete();
                }
            }
        }
    }

    /** Writes the document as an OLE2 file to the stream. */
    public void a(OutputStream out) throws IOException {
        if (appendRange != null) {
            appendRange.o();
        }
        String all = text.getText().toString();
        ByteArrayOutputStream wordDocument = new ByteArrayOutputStream();
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        byte[] fibBytes = fib.getBytes();
        wordDocument.write(fibBytes, 0, fibBytes.length);
        pad(wordDocument, PAGE);
        // the text, in one uncompressed piece
        int fcText = wordDocument.size();
        for (int i = 0; i < all.length(); i++) {
            char ch = all.charAt(i);
            wordDocument.write(ch);
            wordDocument.write(ch >>> 8);
        }
        pad(wordDocument, PAGE);
        byte[] chpxBin = writePages(wordDocument, characterRuns.getRuns(), all.length(), fcText, false);
        byte[] papxBin = writePages(wordDocument, paragraphRuns.getRuns(), all.length(), fcText, true);
        // section properties follow the pages
        int[] sepxAt = new int[sections.a().size()];
        for (int i = 0; i < sepxAt.length; i++) {
            pad(wordDocument, 2);
            sepxAt[i] = wordDocument.size();
            byte[] sprms = sections.a().get(i).getSprms();
            wordDocument.write(sprms.length);
            wordDocument.write(sprms.length >>> 8);
            wordDocument.write(sprms, 0, sprms.length);
        }

        for (int i = 0; i < fib.getFcLcbCount(); i++) {
            fib.setFcLcb(i, 0, 0);
        }
        fib.clearUnwrittenParts();
        fib.setPlainSave();
        put(table, FileInformationBlock.STSHF, styles.toBytes());
        fib.setFcLcb(0, fib.getFc(FileInformationBlock.STSHF), fib.getLcb(FileInformationBlock.STSHF));
        ByteArrayOutputStream sed = new ByteArrayOutputStream();
        if (sepxAt.length > 0) {
            writeInt(sed, 0);
        }
        for (int i = 0; i < sepxAt.length; i++) {
            writeInt(sed, Math.min(sections.a().get(i).getEnd(), all.length()));
        }
        for (int i = 0; i < sepxAt.length; i++) {
            sed.write(0);
            sed.write(0);
            writeInt(sed, sepxAt[i]);
            sed.write(0);
            sed.write(0);
            writeInt(sed, -1);
        }
        put(table, FileInformationBlock.PLCF_SED, sed.toByteArray());
        put(table, FileInformationBlock.PLCF_BTE_CHPX, chpxBin);
        put(table, FileInformationBlock.PLCF_BTE_PAPX, papxBin);
        ByteArrayOutputStream clx = new ByteArrayOutputStream();
        clx.write(2);
        writeInt(clx, 4 * 2 + 8);
        writeInt(clx, 0);
        writeInt(clx, all.length());
        clx.write(0);
        clx.write(0);
        writeInt(clx, fcText);
        clx.write(0);
        clx.write(0);
        put(table, FileInformationBlock.CLX, clx.toByteArray());
        put(table, FileInformationBlock.STTBF_FFN, fonts.getBytes());
        put(table, FileInformationBlock.DOP, dop.getBytes());
        writeExtraTables(table);

        byte[] wordBytes = wordDocument.toByteArray();
        fib.setCbMac(wordBytes.length);
        byte[] header = fib.getBytes();
        System.arraycopy(header, 0, wordBytes, 0, header.length);

        l output = new l();
        output.setStream("WordDocument", wordBytes);
        output.setStream("1Table", table.toByteArray());
        writeOtherStreams(output);
        output.writeFilesystem(out);
    }

    /** The lists, notes, headers, text boxes and drawings in the table stream. */
    private void writeExtraTables(ByteArrayOutputStream table) {
        if (lists != null) {
            byte[][] parts = lists.toBytes();
            put(table, 73, parts[0]);
            table.write(parts[1], 0, parts[1].length);
            put(table, 74, parts[2]);
        }
        if (footnoteReferences != null) {
            put(table, 2, footnoteReferences.toBytes());
        }
        if (footnoteText != null) {
            put(table, 3, footnoteText.toBytes());
        }
        if (headers != null) {
            put(table, 11, headers.toBytes());
        }
        if (textBoxes != null) {
            put(table, 56, textBoxes.toBytes());
        }
        if (textBoxBreaks != null) {
            put(table, 75, textBoxBreaks.toBytes());
        }
        if (headerTextBoxes != null) {
            put(table, 58, headerTextBoxes.toBytes());
        }
        if (headerTextBoxBreaks != null) {
            put(table, 76, headerTextBoxBreaks.toBytes());
        }
        if (mainShapes != null) {
            put(table, 40, mainShapes.toBytes());
        }
        if (headerShapes != null) {
            put(table, 41, headerShapes.toBytes());
        }
        if (!drawings.b().isEmpty()) {
            put(table, 50, drawings.toBytes());
        }
    }

    /** Streams of the file besides the text and table streams. */
    private void writeOtherStreams(l output) {
        if (summary != null) {
            output.setStream("\u0005SummaryInformation", summary.toBytes());
        }
    }

    private void put(ByteArrayOutputStream table, int index, byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        pad(table, 2);
        fib.setFcLcb(index, table.size(), data.length);
        table.write(data, 0, data.length);
    }

    private static void pad(ByteArrayOutputStream out, int size) {
        while (out.size() % size != 0) {
            out.write(0);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >>> 8);
        out.write(value >>> 16);
        out.write(value >>> 24);
    }

    /**
     * Writes the property pages (FKPs) of the runs, which together cover the text, and returns
     * their bin table.
     */
    private static byte[] writePages(ByteArrayOutputStream wordDocument, List<BinTable.PropertyRun> runs, int length,
            int fcText, boolean paragraphs) {
        // cover the text without gaps
        List<BinTable.PropertyRun> cover = new ArrayList<BinTable.PropertyRun>();
        int pos = 0;
        for (BinTable.PropertyRun run : runs) {
            if (run.start > pos) {
                cover.add(new BinTable.PropertyRun(pos, run.start, 0, new byte[0]));
            }
            if (run.end > pos) {
                cover.add(new BinTable.PropertyRun(Math.max(pos, run.start), Math.min(run.end, length), run.istd, run.sprms));
                pos = run.end;
            }
        }
        if (pos < length) {
            cover.add(new BinTable.PropertyRun(pos, length, 0, new byte[0]));
        }
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        List<Integer> firstFc = new ArrayList<Integer>();
        List<Integer> pages = new ArrayList<Integer>();
        int lastFc = fcText;
        int index = 0;
        while (index < cover.size()) {
            byte[] page = new byte[PAGE];
            int entrySize = paragraphs ? 13 : 1;
            int top = PAGE - 1;
            int count = 0;
            List<Integer> offsets = new ArrayList<Integer>();
            while (index + count < cover.size()) {
                BinTable.PropertyRun run = cover.get(index + count);
                byte[] data = propertyBytes(run, paragraphs);
                int need = data.length == 0 ? 0 : data.length + ((top - data.length) & 1);
                int headerAfter = (count + 2) * 4 + (count + 1) * entrySize;
                if (headerAfter > top - need) {
                    break;
                }
                if (data.length > 0) {
                    top -= data.length;
                    top &= ~1;
                    System.arraycopy(data, 0, page, top, data.length);
                    offsets.add(top / 2);
                } else {
                    offsets.add(0);
                }
                count++;
            }
            if (count == 0) {
                break;
            }
            for (int r = 0; r <= count; r++) {
                int cp = r < count ? cover.get(index + r).start : cover.get(index + count - 1).end;
                n.c(page, r * 4, fcText + cp * 2);
            }
            for (int r = 0; r < count; r++) {
                page[(count + 1) * 4 + r * entrySize] = (byte) (int) offsets.get(r);
            }
            page[PAGE - 1] = (byte) count;
            firstFc.add(fcText + cover.get(index).start * 2);
            lastFc = fcText + cover.get(index + count - 1).end * 2;
            pages.add(wordDocument.size() / PAGE);
            wordDocument.write(page, 0, PAGE);
            index += count;
        }
        for (int fc : firstFc) {
            writeInt(bin, fc);
        }
        writeInt(bin, lastFc);
        for (int page : pages) {
            writeInt(bin, page);
        }
        return firstFc.isEmpty() ? new byte[0] : bin.toByteArray();
    }

    /** The CHPX or PAPX of a run as the page holds it. */
    private static byte[] propertyBytes(BinTable.PropertyRun run, boolean paragraph) {
        if (!paragraph) {
            if (run.sprms.length == 0) {
                return new byte[0];
            }
            byte[] data = new byte[run.sprms.length + 1];
            data[0] = (byte) run.sprms.length;
            System.arraycopy(run.sprms, 0, data, 1, run.sprms.length);
            return data;
        }
        int size = run.sprms.length + 2;
        byte[] data;
        int at;
        if ((size & 1) == 1) {
            data = new byte[size + 1];
            data[0] = (byte) ((size + 1) / 2);
            at = 1;
        } else {
            data = new byte[size + 2];
            data[1] = (byte) (size / 2);
            at = 2;
        }
        n.b(data, at, run.istd);
        System.arraycopy(run.sprms, 0, data, at + 2, run.sprms.length);
        return data;
    }
}

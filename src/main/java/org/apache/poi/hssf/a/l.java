package org.apache.poi.hssf.a;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.hssf.record.C;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.SharedFormulaRecord;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.record.formula.TokenReader;
import org.apache.poi.hssf.record.formula.TokenWriter;
import org.apache.poi.hssf.record.RawRecord;
import org.apache.poi.hssf.record.RecordReader;
import org.apache.poi.hssf.record.BiffRecord;
import org.apache.poi.hssf.record.RowRecord;
import org.apache.poi.util.n;

/**
 * The records of one sheet, BOF to EOF. Row and cell records are kept apart, by row and column;
 * the other records stay in order (m()), and rows and cells are written back where the first of
 * them stood (else before WINDOW2, else before EOF), in blocks of 32 rows.
 */
public final class l {

    private static final short DIMENSIONS = 0x200;
    private static final short WINDOW2 = 0x23E;
    private static final short COLINFO = 0x7D;
    private static final short MERGECELLS = 0xE5;
    private static final short DEFCOLWIDTH = 0x55;
    private static final short DEFAULTROWHEIGHT = 0x225;
    private static final short PANE = 0x41;
    private static final short MSODRAWING = 0xEC;
    private static final short TXO = 0x1B6;
    private static final short NOTE = 0x1C;

    /** Column widths (1/256 of a character), XF indexes and hidden flags, by column. */
    private final TreeMap<Integer, int[]> columns = new TreeMap<Integer, int[]>();
    private final List<org.apache.poi.hssf.util.b> merged = new ArrayList<org.apache.poi.hssf.util.b>();
    private final List<b> comments = new ArrayList<b>();
    private final List<org.apache.poi.hssf.record.HyperlinkRecord> links = new ArrayList<org.apache.poi.hssf.record.HyperlinkRecord>();
    private int topRow;
    private int leftColumn;

    private final List<BiffRecord> records = new ArrayList<BiffRecord>();
    private final TreeMap<Integer, RowRecord> rows = new TreeMap<Integer, RowRecord>();
    private final TreeMap<Long, C> cells = new TreeMap<Long, C>();
    private BiffRecord cellsBefore;
    private BiffRecord dimensionsRecord;
    private Iterator<RowRecord> rowCursor;

    private l() {
    }

    /** A new empty sheet. */
    public static l b() {
        l sheet = new l();
        sheet.records.add(bof(0x10));
        sheet.dimensionsRecord = new RawRecord(DIMENSIONS, new byte[14]);
        sheet.records.add(sheet.dimensionsRecord);
        byte[] window = new byte[18];
        n.b(window, 0, 0x6B6);
        n.b(window, 6, 64);
        sheet.records.add(new RawRecord(WINDOW2, window));
        sheet.records.add(new RawRecord(RecordReader.EOF, new byte[0]));
        sheet.cellsBefore = sheet.records.get(2);
        return sheet;
    }

    /** The sheet of the records from its BOF to its EOF. */
    public static l a(List<BiffRecord> sheetRecords) {
        l sheet = new l();
        boolean cellsSeen = false;
        int depth = 0;
        for (BiffRecord record : sheetRecords) {
            // Records of an embedded substream (a chart's BOF to EOF) stay in order as they are.
            if (record.getSid() == RecordReader.BOF) {
                depth++;
            }
            if (depth > 1) {
                if (record.getSid() == RecordReader.EOF) {
                    depth--;
                }
                sheet.records.add(record);
                continue;
            }
            if (record.getSid() == RecordReader.EOF) {
                depth--;
            }
            if (record.getSid() == DIMENSIONS && sheet.dimensionsRecord == null) {
                sheet.dimensionsRecord = record;
            }
            if (record instanceof RowRecord) {
                cellsSeen = true;
                sheet.a((RowRecord) record);
            } else if (record instanceof C) {
                cellsSeen = true;
                sheet.a((C) record);
            } else if (record.getSid() == COLINFO) {
                sheet.readColumns(record.getData());
            } else if (record.getSid() == MERGECELLS) {
                sheet.readMerged(record.getData());
            } else if (record.getSid() == org.apache.poi.hssf.record.HyperlinkRecord.SID) {
                sheet.links.add(new org.apache.poi.hssf.record.HyperlinkRecord(record.getData()));
            } else {
                if (cellsSeen && sheet.cellsBefore == null) {
                    sheet.cellsBefore = record;
                }
                sheet.records.add(record);
            }
        }
        if (sheet.cellsBefore == null) {
            for (BiffRecord record : sheet.records) {
                if (record.getSid() == WINDOW2) {
                    sheet.cellsBefore = record;
                    break;
                }
            }
            if (sheet.cellsBefore == null && !sheet.records.isEmpty()) {
                sheet.cellsBefore = sheet.records.get(sheet.records.size() - 1);
            }
        }
        return sheet;
    }

    static RawRecord bof(int type) {
        byte[] data = new byte[16];
        n.b(data, 0, 0x600);
        n.b(data, 2, type);
        n.b(data, 4, 0xDBB);
        n.b(data, 6, 0x7CC);
        n.c(data, 12, 6);
        return new RawRecord(RecordReader.BOF, data);
    }

    /** The next row record, in row order; null after the last one. */
    public RowRecord h() {
        if (rowCursor == null) {
            rowCursor = new ArrayList<RowRecord>(rows.values()).iterator();
        }
        return rowCursor.hasNext() ? rowCursor.next() : null;
    }

    /** The cell records, by row and then column. */
    public C[] g() {
        return cells.values().toArray(new C[0]);
    }

    /** Adds a row record, in place of one of the same row. */
    public void a(RowRecord row) {
        rows.put(row.getRowNumber(), row);
    }

    /**
     * Adds a cell record, in place of one of the same cell. When that one was the first cell of a
     * shared formula, the other cells of the formula get their own tokens, as the shared formula
     * goes with it.
     */
    public void a(C cell) {
        C old = cells.put(key(cell.a(), cell.getColumn()), cell);
        SharedFormulaRecord shared = old instanceof FormulaRecord && old != cell
                ? ((FormulaRecord) old).getSharedFormula() : null;
        if (shared == null) {
            return;
        }
        for (C other : g()) {
            if (other instanceof FormulaRecord && other != cell && shared.contains(other.a(), other.getColumn())
                    && isSharedUse(((FormulaRecord) other).getTokens(), old)) {
                FormulaRecord formula = (FormulaRecord) other;
                S[] tokens = TokenReader.read(shared.getTokens(), other.a(), other.getColumn());
                byte[] rgce = tokens == null ? null : TokenWriter.write(tokens);
                if (rgce != null) {
                    formula.setTokens(rgce);
                }
            }
        }
    }

    private static boolean isSharedUse(byte[] rgce, C master) {
        return rgce.length >= 5 && rgce[0] == 0x01 && n.b(rgce, 1) == master.a() && n.b(rgce, 3) == master.getColumn();
    }

    /**
     * The formula's tokens; a cell of a shared formula (a tExp token) gets the shared tokens as
     * they stand in it. Null when they can't be read.
     */
    public S[] getFormulaTokens(FormulaRecord formula) {
        byte[] rgce = formula.getTokens();
        if (rgce.length >= 5 && rgce[0] == 0x01) {
            C master = getCell(n.b(rgce, 1), n.b(rgce, 3));
            SharedFormulaRecord shared = master instanceof FormulaRecord ? ((FormulaRecord) master).getSharedFormula() : null;
            return shared == null ? null : TokenReader.read(shared.getTokens(), formula.a(), formula.getColumn());
        }
        return TokenReader.read(rgce);
    }

    /** The cell record at row and column, or null. */
    public C getCell(int row, int column) {
        return cells.get(key(row, column));
    }

    /** Removes the cell record at row and column. */
    public void removeCell(int row, int column) {
        cells.remove(key(row, column));
    }

    /** The sheet's other records, in order. */
    public List<BiffRecord> m() {
        return records;
    }

    private static long key(int row, int column) {
        return ((long) row << 16) | column;
    }

    /** The sheet's records as they stand in the stream, with its dimensions brought up to date. */
    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BiffRecord record : records) {
            if (record == dimensionsRecord) {
                writeColumns(out);
            }
            if (record == records.get(records.size() - 1)) {
                writeMerged(out);
                for (BiffRecord link : links) {
                    byte[] bytes = link.serialize();
                    out.write(bytes, 0, bytes.length);
                }
            }
            if (record == cellsBefore) {
                writeCells(out);
            }
            byte[] bytes = record == dimensionsRecord ? dimensions().serialize() : record.serialize();
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    private RawRecord dimensions() {
        byte[] data = new byte[14];
        if (!cells.isEmpty()) {
            int firstColumn = Integer.MAX_VALUE;
            int lastColumn = 0;
            for (C cell : cells.values()) {
                firstColumn = Math.min(firstColumn, cell.getColumn());
                lastColumn = Math.max(lastColumn, cell.getColumn());
            }
            n.c(data, 0, cells.firstEntry().getValue().a());
            n.c(data, 4, cells.lastEntry().getValue().a() + 1);
            n.b(data, 8, firstColumn);
            n.b(data, 10, lastColumn + 1);
        }
        return new RawRecord(DIMENSIONS, data);
    }

    private void writeCells(ByteArrayOutputStream out) {
        TreeMap<Integer, RowRecord> allRows = new TreeMap<Integer, RowRecord>(rows);
        for (C cell : cells.values()) {
            if (!allRows.containsKey(cell.a())) {
                allRows.put(cell.a(), new RowRecord(cell.a()));
            }
        }
        List<Integer> indexes = new ArrayList<Integer>(allRows.keySet());
        for (int start = 0; start < indexes.size(); start += 32) {
            List<Integer> block = indexes.subList(start, Math.min(indexes.size(), start + 32));
            for (Integer row : block) {
                RowRecord record = allRows.get(row);
                Long first = cells.ceilingKey(key(row, 0));
                Long last = cells.floorKey(key(row, 0xFFFF));
                if (first != null && first <= key(row, 0xFFFF)) {
                    record.setColumns((int) (first & 0xFFFF), (int) (last & 0xFFFF) + 1);
                }
                byte[] bytes = record.serialize();
                out.write(bytes, 0, bytes.length);
            }
            for (Integer row : block) {
                for (C cell : cells.subMap(key(row, 0), true, key(row, 0xFFFF), true).values()) {
                    byte[] bytes = ((BiffRecord) cell).serialize();
                    out.write(bytes, 0, bytes.length);
                }
            }
        }
    }

    // COLINFO: first and last column, width, XF index, options (bit 0 hidden).
    private void readColumns(byte[] data) {
        for (int column = n.b(data, 0); column <= n.b(data, 2) && column < 256; column++) {
            columns.put(column, new int[] {n.b(data, 4), n.b(data, 6), n.b(data, 8) & 1});
        }
    }

    private void writeColumns(ByteArrayOutputStream out) {
        for (Map.Entry<Integer, int[]> entry : columns.entrySet()) {
            byte[] data = new byte[12];
            n.b(data, 0, entry.getKey());
            n.b(data, 2, entry.getKey());
            n.b(data, 4, entry.getValue()[0]);
            n.b(data, 6, entry.getValue()[1]);
            n.b(data, 8, entry.getValue()[2]);
            byte[] bytes = BiffRecord.frame(COLINFO, data);
            out.write(bytes, 0, bytes.length);
        }
    }

    private int[] column(int column) {
        int[] info = columns.get(column);
        if (info == null) {
            info = new int[] {i() << 8, 15, 0};
            columns.put(column, info);
        }
        return info;
    }

    /** Column infos: g() is the last column that has one, or -1. */
    public final class Columns {
        public int g() {
            return columns.isEmpty() ? -1 : columns.lastKey();
        }
    }

    public Columns f() {
        return new Columns();
    }

    /** The last column with a cell, or -1. */
    public int d() {
        int last = -1;
        for (C cell : cells.values()) {
            last = Math.max(last, cell.getColumn());
        }
        return last;
    }

    /** Whether the column is hidden. */
    public boolean d(int column) {
        int[] info = columns.get(column);
        return info != null && info[2] != 0;
    }

    public void a(int column, boolean hidden) {
        column(column)[2] = hidden ? 1 : 0;
    }

    /** Width of the column in 1/256 of a character. */
    public int c(int column) {
        int[] info = columns.get(column);
        return info != null ? info[0] : i() << 8;
    }

    public void a(int column, int width) {
        column(column)[0] = width;
    }

    /** The XF index of the column's style; 15 when it has none. */
    public int b(short column) {
        int[] info = columns.get((int) column);
        return info != null ? info[1] : 15;
    }

    public void b(int column, int xf) {
        column(column)[1] = xf;
    }

    private RawRecord find(short sid) {
        for (BiffRecord record : records) {
            if (record.getSid() == sid && record instanceof RawRecord) {
                return (RawRecord) record;
            }
        }
        return null;
    }

    // Puts a new record of the sid before the first record of one of the sids that follow it.
    private RawRecord insert(short sid, byte[] data, short... before) {
        RawRecord record = new RawRecord(sid, data);
        int at = records.size() - 1;
        for (int k = 0; k < records.size(); k++) {
            for (short next : before) {
                if (records.get(k).getSid() == next) {
                    at = Math.min(at, k);
                }
            }
        }
        records.add(Math.max(0, at), record);
        return record;
    }

    /** Default column width in characters. */
    public int i() {
        RawRecord record = find(DEFCOLWIDTH);
        return record != null ? n.b(record.getData(), 0) : 8;
    }

    /** Default row height in twips. */
    public short j() {
        RawRecord record = find(DEFAULTROWHEIGHT);
        return record != null && record.getData().length >= 4 ? (short) n.b(record.getData(), 2) : 255;
    }

    public void a(short height) {
        RawRecord record = find(DEFAULTROWHEIGHT);
        if (record == null) {
            record = insert(DEFAULTROWHEIGHT, new byte[4], DIMENSIONS, WINDOW2);
        }
        n.b(record.getData(), 2, height);
    }

    /** Removes the row record. */
    public void b(RowRecord row) {
        rows.remove(row.getRowNumber());
        rowCursor = null;
    }

    /** Adds a merged region; gives its index. */
    public int a(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        merged.add(new org.apache.poi.hssf.util.b(firstRow, lastRow, firstColumn, lastColumn));
        return merged.size() - 1;
    }

    /** The number of merged regions. */
    public int e() {
        return merged.size();
    }

    public org.apache.poi.hssf.util.b b(int index) {
        return merged.get(index);
    }

    public void a(int index) {
        merged.remove(index);
    }

    // MERGECELLS: a count, then first row, last row, first column, last column each.
    private void readMerged(byte[] data) {
        int count = n.b(data, 0);
        for (int k = 0; k < count && 2 + 8 * k + 8 <= data.length; k++) {
            int at = 2 + 8 * k;
            merged.add(new org.apache.poi.hssf.util.b(n.b(data, at), n.b(data, at + 2), n.b(data, at + 4), n.b(data, at + 6)));
        }
    }

    private void writeMerged(ByteArrayOutputStream out) {
        for (int start = 0; start < merged.size(); start += 1027) {
            List<org.apache.poi.hssf.util.b> part = merged.subList(start, Math.min(merged.size(), start + 1027));
            byte[] data = new byte[2 + 8 * part.size()];
            n.b(data, 0, part.size());
            for (int k = 0; k < part.size(); k++) {
                org.apache.poi.hssf.util.b region = part.get(k);
                n.b(data, 2 + 8 * k, region.d());
                n.b(data, 4 + 8 * k, region.f());
                n.b(data, 6 + 8 * k, region.c());
                n.b(data, 8 + 8 * k, region.e());
            }
            byte[] bytes = BiffRecord.frame(MERGECELLS, data);
            out.write(bytes, 0, bytes.length);
        }
    }

    /** The sheet's view options of its WINDOW2 record. */
    public final class Window {
        private int flags() {
            RawRecord window = find(WINDOW2);
            return window != null ? n.b(window.getData(), 0) : 0x6B6;
        }

        private void flag(int bit, boolean on) {
            RawRecord window = find(WINDOW2);
            if (window != null) {
                int value = n.b(window.getData(), 0);
                n.b(window.getData(), 0, on ? value | bit : value & ~bit);
            }
        }

        /** Grid lines shown. */
        public boolean f() {
            return (flags() & 2) != 0;
        }

        public void c(boolean shown) {
            flag(2, shown);
        }

        /** Row and column headings shown. */
        public boolean g() {
            return (flags() & 4) != 0;
        }

        public void d(boolean shown) {
            flag(4, shown);
        }

        private void frozen(boolean frozen) {
            flag(8, frozen);
            flag(0x100, frozen);
        }
    }

    public Window n() {
        return new Window();
    }

    /** Whether grid lines are shown. */
    public boolean q() {
        return n().f();
    }

    /** The frozen pane: its first unfrozen column and row; null without one. */
    public org.apache.poi.ssf.util.SheetFlags p() {
        RawRecord pane = find(PANE);
        if (pane == null || pane.getData().length < 8) {
            return null;
        }
        byte[] data = pane.getData();
        int column = n.b(data, 0);
        int row = n.b(data, 2);
        return new org.apache.poi.ssf.util.SheetFlags(column, row, n.b(data, 4), n.b(data, 6),
                org.apache.poi.ssf.util.SheetFlags.computeKind(row, column), true);
    }

    /** Removes the frozen pane. */
    public void o() {
        RawRecord pane = find(PANE);
        if (pane != null) {
            records.remove(pane);
        }
        n().frozen(false);
    }

    /** Freezes the columns left of column and the rows above row; the others start at top and left. */
    public void b(int column, int row, int top, int left) {
        o();
        if (column == 0 && row == 0) {
            return;
        }
        byte[] data = new byte[10];
        n.b(data, 0, column);
        n.b(data, 2, row);
        n.b(data, 4, top);
        n.b(data, 6, left);
        data[8] = (byte) (column == 0 ? 2 : row == 0 ? 1 : 0);
        RawRecord window = find(WINDOW2);
        int at = window != null ? records.indexOf(window) + 1 : records.size() - 1;
        records.add(at, new RawRecord(PANE, data));
        n().frozen(true);
    }

    /** Active cell: row and column. */
    private int activeRow;
    private short activeColumn;

    public int k() {
        return activeRow;
    }

    public void e(int row) {
        activeRow = row;
    }

    public short l() {
        return activeColumn;
    }

    public void c(short column) {
        activeColumn = column;
    }

    /** The first row and column shown, in the sheet and in its frozen pane. */
    public void f(int row) {
        topRow = row;
    }

    public void g(int column) {
        leftColumn = column;
    }

    public void h(int row) {
        RawRecord pane = find(PANE);
        if (pane != null) {
            n.b(pane.getData(), 4, row);
        }
    }

    public void i(int column) {
        RawRecord pane = find(PANE);
        if (pane != null) {
            n.b(pane.getData(), 6, column);
        }
    }

    /** The links of the sheet's cells (HLINK records), written before its EOF. */
    public List<org.apache.poi.hssf.record.HyperlinkRecord> getHyperlinks() {
        return links;
    }

    /** The comments of the sheet. */
    public List<b> getComments() {
        return comments;
    }

    /** Moves the comments of rows or columns by a shift. */
    public final class Comments {
        public void a(int first, int last, int shift) {
            for (b comment : comments) {
                if (comment.getRow() >= first && (last < first || comment.getRow() <= last)) {
                    comment.setRow(Math.max(0, comment.getRow() + shift));
                }
            }
        }

        public void a(short first, short last, short shift) {
        }
    }

    public Comments s() {
        return new Comments();
    }

    /** The places in m() of the drawing records (MSODRAWING, OBJ, TXO with its CONTINUE records, NOTE). */
    public List<Integer> t() {
        List<Integer> indexes = new ArrayList<Integer>();
        boolean text = false;
        for (int k = 0; k < records.size(); k++) {
            short sid = records.get(k).getSid();
            if (sid == MSODRAWING || sid == org.apache.poi.hssf.record.ObjRecord.SID || sid == TXO || sid == NOTE
                    || (text && sid == BiffRecord.CONTINUE)) {
                indexes.add(k);
            }
            text = sid == TXO || (text && sid == BiffRecord.CONTINUE);
        }
        return indexes;
    }

    /** The block of the sheet's drawing records; null when it has none and none is to be made. */
    public org.apache.poi.hssf.record.SheetDrawingRecords a(Object drawingGroup, boolean create) {
        if (t().isEmpty() && !create) {
            return null;
        }
        return new org.apache.poi.hssf.record.SheetDrawingRecords();
    }

    /**
     * Moves the row references of the formulas by the shifter; gives the moved cells with their new
     * formula text.
     */
    public HashMap<org.apache.poi.ss.util.a, String> a(org.apache.poi.hssf.record.formula.v shifter, short externIndex,
            org.apache.poi.hssf.usermodel.J sheet) {
        return shiftFormulas(shifter, externIndex, sheet, true, true);
    }

    /** The cells whose formulas refer to the rows a deletion removes, with their formula text. */
    public HashMap<org.apache.poi.ss.util.a, String> b(org.apache.poi.hssf.record.formula.v shifter, short externIndex,
            org.apache.poi.hssf.usermodel.J sheet) {
        return shiftFormulas(shifter, externIndex, sheet, true, false);
    }

    /** Moves the column references of the formulas by the shifter. */
    public void c(org.apache.poi.hssf.record.formula.v shifter, short externIndex, org.apache.poi.hssf.usermodel.J sheet) {
        shiftFormulas(shifter, externIndex, sheet, false, true);
    }

    /** The cells whose formulas refer to the columns a deletion removes, with their formula text. */
    public HashMap<org.apache.poi.ss.util.a, String> d(org.apache.poi.hssf.record.formula.v shifter, short externIndex,
            org.apache.poi.hssf.usermodel.J sheet) {
        return shiftFormulas(shifter, externIndex, sheet, false, false);
    }

    private HashMap<org.apache.poi.ss.util.a, String> shiftFormulas(org.apache.poi.hssf.record.formula.v shifter,
            short externIndex, org.apache.poi.hssf.usermodel.J sheet, boolean rows, boolean move) {
        HashMap<org.apache.poi.ss.util.a, String> found = new HashMap<org.apache.poi.ss.util.a, String>();
        int sheetIndex = sheet == null ? 0 : sheet.getSheetIndex();
        for (C cell : g()) {
            if (!(cell instanceof FormulaRecord)) {
                continue;
            }
            FormulaRecord formula = (FormulaRecord) cell;
            S[] tokens = getFormulaTokens(formula);
            if (tokens == null) {
                continue;
            }
            boolean hit;
            if (move) {
                hit = rows ? shifter.a(tokens, externIndex) : shifter.c(tokens, externIndex);
                if (hit) {
                    formula.setTokens(TokenWriter.write(tokens));
                }
            } else {
                hit = rows ? shifter.b(tokens, externIndex) : shifter.d(tokens, externIndex);
            }
            if (hit) {
                found.put(new org.apache.poi.ss.util.a(cell.a(), cell.getColumn(), sheetIndex),
                        org.apache.poi.ss.formula.FormulaRenderer.toFormulaString(null, tokens));
            }
        }
        return found;
    }
}

package org.apache.poi.hssf.a;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.apache.poi.hssf.record.bM;
import org.apache.poi.hssf.record.bR;
import org.apache.poi.util.n;

/**
 * The records of one sheet, BOF to EOF. Row and cell records are kept apart, by row and column;
 * the other records stay in order (m()), and rows and cells are written back where the first of
 * them stood (else before WINDOW2, else before EOF), in blocks of 32 rows.
 */
public final class l {

    private static final short DIMENSIONS = 0x200;
    private static final short WINDOW2 = 0x23E;

    private final List<bM> records = new ArrayList<bM>();
    private final TreeMap<Integer, bR> rows = new TreeMap<Integer, bR>();
    private final TreeMap<Long, C> cells = new TreeMap<Long, C>();
    private bM cellsBefore;
    private Iterator<bR> rowCursor;

    private l() {
    }

    /** A new empty sheet. */
    public static l b() {
        l sheet = new l();
        sheet.records.add(bof(0x10));
        sheet.records.add(new RawRecord(DIMENSIONS, new byte[14]));
        byte[] window = new byte[18];
        n.b(window, 0, 0x6B6);
        n.b(window, 6, 64);
        sheet.records.add(new RawRecord(WINDOW2, window));
        sheet.records.add(new RawRecord(RecordReader.EOF, new byte[0]));
        sheet.cellsBefore = sheet.records.get(2);
        return sheet;
    }

    /** The sheet of the records from its BOF to its EOF. */
    public static l a(List<bM> sheetRecords) {
        l sheet = new l();
        boolean cellsSeen = false;
        for (bM record : sheetRecords) {
            if (record instanceof bR) {
                cellsSeen = true;
                sheet.a((bR) record);
            } else if (record instanceof C) {
                cellsSeen = true;
                sheet.a((C) record);
            } else {
                if (cellsSeen && sheet.cellsBefore == null) {
                    sheet.cellsBefore = record;
                }
                sheet.records.add(record);
            }
        }
        if (sheet.cellsBefore == null) {
            for (bM record : sheet.records) {
                if (record.getSid() == WINDOW2 || record.getSid() == RecordReader.EOF) {
                    sheet.cellsBefore = record;
                    break;
                }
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
    public bR h() {
        if (rowCursor == null) {
            rowCursor = new ArrayList<bR>(rows.values()).iterator();
        }
        return rowCursor.hasNext() ? rowCursor.next() : null;
    }

    /** The cell records, by row and then column. */
    public C[] g() {
        return cells.values().toArray(new C[0]);
    }

    /** Adds a row record, in place of one of the same row. */
    public void a(bR row) {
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
                    cells.put(key(other.a(), other.getColumn()), new FormulaRecord(other.a(), other.getColumn(),
                            other.getXfIndex(), formula.hasNumber() ? formula.getNumber() : 0, rgce));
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
    public List<bM> m() {
        return records;
    }

    private static long key(int row, int column) {
        return ((long) row << 16) | column;
    }

    /** The sheet's records as they stand in the stream, with its dimensions brought up to date. */
    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (bM record : records) {
            if (record == cellsBefore) {
                writeCells(out);
            }
            byte[] bytes = record.getSid() == DIMENSIONS ? dimensions().serialize() : record.serialize();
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
        TreeMap<Integer, bR> allRows = new TreeMap<Integer, bR>(rows);
        for (C cell : cells.values()) {
            if (!allRows.containsKey(cell.a())) {
                allRows.put(cell.a(), new bR(cell.a()));
            }
        }
        List<Integer> indexes = new ArrayList<Integer>(allRows.keySet());
        for (int start = 0; start < indexes.size(); start += 32) {
            List<Integer> block = indexes.subList(start, Math.min(indexes.size(), start + 32));
            for (Integer row : block) {
                bR record = allRows.get(row);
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
                    byte[] bytes = ((bM) cell).serialize();
                    out.write(bytes, 0, bytes.length);
                }
            }
        }
    }
}

/*
 * Turns a BIFF8 byte stream into record objects in stream order, walking 4-byte headers (id, then
 * length) and dispatching on the id. Some records are folded in rather than listed: CONTINUE
 * pieces join the SST or drawing group before them, and STRING, shared formula and two other ids
 * attach to the FORMULA just before them. The rest go through add, which tries the fixed parsed
 * types, then chartRecord, and only then reads the row, column and xf head that the cell cases
 * share, expanding MULRK and MULBLANK into one record per cell.
 */
package org.apache.poi.hssf.record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.util.n;

/**
 * Reads the records of a BIFF8 Workbook stream. Cell records come out as NUMBER, LABELSST,
 * LABEL, BOOLERR, BLANK and FORMULA records (RK and MULRK as NUMBER, MULBLANK as BLANK); SST,
 * BOUNDSHEET, ROW, XF, FONT, FORMAT and the chart SERIES, BEGIN and END records are parsed; any
 * other record is kept raw. The index records (INDEX, DBCELL, EXTSST), which only point at
 * offsets, are dropped: a written stream has none.
 */
public final class RecordReader {

    /**
     * Ids for callers; read itself does not look for them.
     */
    public static final short BOF = 0x809;
    public static final short EOF = 0x0A;
    private static final short DRAWING_GROUP = 0xEB;

    private RecordReader() {
    }

    /**
     * An empty stream, or one shorter than a header, gives an empty list.
     */
    public static List<BiffRecord> read(byte[] stream) {
        List<BiffRecord> records = new ArrayList<BiffRecord>();
        int pos = 0;
        // A stream ending inside a 4-byte header stops the loop.
        while (pos + 4 <= stream.length) {
            short sid = n.a(stream, pos);
            int len = n.b(stream, pos + 2);
            // A record whose length runs past the stream ends reading: neither it nor anything
            // after it is returned.
            if (pos + 4 + len > stream.length) {
                break;
            }
            byte[] data = Arrays.copyOfRange(stream, pos + 4, pos + 4 + len);
            pos += 4 + len;
            // SSTRecord gets this record and every CONTINUE right after it as separate chunks, in
            // order; the last chunk is clipped at the stream end, and pos may then pass the end,
            // which stops the outer loop.
            if (sid == SSTRecord.SID) {
                List<byte[]> chunks = new ArrayList<byte[]>();
                chunks.add(data);
                while (pos + 4 <= stream.length && n.a(stream, pos) == BiffRecord.CONTINUE) {
                    int next = n.b(stream, pos + 2);
                    chunks.add(Arrays.copyOfRange(stream, pos + 4, Math.min(stream.length, pos + 4 + next)));
                    pos += 4 + next;
                }
                records.add(new SSTRecord(chunks));
                continue;
            }
            if (sid == DRAWING_GROUP) {
                // The drawing group goes on in CONTINUE (or further MSODRAWINGGROUP) records;
                // written back, it is cut into CONTINUE records again.
                java.io.ByteArrayOutputStream group = new java.io.ByteArrayOutputStream();
                group.write(data, 0, data.length);
                while (pos + 4 <= stream.length
                        && (n.a(stream, pos) == BiffRecord.CONTINUE || n.a(stream, pos) == DRAWING_GROUP)) {
                    // Each length is clipped to what remains, so a short last piece cannot read
                    // past the stream.
                    int next = Math.min(n.b(stream, pos + 2), stream.length - pos - 4);
                    group.write(stream, pos + 4, next);
                    pos += 4 + next;
                }
                records.add(new RawRecord(DRAWING_GROUP, group.toByteArray()));
                continue;
            }
            // STRING holds the cached text of the formula before it and is not listed itself:
            // count at offset 0, bit 0 of byte 2 choosing the encoding, characters from 3. A
            // STRING with no formula before it goes on to add.
            if (sid == FormulaRecord.STRING_SID && !records.isEmpty()
                    && records.get(records.size() - 1) instanceof FormulaRecord) {
                int count = n.b(data, 0);
                ((FormulaRecord) records.get(records.size() - 1))
                        .setCachedText(StringUtil.chars(data, 3, count, (data[2] & 1) != 0));
                continue;
            }
            // These records are not listed either, so several in a row still find the same formula
            // last and all go to its getFollowing list; the shared formula is parsed, the other
            // two kept raw.
            if ((sid == SharedFormulaRecord.SID || sid == 0x221 || sid == 0x236) && !records.isEmpty()
                    && records.get(records.size() - 1) instanceof FormulaRecord) {
                ((FormulaRecord) records.get(records.size() - 1)).getFollowing()
                        .add(sid == SharedFormulaRecord.SID ? new SharedFormulaRecord(data) : new RawRecord(sid, data));
                continue;
            }
            add(records, sid, data);
        }
        return records;
    }

    private static void add(List<BiffRecord> records, short sid, byte[] data) {
        switch (sid) {
            case 0x20B: // INDEX
            case 0xD7: // DBCELL
            case 0xFF: // EXTSST
                return;
            case BoundSheetRecord.SID:
                records.add(new BoundSheetRecord(data));
                return;
            case RowRecord.SID:
                records.add(new RowRecord(data));
                return;
            case ar.SID:
                records.add(new ar(data));
                return;
            case FontRecord.SID:
                records.add(new FontRecord(data));
                return;
            case FormatRecord.SID:
                records.add(new FormatRecord(data));
                return;
            case SeriesRecord.SID:
                records.add(new SeriesRecord(data));
                return;
            case m.SID:
                // Both are built without data, so bytes in these records are not kept.
                records.add(new m());
                return;
            case EndRecord.SID:
                records.add(new EndRecord());
                return;
            case DrawingRecord.SID:
                records.add(new DrawingRecord(data));
                return;
            default:
                break;
        }
        // Chart ids are tried before the length check, so a chart record shorter than 6 bytes
        // still gets its own class.
        BiffRecord chartRecord = chartRecord(sid, data);
        if (chartRecord != null) {
            records.add(chartRecord);
            return;
        }
        // Every cell case reads row, column and xf from the first 6 bytes; shorter data is kept
        // raw rather than read out of range.
        if (data.length < 6) {
            records.add(new RawRecord(sid, data));
            return;
        }
        int row = n.b(data, 0);
        int col = n.b(data, 2);
        int xf = n.b(data, 4);
        switch (sid) {
            case NumberRecord.SID:
                // The 8-byte double after the head, assembled little-endian by long8.
                records.add(new NumberRecord(row, col, xf, Double.longBitsToDouble(long8(data, 6))));
                break;
            case 0x27E: // RK
                records.add(new NumberRecord(row, col, xf, NumberRecord.rk(n.c(data, 6))));
                break;
            // Entries run from offset 4 up to the last two bytes. Example: 18 bytes, first column
            // 3, last 4: entries at 4 and 10 give columns 3 and 4, and at 16 both bounds end the
            // loop.
            case 0xBD: { // MULRK: row, first column, (xf, rk) each, last column
                int last = n.b(data, data.length - 2);
                for (int c = col, p = 4; c <= last && p + 6 <= data.length - 2; c++, p += 6) {
                    records.add(new NumberRecord(row, c, n.b(data, p), NumberRecord.rk(n.c(data, p + 2))));
                }
                break;
            }
            // The same walk with 2-byte entries: 10 bytes, first column 5, last 6, give blanks
            // from offsets 4 and 6 for columns 5 and 6.
            case 0xBE: { // MULBLANK: row, first column, xf each, last column
                int last = n.b(data, data.length - 2);
                for (int c = col, p = 4; c <= last && p + 2 <= data.length - 2; c++, p += 2) {
                    records.add(new BlankRecord(row, c, n.b(data, p)));
                }
                break;
            }
            case LabelSSTRecord.SID:
                records.add(new LabelSSTRecord(row, col, xf, n.c(data, 6)));
                break;
            case LabelRecord.SID:
            // Count at 6, bit 0 of byte 8 choosing the encoding, characters from 9; the formatting
            // runs after them are not kept, and the record is written back as a LABEL.
            case 0xD6: // RSTRING: a LABEL with formatting runs, kept as a LABEL
                records.add(new LabelRecord(row, col, xf,
                        StringUtil.chars(data, 9, n.b(data, 6), (data[8] & 1) != 0)));
                break;
            case BoolErrRecord.SID:
                records.add(new BoolErrRecord(row, col, xf, data[6] & 0xFF, data[7] != 0));
                break;
            case BlankRecord.SID:
                records.add(new BlankRecord(row, col, xf));
                break;
            case FormulaRecord.SID:
                // The formula keeps its whole data; STRING and shared formula records that follow
                // attach to it in read.
                records.add(new FormulaRecord(row, col, xf, data));
                break;
            default:
                // Any other id with at least 6 bytes is kept as read.
                records.add(new RawRecord(sid, data));
                break;
        }
    }

    private static long long8(byte[] data, int pos) {
        long bits = 0;
        // Bytes are taken from the highest offset down, so the byte at pos is the lowest: 00 00 00
        // 00 00 00 F0 3F gives 0x3FF0000000000000, the double 1.0.
        for (int k = 7; k >= 0; k--) {
            bits = (bits << 8) | (data[pos + k] & 0xFF);
        }
        return bits;
    }

    /** The records of charts (and the drawing object records), by id; null for other ids. */
    private static BiffRecord chartRecord(short sid, byte[] data) {
        switch (sid) {
            case G.SID:
                return new G(data);
            case H.SID:
                return new H(data);
            case P.SID:
                return new P(data);
            case Q.SID:
                return new Q(data);
            case X.SID:
                return new X(data);
            case GelFrameRecord.SID:
                return new GelFrameRecord(data);
            case LegendRecord.SID:
                return new LegendRecord(data);
            case LineFormatRecord.SID:
                return new LineFormatRecord(data);
            case LineRecord.SID:
                return new LineRecord(data);
            case DimensionsRecord.SID:
                return new DimensionsRecord(data);
            case TextRecord.SID:
                return new TextRecord(data);
            case RadarRecord.SID:
                return new RadarRecord(data);
            case RadarAreaRecord.SID:
                return new RadarAreaRecord(data);
            case ScatterRecord.SID:
                return new ScatterRecord(data);
            case b_2.SID:
                return new b_2(data);
            case LinkedDataRecord.SID:
                return new LinkedDataRecord(data);
            case SeriesFormatRecord.SID:
                return new SeriesFormatRecord(data);
            case ObjRecord.SID:
                return new ObjRecord(data);
            case ObjectLinkRecord.SID:
                return new ObjectLinkRecord(data);
            case bw.SID:
                return new bw(data);
            case bx.SID:
                return new bx(data);
            case by.SID:
                return new by(data);
            case ValueRangeRecord.SID:
                return new ValueRangeRecord(data);
            case c_2.SID:
                return new c_2(data);
            case SheetPropertiesRecord.SID:
                return new SheetPropertiesRecord(data);
            case SeriesToChartGroupRecord.SID:
                return new SeriesToChartGroupRecord(data);
            case SeriesIndexRecord.SID:
                return new SeriesIndexRecord(data);
            case AttachedLabelRecord.SID:
                return new AttachedLabelRecord(data);
            case SeriesTextRecord.SID:
                return new SeriesTextRecord(data);
            case SurfaceRecord.SID:
                return new SurfaceRecord(data);
            case TickRecord.SID:
                return new TickRecord(data);
            case e.SID:
                return new e(data);
            case g.SID:
                return new g(data);
            case h.SID:
                return new h(data);
            case j.SID:
                return new j(data);
            case l.SID:
                return new l(data);
            case q.SID:
                return new q(data);
            case EndBlockRecord.SID:
                return new EndBlockRecord(data);
            // A null return sends the record on to the cell cases in add.
            default:
                return null;
        }
    }
}

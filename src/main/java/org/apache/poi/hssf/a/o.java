package org.apache.poi.hssf.a;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.record.ar;
import org.apache.poi.hssf.record.RawRecord;
import org.apache.poi.hssf.record.RecordReader;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.BiffRecord;

/**
 * The records of a workbook's Workbook stream: its globals (BOF to the first EOF: fonts, formats,
 * styles, the sheets' BOUNDSHEET records, the shared strings) and the record sets of its sheets,
 * in the order of their BOUNDSHEET records.
 */
public final class o {

    private final List<BiffRecord> records = new ArrayList<BiffRecord>();
    private final List<BoundSheetRecord> boundSheets = new ArrayList<BoundSheetRecord>();
    private final List<l> sheets = new ArrayList<l>();
    private SSTRecord sst;

    private o() {
    }

    /** Reads the globals and the sheets of a Workbook stream. */
    public static o read(byte[] stream) {
        o book = new o();
        List<BiffRecord> all = RecordReader.read(stream);
        int pos = 0;
        while (pos < all.size()) {
            BiffRecord record = all.get(pos++);
            book.records.add(record);
            if (record instanceof BoundSheetRecord) {
                book.boundSheets.add((BoundSheetRecord) record);
            } else if (record instanceof SSTRecord) {
                book.sst = (SSTRecord) record;
            }
            if (record.getSid() == RecordReader.EOF) {
                break;
            }
        }
        while (pos < all.size() && book.sheets.size() < book.boundSheets.size()) {
            List<BiffRecord> sheetRecords = new ArrayList<BiffRecord>();
            int depth = 0;
            while (pos < all.size()) {
                BiffRecord record = all.get(pos++);
                sheetRecords.add(record);
                if (record.getSid() == RecordReader.BOF) {
                    depth++;
                } else if (record.getSid() == RecordReader.EOF && --depth <= 0) {
                    break;
                }
            }
            book.sheets.add(l.a(sheetRecords));
        }
        if (book.sst == null) {
            book.sst = new SSTRecord();
            int at = book.records.size() - 1;
            book.records.add(Math.max(0, at), book.sst);
        }
        return book;
    }

    /** A new workbook with one empty sheet of that name. */
    public static o create(String sheetName) {
        o book = new o();
        book.records.add(l.bof(0x05));
        book.sst = new SSTRecord();
        book.records.add(book.sst);
        book.records.add(new RawRecord(RecordReader.EOF, new byte[0]));
        book.addSheet(sheetName);
        return book;
    }

    /** Adds an empty sheet after the others. */
    public l addSheet(String name) {
        BoundSheetRecord bound = new BoundSheetRecord(name);
        int at = boundSheets.isEmpty() ? records.indexOf(sst) : records.indexOf(boundSheets.get(boundSheets.size() - 1)) + 1;
        records.add(at, bound);
        boundSheets.add(bound);
        l sheet = l.b();
        sheets.add(sheet);
        return sheet;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public l getSheet(int index) {
        return sheets.get(index);
    }

    public String getSheetName(int index) {
        return boundSheets.get(index).getName();
    }

    /** The shared strings. */
    public SSTRecord getSst() {
        return sst;
    }

    /** The XF record under the index, or null. */
    public ar getXf(int index) {
        int k = 0;
        for (BiffRecord record : records) {
            if (record instanceof ar && k++ == index) {
                return (ar) record;
            }
        }
        return null;
    }

    private List<FontRecord> fonts() {
        return recordsOf(FontRecord.class);
    }

    /** The records of the type, in their order. */
    private <T extends BiffRecord> List<T> recordsOf(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (BiffRecord record : records) {
            if (type.isInstance(record)) {
                found.add(type.cast(record));
            }
        }
        return found;
    }

    /** The font under the index; there is no font 4, so the fifth FONT record has index 5. */
    public FontRecord a(short index) {
        List<FontRecord> fonts = fonts();
        int k = index > 4 ? index - 1 : index;
        return index == 4 || k < 0 || k >= fonts.size() ? null : fonts.get(k);
    }

    /** The index of this font record, or -1. */
    public int a(FontRecord font) {
        List<FontRecord> fonts = fonts();
        for (int k = 0; k < fonts.size(); k++) {
            if (fonts.get(k) == font) {
                return k >= 4 ? k + 1 : k;
            }
        }
        return -1;
    }

    /** Adds a new font after the others and hands it back. */
    public FontRecord d() {
        FontRecord font = new FontRecord();
        int at = -1;
        for (int k = records.size() - 1; k >= 0 && at < 0; k--) {
            if (records.get(k) instanceof FontRecord) {
                at = k + 1;
            }
        }
        records.add(at < 0 ? Math.max(1, records.indexOf(sst)) : at, font);
        return font;
    }

    /** The workbook's number formats. */
    public org.apache.poi.hssf.usermodel.l v() {
        return new org.apache.poi.hssf.usermodel.l(recordsOf(FormatRecord.class));
    }

    /** The format string of the cell style under the XF index. */
    public String getFormatString(int xfIndex) {
        ar xf = getXf(xfIndex);
        return xf == null ? "General" : v().a(xf.e());
    }

    /**
     * The sheet index that a 3-D reference's index into EXTERNSHEET (0x17) names, or -1 when it
     * is out of range or names another workbook's sheet (a SUPBOOK other than this workbook's own).
     */
    public int getSheetIndexOfExtern(int externIndex) {
        byte[] data = externSheet();
        int pos = 2 + externIndex * 6;
        if (data == null || externIndex < 0 || pos + 6 > data.length || org.apache.poi.util.n.b(data, pos) != ownSupBook()) {
            return -1;
        }
        return org.apache.poi.util.n.b(data, pos + 2);
    }

    /** The data of the EXTERNSHEET record (0x17), or null when there is none. */
    private byte[] externSheet() {
        for (BiffRecord record : records) {
            if (record.getSid() == 0x17) {
                return record.getData();
            }
        }
        return null;
    }

    /** The index of this workbook's own SUPBOOK (0x1AE) among those before EXTERNSHEET, or -1. */
    private int ownSupBook() {
        int supBooks = 0;
        int ownBook = -1;
        for (BiffRecord record : records) {
            if (record.getSid() == 0x17) {
                break;
            }
            if (record.getSid() == 0x1AE) {
                byte[] data = record.getData();
                if (data.length == 4 && org.apache.poi.util.n.b(data, 2) == 0x401) {
                    ownBook = supBooks;
                }
                supBooks++;
            }
        }
        return ownBook;
    }

    /** The globals' records, in order. */
    public List<BiffRecord> getRecords() {
        return records;
    }

    /** The Workbook stream: the globals, with each sheet's offset in its BOUNDSHEET, then the sheets. */
    public byte[] write() {
        List<byte[]> sheetBytes = new ArrayList<byte[]>();
        for (l sheet : sheets) {
            sheetBytes.add(sheet.serialize());
        }
        int offset = globals().length;
        for (int k = 0; k < boundSheets.size() && k < sheetBytes.size(); k++) {
            boundSheets.get(k).setPosition(offset);
            offset += sheetBytes.get(k).length;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = globals();
        out.write(head, 0, head.length);
        for (byte[] bytes : sheetBytes) {
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    private byte[] globals() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BiffRecord record : records) {
            byte[] bytes = record.serialize();
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    private org.apache.poi.hssf.record.PaletteRecord palette;

    /** The colour palette: the workbook's PALETTE record, else a default one that is written with it. */
    public org.apache.poi.hssf.record.PaletteRecord r() {
        if (palette == null) {
            for (int k = 0; k < records.size(); k++) {
                if (records.get(k).getSid() == org.apache.poi.hssf.record.PaletteRecord.SID) {
                    palette = new org.apache.poi.hssf.record.PaletteRecord(records.get(k).getData());
                    records.set(k, palette);
                }
            }
            if (palette == null) {
                palette = new org.apache.poi.hssf.record.PaletteRecord();
                records.add(Math.max(0, records.indexOf(sst)), palette);
            }
        }
        return palette;
    }

    /** The index of the number format, added as a FORMAT record when the workbook has none. */
    public short b(String format) {
        org.apache.poi.hssf.usermodel.l formats = v();
        int next = 164;
        for (BiffRecord record : records) {
            if (record instanceof FormatRecord) {
                next = Math.max(next, ((FormatRecord) record).getIndex() + 1);
            }
        }
        for (short index = 0; index < next; index++) {
            if (formats.a(index).equals(format) && (index == 0 || !"General".equals(format))) {
                return index;
            }
        }
        FormatRecord record = new FormatRecord(next, format);
        int at = -1;
        for (int k = 0; k < records.size(); k++) {
            if (records.get(k) instanceof FormatRecord || records.get(k) instanceof FontRecord) {
                at = k + 1;
            }
        }
        records.add(at < 0 ? Math.max(0, records.indexOf(sst)) : at, record);
        return (short) next;
    }

    /** The EXTERNSHEET index that names the sheet, for formulas; the sheet index when there is none. */
    public short j(int sheetIndex) {
        byte[] data = externSheet();
        if (data != null) {
            int ownBook = ownSupBook();
            int count = org.apache.poi.util.n.b(data, 0);
            for (int k = 0; k < count && 2 + 6 * k + 6 <= data.length; k++) {
                int at = 2 + 6 * k;
                if (org.apache.poi.util.n.b(data, at) == ownBook && org.apache.poi.util.n.b(data, at + 2) == sheetIndex
                        && org.apache.poi.util.n.b(data, at + 4) == sheetIndex) {
                    return (short) k;
                }
            }
        }
        return (short) sheetIndex;
    }

    /** The name of the sheet an EXTERNSHEET index names, or null. */
    public String g(int externIndex) {
        int sheet = getSheetIndexOfExtern(externIndex);
        return sheet >= 0 && sheet < boundSheets.size() ? getSheetName(sheet) : null;
    }

    private BiffRecord drawingGroup;

    /** Finds the workbook's drawing group (MSODRAWINGGROUP). */
    public void s() {
        for (BiffRecord record : records) {
            if (record.getSid() == 0xEB) {
                drawingGroup = record;
            }
        }
    }

    /** The drawing group, or null when the workbook has no drawings. */
    public BiffRecord u() {
        return drawingGroup;
    }

    /** Renames a sheet. */
    public void a(int index, String name) {
        boundSheets.get(index).setName(name);
    }

    /** Removes a sheet. */
    public void b(int index) {
        records.remove(boundSheets.remove(index));
        sheets.remove(index);
    }

    /** Moves a sheet to another place. */
    public void a(int from, int to) {
        int first = records.indexOf(boundSheets.get(0));
        records.removeAll(boundSheets);
        BoundSheetRecord bound = boundSheets.remove(from);
        l sheet = sheets.remove(from);
        boundSheets.add(to, bound);
        sheets.add(to, sheet);
        records.addAll(first, boundSheets);
    }

    /** The XF records. */
    public List<ar> getXfs() {
        return recordsOf(ar.class);
    }

    /** Adds an XF record after the others; gives its index. */
    public int a(ar xf) {
        int at = -1;
        int count = 0;
        for (int k = 0; k < records.size(); k++) {
            if (records.get(k) instanceof ar) {
                at = k + 1;
                count++;
            }
        }
        records.add(at < 0 ? Math.max(0, records.indexOf(sst)) : at, xf);
        return count;
    }

    /** The WRITEACCESS record (the name of the last user who saved), added when there is none. */
    public org.apache.poi.hssf.record.WriteAccessRecord getWriteAccess() {
        for (int k = 0; k < records.size(); k++) {
            BiffRecord record = records.get(k);
            if (record.getSid() == org.apache.poi.hssf.record.WriteAccessRecord.SID) {
                if (!(record instanceof org.apache.poi.hssf.record.WriteAccessRecord)) {
                    record = new org.apache.poi.hssf.record.WriteAccessRecord(record.getData());
                    records.set(k, record);
                }
                return (org.apache.poi.hssf.record.WriteAccessRecord) record;
            }
        }
        org.apache.poi.hssf.record.WriteAccessRecord record = new org.apache.poi.hssf.record.WriteAccessRecord();
        records.add(Math.min(1, records.size()), record);
        return record;
    }
}

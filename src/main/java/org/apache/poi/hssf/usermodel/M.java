package org.apache.poi.hssf.usermodel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.record.ar;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.ReferenceTracker;
import org.apache.poi.ssf.util.Validatable;

/**
 * Binary .xls workbook: the records of the file's Workbook stream (i()), read on construction
 * and written back by a(OutputStream) with the file's other streams, and its sheets J over the
 * records of each sheet.
 */
public class M implements org.apache.poi.ssf.p {

    private org.apache.poi.poifsmapped.filesystem.l file;
    private org.apache.poi.hssf.a.o records;
    private Validatable memoryChecker;
    private String tempDir;
    private final List<J> sheets = new ArrayList<J>();
    private final Map<Short, f> styles = new HashMap<Short, f>();
    private final List<A> pictures = new ArrayList<A>();
    private int activeSheet;
    private ReferenceTracker tracker;
    private String author = "";
    private String baseDirectory;
    private boolean loaded;
    private w palette;
    private p formulaBook;

    protected M() {
    }

    /** Reads the workbook from the bytes of an .xls file, telling the callback of each sheet. */
    public M(ByteBuffer buffer, org.apache.poi.a.b callback, Validatable memoryChecker) throws IOException {
        this.memoryChecker = memoryChecker;
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        file = new org.apache.poi.poifsmapped.filesystem.l(new ByteArrayInputStream(bytes));
        byte[] stream = file.getStream("Workbook");
        if (stream == null) {
            throw new IOException("No Workbook stream: not a BIFF8 (.xls) file");
        }
        records = org.apache.poi.hssf.a.o.read(stream);
        if (callback != null) {
            callback.a(records.getSheetCount());
        }
        for (int k = 0; k < records.getSheetCount(); k++) {
            sheets.add(new J(this, records.getSheet(k)));
            if (callback != null) {
                callback.a();
            }
        }
    }

    /** The records of the Workbook stream. */
    public final org.apache.poi.hssf.a.o i() {
        return records;
    }

    /** The name of the last user who saved the workbook. */
    public final org.apache.poi.hssf.record.WriteAccessRecord a() {
        return records.getWriteAccess();
    }

    /** The folder for temporary files of the workbook. */
    public final void b(String dir) {
        tempDir = dir;
    }

    /** Writes the workbook as an .xls file. */
    @Override
    public final void write(OutputStream out) {
        for (J sheet : sheets) {
            sheet.E_();
        }
        try {
            file.setStream("Workbook", records.write());
            file.writeFilesystem(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether drawings are left out: the memory check tells that memory runs short. */
    public final boolean p() {
        return memoryChecker != null && memoryChecker.isOverMemoryLimit();
    }

    /** The pictures of the workbook, in the order of the blip store of its drawing group. */
    public final List<A> k() {
        if (pictures.isEmpty()) {
            records.s();
            org.apache.poi.hssf.record.BiffRecord group = records.u();
            if (group != null) {
                byte[] data = group.getData();
                blips(org.apache.poi.ddf.EscherRecord.readAll(data, 0, data.length));
            }
        }
        return pictures;
    }

    // Each blip store entry (0xF007) holds its picture after 36 bytes and its name.
    private void blips(List<org.apache.poi.ddf.EscherRecord> escher) {
        for (org.apache.poi.ddf.EscherRecord record : escher) {
            if (record instanceof org.apache.poi.ddf.EscherBSERecord) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                record.write(out);
                byte[] entry = out.toByteArray();
                int start = 8 + 36 + (entry.length > 8 + 33 ? entry[8 + 33] & 0xFF : 0);
                org.apache.poi.ddf.EscherBlipRecord blip = null;
                for (org.apache.poi.ddf.EscherRecord inner : org.apache.poi.ddf.EscherRecord.readAll(entry, start, entry.length)) {
                    if (inner instanceof org.apache.poi.ddf.EscherBlipRecord) {
                        blip = (org.apache.poi.ddf.EscherBlipRecord) inner;
                    }
                }
                pictures.add(new A(blip));
            } else {
                blips(record.getChildRecords());
            }
        }
    }

    /** The index of the sheet with this name, or -1. */
    public final int a_(String name) {
        return getSheetIndex(name);
    }

    @Override
    public final void removeSheet(Integer sheetIndex) {
        int index = sheetIndex;
        List<org.apache.poi.ssf.a.g> charts = sheets.get(index).getCharts();
        for (org.apache.poi.ssf.a.g chart : charts) {
            if (chart != null) {
                chart.aj_();
            }
        }
        sheets.remove(index);
        records.b(index);
        if (activeSheet >= sheets.size()) {
            activeSheet = Math.max(0, sheets.size() - 1);
        }
    }

    @Override
    public final void setFormulaTracker(ReferenceTracker formulaEvaluator) {
        tracker = formulaEvaluator;
    }

    @Override
    public final ReferenceTracker getFormulaTracker() {
        return tracker;
    }

    /** A new style, a copy of the template or of the default cell style (XF 15). */
    @Override
    public final org.apache.poi.ssf.d createCellStyle(org.apache.poi.ssf.d template) {
        ar source = template != null ? ((f) template).getXf() : records.getXf(15);
        ar xf = new ar(source == null ? new byte[20] : source.getData().clone());
        return new f((short) -1, xf, this);
    }

    /** Files the style in the workbook if it is new; gives its XF index. */
    @Override
    public final int addCellStyle(org.apache.poi.ssf.d style) {
        f cellStyle = (f) style;
        List<ar> xfs = records.getXfs();
        for (int index = 0; index < xfs.size(); index++) {
            if (xfs.get(index).equals(cellStyle.getXf())) {
                return index;
            }
        }
        int index = records.a(cellStyle.getXf());
        cellStyle.setXfIndex((short) index);
        styles.put((short) index, cellStyle);
        return index;
    }

    /** The style under the XF index, or null. */
    public final org.apache.poi.ssf.d b(short index) {
        f style = styles.get(index);
        if (style == null) {
            ar xf = records.getXf(index);
            if (xf == null) {
                return null;
            }
            style = new f(index, xf, this);
            styles.put(index, style);
        }
        return style;
    }

    @Override
    public final void setActiveSheetIndex(int sheetIndex) {
        activeSheet = sheetIndex;
    }

    @Override
    public final void setSheetName(int sheetIndex, String name) {
        records.a(sheetIndex, name);
    }

    @Override
    public final int indexOfSheet(org.apache.poi.ssf.o sheet) {
        return sheets.indexOf(sheet);
    }

    @Override
    public final void setSheetOrder(org.apache.poi.ssf.o sheet, int index) {
        int from = sheets.indexOf(sheet);
        if (from < 0) {
            return;
        }
        int to = Math.max(0, Math.min(index, sheets.size() - 1));
        sheets.remove(from);
        sheets.add(to, (J) sheet);
        records.a(from, to);
    }

    @Override
    public final IFont getFontAt(short index) {
        FontRecord font = records.a(index);
        return font == null ? null : new r(index, font);
    }

    /** A new font of the workbook. */
    public final r g() {
        FontRecord font = records.d();
        return new r((short) records.a(font), font);
    }

    /** The font with all these properties, or null. */
    public final r a(short weight, short color, short height, String name, boolean italic, boolean strike,
            short charset, byte underline) {
        for (short index = 0; index < 512; index++) {
            FontRecord font = records.a(index);
            if (font == null) {
                if (index == 4) {
                    continue;
                }
                break;
            }
            if (font.getWeight() == weight && font.getColor() == color && font.getHeight() == height
                    && font.getName().equals(name) && font.isItalic() == italic && font.isStrikeout() == strike
                    && (font.getCharset() & 0xFF) == charset && font.getUnderline() == underline) {
                return new r(index, font);
            }
        }
        return null;
    }

    /** The palette index of the colour nearest to an ARGB value. */
    public final short d(int argb) {
        w colors = (w) getPalette();
        org.apache.poi.hssf.util.f color = colors.a((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb);
        if (color == null) {
            color = colors.b((byte) (argb >> 16), (byte) (argb >> 8), (byte) argb);
        }
        return color.a();
    }

    @Override
    public final int as_() {
        return sheets.size();
    }

    /** Sets the load listener: the sheets were read on construction, so it hears of each at once. */
    @Override
    public final void setProgressListener(org.apache.poi.a.b listener) {
        if (listener != null) {
            listener.a(sheets.size());
            for (int k = 0; k < sheets.size(); k++) {
                listener.a();
            }
        }
    }

    @Override
    public final org.apache.poi.ssf.k getPalette() {
        if (palette == null) {
            palette = new w(records.r());
        }
        return palette;
    }

    @Override
    public final int getSheetIndex(String name) {
        for (int k = 0; k < records.getSheetCount(); k++) {
            if (records.getSheetName(k).equalsIgnoreCase(name)) {
                return k;
            }
        }
        return -1;
    }

    @Override
    public final org.apache.poi.ss.formula.FormulaParser2 getFormulaParser() {
        if (formulaBook == null) {
            formulaBook = new p(this);
        }
        return formulaBook;
    }

    @Override
    public final ArrayList<String> getFonts() {
        ArrayList<String> names = new ArrayList<String>();
        for (short index = 0; ; index++) {
            FontRecord font = records.a(index);
            if (font == null) {
                if (index == 4) {
                    continue;
                }
                return names;
            }
            names.add(font.getName());
        }
    }

    /** Keeps the folder of the file, for links to other files. */
    @Override
    public final void b_(String fileUri) {
        int end = fileUri == null ? -1 : fileUri.lastIndexOf(File.separator);
        baseDirectory = end < 0 ? fileUri : fileUri.substring(0, end + 1);
    }

    @Override
    public final J getSheetAt(int sheetIndex) {
        return sheetIndex >= 0 && sheetIndex < sheets.size() ? sheets.get(sheetIndex) : null;
    }

    @Override
    public final void setSheetNamePrefix(String name) {
        author = name;
    }

    @Override
    public final int getActiveSheetIndex() {
        return activeSheet;
    }

    @Override
    public final String g_(int sheetIndex) {
        return sheetIndex >= 0 && sheetIndex < records.getSheetCount() ? records.getSheetName(sheetIndex) : "";
    }

    @Override
    public final void markLoaded() {
        loaded = true;
    }

    @Override
    public final void clearFormulaTracker() {
        tracker = null;
    }

    /** Adds a new empty sheet after the others, named after the prefix and its number. */
    @Override
    public final J createSheet() {
        int number = sheets.size() + 1;
        String prefix = author == null || author.length() == 0 ? "Sheet" : author;
        while (getSheetIndex(prefix + number) >= 0) {
            number++;
        }
        J sheet = new J(this, records.addSheet(prefix + number));
        sheets.add(sheet);
        return sheet;
    }

    @Override
    public final J r() {
        return getSheetAt(activeSheet);
    }

    @Override
    public final String getSheetNamePrefix() {
        return author;
    }

    @Override
    public final IFont createFont() {
        return g();
    }
}

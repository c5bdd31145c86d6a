/*
 * Builds .xls files in memory from BIFF records, wraps the Workbook stream in an l container, and
 * opens the bytes through HssfWorkbookLoader or M. Cells are then read through o, J and b_2.
 * xlsFile(boolean) writes the same sheet each time; with true it also adds a drawing group, the
 * sheet's drawing records and a chart substream inside the sheet. The tests edit cells, styles,
 * sheets and rows, write the book, and open the output again to check what survived. Robolectric
 * runs with native graphics, so the chart is drawn into a real Bitmap whose pixels can be counted.
 */
package org.apache.poi.hssf.usermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.qo.android.filesystem.TempFileStorage;
import org.apache.poi.hssf.BiffWriter;
import com.qo.android.quicksheet.HssfWorkbookLoader;
import com.qo.android.quicksheet.chart.renderer.ChartPainter;

import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.p;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A binary .xls workbook made by the test opens into the workbook model: values, number formats
 * and formulas read through the workbook, sheet, row and cell interfaces; a cell is edited, the
 * workbook saved as .xls and opened again. A chart in a sheet draws its series from the sheet's cells,
 * and a picture, a text box and a line of the sheet's drawing show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XlsWorkbookTest extends BiffWriter {

    /**
     * Text goes in as ISO-8859-1, one byte per character.
     */
    private static byte[] cat(int[] head, String text) {
        return cat(head, text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Puts the row at byte 0, the column at 2, the XF at 4 and the double's eight bytes, low byte
     * first, from byte 6. size is 14 for a NUMBER record, or 33 when the same layout starts a
     * FORMULA record with its tokens.
     */
    private static int[] number(int row, int column, int xf, double value, int size) {
        int[] data = new int[size];
        data[0] = row;
        data[2] = column;
        data[4] = xf;
        long bits = Double.doubleToLongBits(value);
        for (int k = 0; k < 8; k++) {
            data[6 + k] = (int) (bits >>> (8 * k)) & 0xFF;
        }
        return data;
    }

    /** Sheet1: A1 "Apples", B1 0.125 as "0.0%", B2 3, B3 =B1+B2 (3.125). */
    private byte[] xlsFile() throws Exception {
        return xlsFile(false);
    }

    // An Escher record: options, id, then the data or the child records.
    private static byte[] escher(int options, int id, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        // The length goes into bytes 4-5 and bytes 6-7 stay zero, so a part list must stay below
        // 65536 bytes. escher(0, 0xF011) with no parts is 8 bytes with length 0.
        int length = out.size();
        byte[] record = new byte[8 + length];
        record[0] = (byte) options;
        record[1] = (byte) (options >> 8);
        record[2] = (byte) id;
        record[3] = (byte) (id >> 8);
        record[4] = (byte) length;
        record[5] = (byte) (length >> 8);
        System.arraycopy(out.toByteArray(), 0, record, 8, length);
        return record;
    }

    /**
     * A 9000-byte array with a PNG-like start and a last byte of 7. A picture cut short or joined
     * wrongly across records fails assertArrayEquals in the chart test.
     */
    private static final byte[] PNG = new byte[9000];

    static {
        PNG[0] = (byte) 0x89;
        PNG[1] = 'P';
        PNG[2] = 'N';
        PNG[3] = 'G';
        PNG[8999] = 7;
    }

    // The drawing group: its blip store holds one PNG picture, too long for one record.
    private static byte[] drawingGroup() {
        // The blip is 17 zero bytes followed by the 9000-byte picture, so the whole group grows
        // past 9000 bytes.
        byte[] blip = escher(0x6E00, 0xF01E, new byte[17], PNG);
        byte[] entry = escher(0x0062, 0xF007, bytes(6, 6), new byte[16],
                bytes(0, 0, blip.length, blip.length >> 8, 0, 0, 1, 0, 0, 0),
                new byte[8], blip);
        return escher(0xF, 0xF000, escher(0, 0xF006, new byte[16]), escher(0x1F, 0xF001, entry));
    }

    // The sheet's drawing: the chart's frame from D2 to J16 (an OBJ record of a chart), then a
    // picture of the first blip from B20 to D25 (an OBJ record of a picture).
    private void chartFrame() {
        // The anchor's columns run 3 to 9 and its rows 1 to 15, i.e. D2 to J16, which chart.o(),
        // p(), q() and r() return.
        byte[] anchor = escher(0, 0xF010, bytes(0, 0, 3, 0, 0, 0, 1, 0, 0, 0, 9, 0, 0, 0, 15, 0, 0, 0));
        byte[] shape = escher(0xF, 0xF004, escher(0x0C92, 0xF00A, bytes(1, 4, 0, 0, 0, 0x0A, 0, 0)), anchor,
                escher(0, 0xF011));
        // The first drawing record wraps the chart frame in two container levels. Each shape's OBJ
        // record follows right after that shape's drawing record.
        rec(0xEC, escher(0xF, 0xF002, escher(0xF, 0xF003, shape)));
        // The object type word is 5 here, 8 for the picture, 6 for the text box and 1 for the
        // line. The object ids run 1 to 4, and the test tells the two shapes apart by e() giving 6
        // or 1.
        rec(0x5D, 0x15, 0, 0x12, 0, 5, 0, 1, 0, 0x11, 0x60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The picture's one property has the value 1, selecting the first blip in the store. Its
        // anchor spans columns 1 to 3 and rows 19 to 24.
        byte[] picture = escher(0xF, 0xF004, escher(0x04B2, 0xF00A, bytes(2, 4, 0, 0, 0, 0x0A, 0, 0)),
                escher(0x0013, 0xF00B, bytes(0x04, 0x41, 1, 0, 0, 0)),
                escher(0, 0xF010, bytes(0, 0, 1, 0, 0, 0, 19, 0, 0, 0, 3, 0, 0, 0, 24, 0, 0, 0)), escher(0, 0xF011));
        rec(0xEC, picture);
        rec(0x5D, 0x15, 0, 0x12, 0, 8, 0, 2, 0, 0x11, 0x60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A text box from F20 to H22 with its text in a TXO record and the CONTINUE after it.
        rec(0xEC, escher(0xF, 0xF004, escher(0x0CA2, 0xF00A, bytes(3, 4, 0, 0, 0, 0x0A, 0, 0)),
                escher(0, 0xF010, bytes(0, 0, 5, 0, 0, 0, 19, 0, 0, 0, 7, 0, 0, 0, 21, 0, 0, 0)), escher(0, 0xF011)));
        rec(0x5D, 0x15, 0, 0x12, 0, 6, 0, 3, 0, 0x11, 0x60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        rec(0xEC, escher(0, 0xF00D));
        // The TXO gives a text length of 5, matching "Notes", and 16 at bytes 12-13, matching the
        // 16 bytes of the second CONTINUE.
        rec(0x1B6, 0x12, 2, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 16, 0, 0, 0, 0, 0);
        // A leading flag of 0 marks the text as one byte per character.
        rec(0x3C, cat(new int[] {0}, "Notes"));
        rec(0x3C, new byte[16]);
        // A line from J20 to L22, flipped across, with an arrowhead at its start.
        rec(0xEC, escher(0xF, 0xF004, escher(0x0142, 0xF00A, bytes(4, 4, 0, 0, 0x4A, 0x0A, 0, 0)),
                escher(0x0013, 0xF00B, bytes(0xD0, 0x01, 1, 0, 0, 0)),
                escher(0, 0xF010, bytes(0, 0, 9, 0, 0, 0, 19, 0, 0, 0, 11, 0, 0, 0, 21, 0, 0, 0)), escher(0, 0xF011)));
        // The line is anchored at columns 9 to 11, rows 19 to 21. The test reads back w() true,
        // y() 1 and aq_() 0 for this shape.
        rec(0x5D, 0x15, 0, 0x12, 0, 1, 0, 4, 0, 0x11, 0x60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    // A chart substream: a column chart of one series over the values of B1:B3.
    private void columnChart() {
        // A second BOF, with its own substream type, opens the chart inside the sheet's substream,
        // and its EOF closes it before the sheet's remaining records.
        rec(0x809, 0, 6, 0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        rec(0x1002, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x90, 1, 0, 0, 0x2C, 1);
        rec(0x1033);
        rec(0x1003, 3, 0, 1, 0, 3, 0, 3, 0, 1, 0, 0, 0);
        rec(0x1033);
        // The value link holds 9 formula bytes: an area token over rows 0 to 2 of column 1, which
        // is the sheet's B1:B3.
        rec(0x1051, 1, 2, 0, 0, 0, 0, 9, 0, 0x25, 0, 0, 2, 0, 1, 0, 1, 0);
        rec(0x1034);
        rec(0x101D, new byte[18]);
        rec(0x101D, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        rec(0x1035);
        rec(0x1017, 0, 0, 150, 0, 0, 0);
        rec(0x1034);
        // The chart's cached values: a NUMBER record at row 0, column 0 of the chart, not of the sheet.
        rec(0x200, new byte[14]);
        rec(0x1065, 1, 0);
        // The chart's cached number is 99, which no cell holds. The series value 3.0 read at index
        // 1 must therefore come from B2.
        rec(0x203, number(0, 0, 0, 99, 14));
        rec(0x0A);
    }

    public byte[] xlsFile(boolean chart) throws Exception {
        rec(0x809, 0, 6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        int boundAt = stream.size();
        rec(0x85, cat(new int[] {0, 0, 0, 0, 0, 0, 6, 0}, "Sheet1"));
        // The only FONT record: Arial with height 200.
        rec(0x31, cat(new int[] {200, 0, 0, 0, 0xFF, 0x7F, 0x90, 1, 0, 0, 0, 0, 0, 0, 5, 0}, "Arial"));
        rec(0x41E, cat(new int[] {0xA4, 0, 4, 0, 0}, "0.0%"));
        if (chart) {
            byte[] group = drawingGroup();
            // The group is longer than the 8224 data bytes one record may hold, so the first 8224
            // go here and the rest in a CONTINUE.
            rec(0xEB, java.util.Arrays.copyOf(group, 8224));
            rec(0x3C, java.util.Arrays.copyOfRange(group, 8224, group.length));
        }
        // Sixteen empty XFs take indexes 0 to 15. The next XF is therefore index 16, which B1's
        // NUMBER record uses to reach format 0xA4.
        for (int k = 0; k < 16; k++) {
            rec(0xE0, new byte[20]);
        }
        rec(0xE0, 0, 0, 0xA4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The SST lists one string, Apples, which A1's label at index 0 points at.
        rec(0xFC, cat(new int[] {1, 0, 0, 0, 1, 0, 0, 0, 6, 0, 0}, "Apples"));
        rec(0x0A);
        int sheetAt = stream.size();
        rec(0x809, 0, 6, 0x10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        rec(0x200, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 2, 0, 0, 0);
        rec(0xFD, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0);
        // 0.125 shown through "0.0%" becomes 12.5%.
        rec(0x203, number(0, 1, 16, 0.125, 14));
        rec(0x203, number(1, 1, 15, 3, 14));
        // The FORMULA record reuses the number layout at 33 bytes: cached 3.125, then from byte 20
        // the token count 11 and the tokens for B1+B2.
        int[] formula = number(2, 1, 15, 3.125, 33);
        int[] rgce = {11, 0, 0x44, 0, 0, 1, 0xC0, 0x44, 1, 0, 1, 0xC0, 0x03};
        System.arraycopy(rgce, 0, formula, 20, rgce.length);
        rec(0x06, formula);
        // The drawing records and the chart substream stand after the cells and before the sheet's
        // window record.
        if (chart) {
            chartFrame();
            columnChart();
        }
        rec(0x23E, new byte[18]);
        rec(0x0A);
        byte[] workbook = stream.toByteArray();
        // The low byte of the sheet's offset goes into the first data byte of the bound-sheet
        // record, as in BiffRecordsTest.
        workbook[boundAt + 4] = (byte) sheetAt;
        org.apache.poi.poifsmapped.filesystem.l ole = new org.apache.poi.poifsmapped.filesystem.l();
        ole.setStream("Workbook", workbook);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ole.writeFilesystem(file);
        return file.toByteArray();
    }

    private static b_2 cell(o sheet, int row, int column) {
        // A missing row gives null, rather than calling getCell on a null row.
        return sheet.getRow(row) == null ? null : sheet.getRow(row).getCell(column);
    }

    @Test
    public void anXlsFileShowsItsValuesFormatsAndFormulasAndAnEditIsSavedAsXls() throws Exception {
        // Opened by the editor's loader of .xls files, from a copy of the file as the editor makes.
        TempFileStorage.cleanup();
        TempFileStorage.initStorage(RuntimeEnvironment.getApplication(), "qo");
        java.io.File copy = java.io.File.createTempFile("book", ".xls");
        copy.deleteOnExit();
        java.io.FileOutputStream write = new java.io.FileOutputStream(copy);
        write.write(xlsFile());
        write.close();
        java.io.FileInputStream read = new java.io.FileInputStream(copy);
        p book = new HssfWorkbookLoader().load(read, null);
        read.close();
        assertEquals(1, book.as_());
        assertEquals("Sheet1", book.g_(0));
        o sheet = book.getSheetAt(0);
        assertEquals("Apples", cell(sheet, 0, 0).A());
        assertEquals(b_2.CELL_TYPE_STRING, cell(sheet, 0, 0).h());
        // B1 holds 0.125 with XF 16, so it shows as 12.5%, and D().d() gives its format string.
        assertEquals("12.5%", cell(sheet, 0, 1).A());
        assertEquals("0.0%", cell(sheet, 0, 1).D().d());
        b_2 sum = cell(sheet, 2, 1);
        assertEquals(b_2.CELL_TYPE_FORMULA, sum.h());
        assertEquals("B1+B2", sum.m());
        assertEquals(3.125, sum.o(), 0);
        assertNull(cell(sheet, 2, 0));

        // a(text) takes entered text: "4" reads back as the number 4, "=B2*2" as a formula and
        // "Pears" as a string. The two-argument a adds a hyperlink to A1.
        cell(sheet, 1, 1).a("4");
        sheet.getRow(0).createCell(2).a("=B2*2");
        sheet.createRow(3).createCell(0).a("Pears");
        cell(sheet, 0, 0).a("Apples", "http://example.com/apples");
        // The formulas are computed again, as the editor's formula tracker does after an edit.
        s.recalculateAll((M) book, new s((M) book));
        // C1 is B2*2 = 8, and B3 is 0.125 + 4 = 4.125.
        assertEquals("8", cell(sheet, 0, 2).A());
        assertEquals("4.125", cell(sheet, 2, 1).A());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);

        // The saved bytes are opened with M directly, not through the loader.
        p again = new M(ByteBuffer.wrap(saved.toByteArray()), null, null);
        o reopened = again.getSheetAt(0);
        assertEquals(4.0, cell(reopened, 1, 1).o(), 0);
        assertEquals("B2*2", cell(reopened, 0, 2).m());
        assertEquals(8.0, cell(reopened, 0, 2).o(), 0);
        assertEquals("Pears", cell(reopened, 3, 0).q());
        assertEquals("Apples", cell(reopened, 0, 0).q());
        // The hyperlink's address comes back from y().e(), and y().g() gives 1.
        assertEquals("http://example.com/apples", cell(reopened, 0, 0).y().e());
        assertEquals(1, cell(reopened, 0, 0).y().g());
        assertEquals("12.5%", cell(reopened, 0, 1).A());
        assertEquals("B1+B2", cell(reopened, 2, 1).m());
    }

    @Test
    public void aColumnChartInAnXlsSheetDrawsItsSeriesFromTheCellsAndItsPictureAndTextBoxShow() throws Exception {
        p book = new M(ByteBuffer.wrap(xlsFile(true)), null, null);
        java.util.List<org.apache.poi.ssf.l> pictures = book.getSheetAt(0).k();
        assertEquals(1, pictures.size());
        org.junit.Assert.assertArrayEquals(PNG, pictures.get(0).b());
        // o() and p() give the picture anchor's first column 1 and first row 19.
        assertEquals(1, pictures.get(0).o());
        assertEquals(19, pictures.get(0).p());
        java.util.List<org.apache.poi.ssf.n> shapes = book.getSheetAt(0).getShapes();
        assertEquals(2, shapes.size());
        // Each shape is picked by e(), 6 for the text box and 1 for the line, whatever its
        // position in the list.
        org.apache.poi.ssf.n box = shapes.get(0).e() == 6 ? shapes.get(0) : shapes.get(1);
        org.apache.poi.ssf.n line = shapes.get(0).e() == 1 ? shapes.get(0) : shapes.get(1);
        assertEquals("Notes", box.A());
        assertEquals(5, box.o());
        assertEquals(1, line.e());
        assertTrue(line.w());
        assertEquals(1, line.y());
        assertEquals(0, line.aq_());

        assertEquals("Apples", cell(book.getSheetAt(0), 0, 0).q());
        java.util.List<org.apache.poi.ssf.a.g> charts = book.getSheetAt(0).getCharts();
        assertEquals(1, charts.size());
        org.apache.poi.ssf.a.g chart = charts.get(0);
        assertTrue(chart instanceof org.apache.poi.ssf.a.i);
        // The chart stands in its frame of the sheet's drawing, D2 to J16.
        assertEquals(3, chart.o());
        assertEquals(1, chart.p());
        assertEquals(9, chart.q());
        assertEquals(15, chart.r());
        assertEquals(1, chart.e().size());
        // Series value index 1 is 3.0, B2's value, not the 99 cached in the chart substream.
        assertEquals(3.0, chart.e().get(0).l().get(1), 0);

        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        ChartPainter.drawChart(chart, canvas, new Rect(0, 0, 400, 300), null);
        // One column per value, as high as the value: 0.125, 3 and 3.125.
        java.util.List<Integer> heights = new java.util.ArrayList<Integer>();
        int last = 0;
        // For each x, counts the pixels of colour 0xFF000084. A height is recorded when it differs
        // from the previous column's and is not zero, so each flat bar adds one entry at its left
        // edge.
        for (int x = 0; x < 400; x++) {
            int height = 0;
            for (int y = 0; y < 300; y++) {
                if (bitmap.getPixel(x, y) == 0xFF000084) {
                    height++;
                }
            }
            if (height != last && height > 0) {
                heights.add(height);
            }
            last = height;
        }
        assertEquals(3, heights.size());
        // Bar heights keep the values' ratios: 3 / 3.125 = 0.96 and 0.125 / 3.125 = 0.04, each
        // within 0.02.
        assertEquals(3 / 3.125, heights.get(1) / (double) heights.get(2), 0.02);
        assertEquals(0.125 / 3.125, heights.get(0) / (double) heights.get(2), 0.02);
    }

    @Test
    public void sheetsAreAddedRenamedMovedAndDeletedAndSavedSo() throws Exception {
        M book = new M(ByteBuffer.wrap(xlsFile()), null, null);
        // With the prefix Sheet, the sheet created after Sheet1 is named Sheet2.
        book.setSheetNamePrefix("Sheet");
        o added = book.createSheet();
        assertEquals("Sheet2", book.g_(1));
        added.createRow(0).createCell(0).a("new");
        book.setSheetName(1, "Totals");
        // Moving the renamed sheet to position 0 puts Sheet1 at position 1, as the reopened book
        // shows.
        book.setSheetOrder(added, 0);
        assertEquals(0, book.getSheetIndex("Totals"));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);

        M again = new M(ByteBuffer.wrap(saved.toByteArray()), null, null);
        assertEquals(2, again.as_());
        assertEquals("Totals", again.g_(0));
        assertEquals("new", cell(again.getSheetAt(0), 0, 0).q());
        assertEquals("Apples", cell(again.getSheetAt(1), 0, 0).q());
        // Removing index 0 leaves Sheet1 alone, with its formula still B1+B2.
        again.removeSheet(Integer.valueOf(0));
        assertEquals(1, again.as_());
        assertEquals("Sheet1", again.g_(0));
        assertEquals("B1+B2", cell(again.getSheetAt(0), 2, 1).m());
    }

    @Test
    public void formatsFontsWidthsMergesAndFrozenPanesAreSavedSo() throws Exception {
        M book = new M(ByteBuffer.wrap(xlsFile()), null, null);
        J sheet = book.getSheetAt(0);
        b_2 number = cell(sheet, 1, 1);
        // f sets the format string, so B2's 3 then shows as 3.00.
        number.f("0.00");
        // createCellStyle copies B2's style, and the font from g gets weight 700. addCellStyle
        // returns the index that b sets on the cell.
        org.apache.poi.ssf.d bold = book.createCellStyle(number.D());
        r font = book.g();
        font.c((short) 700);
        bold.a(font);
        number.b(book.addCellStyle(bold));
        // Sets column 2's width to 20 * 256 = 5120, read back unchanged.
        sheet.e(2, 20 * 256);
        // The region's arguments are rows 4 to 5 and columns 0 to 2, read back as A5:C6.
        sheet.a("", new org.apache.poi.hssf.util.b(4, 5, 0, 2));
        // freezePane(1, 2) is read back as C() true and as s() with start 1 and end 2.
        sheet.freezePane(1, 2);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);

        M again = new M(ByteBuffer.wrap(saved.toByteArray()), null, null);
        J reopened = again.getSheetAt(0);
        assertEquals("3.00", cell(reopened, 1, 1).A());
        assertEquals(700, cell(reopened, 1, 1).D().a(again).k());
        assertEquals("12.5%", cell(reopened, 0, 1).A());
        assertEquals(20 * 256, reopened.getColumnWidth(2));
        assertEquals(java.util.Arrays.asList("A5:C6"), reopened.getMergedRegions());
        assertTrue(reopened.C());
        assertEquals(1, reopened.s().getStart());
        assertEquals(2, reopened.s().getEnd());
    }

    @Test
    public void insertedAndDeletedRowsMoveCellsAndTheReferencesOfFormulas() throws Exception {
        M book = new M(ByteBuffer.wrap(xlsFile()), null, null);
        J sheet = book.getSheetAt(0);
        // b(1, 0, false) inserts a row at index 1. B2's 3 moves to B3, and the formula moves from
        // B3 to B4 with its B2 reference becoming B3.
        sheet.b(1, 0, false);
        assertEquals("B1+B3", cell(sheet, 3, 1).m());
        assertEquals(3.0, cell(sheet, 2, 1).o(), 0);
        // g(0, 0) removes row 0. The formula moves to B3, its B1 reference has no cell left and
        // shows #REF!, and the old B3 shifts up to B2.
        sheet.g(0, 0);
        assertEquals("#REF!+B2", cell(sheet, 2, 1).m());
        assertEquals(3.0, cell(sheet, 1, 1).o(), 0);
    }
}

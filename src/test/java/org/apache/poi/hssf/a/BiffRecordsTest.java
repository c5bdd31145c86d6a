/*
 * Builds Workbook streams record by record with the inherited rec and reads them through M and o.
 * It checks the values, format strings and formulas found, then edits cells, saves and reads the
 * result again. The sheet's stream offset is patched into the bound-sheet record after all records
 * are written, because that offset is only known once the records before the sheet are in. reopen
 * passes a stream through an l container and back, so the later tests also cover that round trip
 * after book.write. JUnit makes a new instance for each test, so each test starts from an empty
 * stream.
 */
package org.apache.poi.hssf.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.apache.poi.hssf.BiffWriter;
import org.apache.poi.hssf.record.FormulaRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.NumberRecord;
import org.apache.poi.hssf.record.BiffRecord;
import org.apache.poi.hssf.record.formula.TokenReader;
import org.apache.poi.hssf.record.formula.TokenWriter;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.M;
import org.junit.Test;

/**
 * The .xls record layer: a Workbook stream written by the test is read (values, formats and
 * formulas), edited, saved and read again.
 */
public class BiffRecordsTest extends BiffWriter {

    /**
     * Masks each signed byte with 0xFF, giving 0 to 255 so it can pass through cat's int head. For
     * example, byte -92 becomes 164.
     */
    private static int[] toInts(byte[] bytes) {
        int[] out = new int[bytes.length];
        for (int k = 0; k < bytes.length; k++) {
            out[k] = bytes[k] & 0xFF;
        }
        return out;
    }

    /** A stream with one sheet: A1 "Apples" (shared), B1 12.5 shown as "0.0%", B2 RK 3, B3 =B1+B2 (cached 15.5). */
    private byte[] workbookStream() {
        rec(0x809, 0, 6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Remembers where the bound-sheet record starts, so its first data byte can be set once
        // the sheet's start is known.
        int boundAt = stream.size();
        rec(0x85, cat(new int[] {0, 0, 0, 0, 0, 0, 6, 0}, "Sheet1".getBytes(StandardCharsets.ISO_8859_1)));
        // SST whose second string is cut by a CONTINUE record, where it goes on in 16-bit chars
        byte[] apples = cat(new int[] {2, 0, 0, 0, 2, 0, 0, 0, 6, 0, 0}, "Apples".getBytes(StandardCharsets.ISO_8859_1));
        // The SST data is the Apples string, then the length 5 and the first two characters "Pe"
        // of the second string. Its other three characters come in the next record.
        rec(0xFC, cat(new int[0], cat(toInts(apples), cat(new int[] {5, 0, 0}, "Pe".getBytes(StandardCharsets.ISO_8859_1)))));
        // The CONTINUE data begins with a flag byte of 1, then "ars" in UTF-16LE. The reader must
        // switch to two-byte characters mid-string to get "Pears".
        rec(0x3C, cat(new int[] {1}, "ars".getBytes(StandardCharsets.UTF_16LE)));
        rec(0x41E, cat(new int[] {0xA4, 0, 4, 0, 0}, "0.0%".getBytes(StandardCharsets.ISO_8859_1)));
        rec(0xE0, new byte[20]);
        // This second XF, index 1, names format 0xA4 in data bytes 2-3. B1's NUMBER record refers
        // to XF 1, so 12.5 meets "0.0%" and shows as 1250.0%.
        rec(0xE0, 0, 0, 0xA4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        rec(0x0A);
        // The sheet's substream starts here, and the bound-sheet record must hold this offset.
        int sheetAt = stream.size();
        rec(0x809, 0, 6, 0x10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        rec(0x200, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 2, 0, 0, 0);
        // A1 is a shared-string cell with XF 15 and string index 0, which the test reads back as
        // "Apples".
        rec(0xFD, 0, 0, 0, 0, 15, 0, 0, 0, 0, 0);
        long bits = Double.doubleToLongBits(12.5);
        int[] number = {0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Writes the double's eight bytes, low byte first, into data bytes 6 to 13, after the row,
        // column and XF words.
        for (int k = 0; k < 8; k++) {
            number[6 + k] = (int) (bits >>> (8 * k)) & 0xFF;
        }
        rec(0x203, number);
        // An RK cell at B2. The value 3 << 2 | 2 = 14 keeps the integer 3 above two flag bits,
        // with bit 1 marking it an integer. It is read back as a NumberRecord holding 3.0.
        rec(0x27E, 1, 0, 1, 0, 15, 0, 3 << 2 | 2, 0, 0, 0);
        bits = Double.doubleToLongBits(15.5);
        // Row 2, column 1, XF 15, and a cached result at bytes 6 to 13 that the loop fills with
        // 15.5. From byte 20 come the token count 11 and two 5-byte cell references plus one
        // operator, rendered as B1+B2.
        int[] formula = {2, 0, 1, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11, 0,
            0x44, 0, 0, 1, 0xC0, 0x44, 1, 0, 1, 0xC0, 0x03};
        for (int k = 0; k < 8; k++) {
            formula[6 + k] = (int) (bits >>> (8 * k)) & 0xFF;
        }
        rec(0x06, formula);
        rec(0x23E, new byte[18]);
        rec(0x0A);
        byte[] bytes = stream.toByteArray();
        // Only the low byte of the offset is set and the other three data bytes stay zero, so the
        // sheet must start within the first 256 bytes.
        bytes[boundAt + 4] = (byte) sheetAt;
        return bytes;
    }

    /**
     * Stores the stream as Workbook in a new l and writes l to bytes. It then reads those bytes
     * into a second l and hands that l's Workbook stream to o.read.
     */
    private static o reopen(byte[] workbookStream) throws Exception {
        org.apache.poi.poifsmapped.filesystem.l file = new org.apache.poi.poifsmapped.filesystem.l();
        file.setStream("Workbook", workbookStream);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        file.writeFilesystem(out);
        org.apache.poi.poifsmapped.filesystem.l read =
                new org.apache.poi.poifsmapped.filesystem.l(new ByteArrayInputStream(out.toByteArray()));
        return o.read(read.getStream("Workbook"));
    }

    @Test
    public void valuesAndFormatsOfAFileShowAndAnEditedCellIsSavedAndReadAgain() throws Exception {
        org.apache.poi.poifsmapped.filesystem.l ole = new org.apache.poi.poifsmapped.filesystem.l();
        ole.setStream("Workbook", workbookStream());
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ole.writeFilesystem(file);
        // progress[0] keeps the total passed to a(int), and progress[1] counts calls to a(), which
        // returns false each time. The asserts expect a total of 1 and one call.
        final int[] progress = new int[2];
        M workbook = new M(ByteBuffer.wrap(file.toByteArray()), new org.apache.poi.a.b() {
            @Override
            public boolean a() {
                progress[1]++;
                return false;
            }

            @Override
            public void a(int total) {
                progress[0] = total;
            }
        }, null);
        assertEquals(1, progress[0]);
        assertEquals(1, progress[1]);
        o book = workbook.i();
        assertEquals(1, book.getSheetCount());
        assertEquals("Sheet1", book.getSheetName(0));
        l sheet = book.getSheet(0);
        // getCell takes the row first, then the column, so (0, 1) is B1 and (1, 1) is B2.
        LabelSSTRecord label = (LabelSSTRecord) sheet.getCell(0, 0);
        assertEquals("Apples", book.getSst().getString(label.getIndex()));
        assertEquals("Pears", book.getSst().getString(1));
        NumberRecord b1 = (NumberRecord) sheet.getCell(0, 1);
        String format = book.getFormatString(b1.getXfIndex());
        // The formatter gets index 0xA4 and "0.0%". A percent format multiplies by 100, so 12.5
        // shows as 1250.0%.
        assertEquals("1250.0%", new HSSFDataFormatter().a(b1.getValue(), 0xA4, format, Locale.US).format(b1.getValue()));
        // Index 0 has no FORMAT record in the stream, yet it still reads as General.
        assertEquals("General", book.getFormatString(0));
        assertEquals(3.0, ((NumberRecord) sheet.getCell(1, 1)).getValue(), 0);
        FormulaRecord sum = (FormulaRecord) sheet.getCell(2, 1);
        assertTrue(sum.hasNumber());
        assertEquals(15.5, sum.getNumber(), 0);
        // The record's token bytes are parsed by TokenReader and rendered to text with no workbook
        // passed.
        assertEquals("B1+B2", FormulaRenderer.toFormulaString(null, TokenReader.read(sum.getTokens())));

        // sheet.a puts a record at its row and column. Here the NumberRecord replaces the RK cell
        // at B2 with 7.25.
        sheet.a(new NumberRecord(1, 1, 15, 7.25));
        // addString returns the new string's index, which the label at row 4, column 2 (C5) points
        // at.
        sheet.a(new LabelSSTRecord(4, 2, 15, book.getSst().addString("Plums")));
        // The parsed formula is turned into token bytes. The record at B6 gets 0 as its cached
        // result, and only its tokens are checked after the round trip.
        byte[] rgce = TokenWriter.write(FormulaParser.a("SUM(B1:B2)*2+ROUND(B2,1)", null));
        sheet.a(new FormulaRecord(5, 1, 15, 0, rgce));
        ByteArrayOutputStream savedFile = new ByteArrayOutputStream();
        workbook.write(savedFile);
        // The saved bytes are read again with null in place of the progress object.
        o saved = new M(ByteBuffer.wrap(savedFile.toByteArray()), null, null).i();

        l again = saved.getSheet(0);
        assertEquals(7.25, ((NumberRecord) again.getCell(1, 1)).getValue(), 0);
        assertEquals(12.5, ((NumberRecord) again.getCell(0, 1)).getValue(), 0);
        assertEquals("Plums", saved.getSst().getString(((LabelSSTRecord) again.getCell(4, 2)).getIndex()));
        // Saving does not recompute B3: it still holds 15.5 though B2 is now 7.25.
        assertEquals(15.5, ((FormulaRecord) again.getCell(2, 1)).getNumber(), 0);
        assertEquals("Sheet1", saved.getSheetName(0));
        FormulaRecord edited = (FormulaRecord) again.getCell(5, 1);
        assertEquals("SUM(B1:B2)*2+ROUND(B2,1)", FormulaRenderer.toFormulaString(null, TokenReader.read(edited.getTokens())));
        assertEquals(6, again.g().length);
    }

    /**
     * Appends a FORMULA record with the row at byte 0, the column at 2, XF 15 at 4 and a zero
     * cached result. The token count goes at 20 and the tokens from 22. Row and column take one
     * byte each, so both must be below 256.
     */
    private void formula(int row, int column, int... rgce) {
        int[] data = new int[22 + rgce.length];
        data[0] = row;
        data[2] = column;
        data[4] = 15;
        data[20] = rgce.length;
        System.arraycopy(rgce, 0, data, 22, rgce.length);
        rec(0x06, data);
    }

    @Test
    public void sharedAndOtherSheetReferencesOfFormulasShowAlsoAfterTheSharedFormulasFirstCellIsReplaced() throws Exception {
        rec(0x809, 0, 6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        int boundAt = stream.size();
        rec(0x85, cat(new int[] {0, 0, 0, 0, 0, 0, 1, 0}, "S".getBytes(StandardCharsets.ISO_8859_1)));
        rec(0x1AE, 1, 0, 1, 4);
        // One extern-sheet entry whose two sheet index words are both 0, so extern index 0
        // resolves to sheet S.
        rec(0x17, 1, 0, 0, 0, 0, 0, 0, 0);
        rec(0x0A);
        int sheetAt = stream.size();
        rec(0x809, 0, 6, 0x10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // C1:C2 share B1*2: tRefN one column to the left, times 2
        formula(0, 2, 0x01, 0, 0, 2, 0);
        // The shared formula's range is rows 0 to 1 of column 2, with 9 token bytes. C1 and C2
        // carry only a pointer to row 0, column 2, where this range starts.
        rec(0x4BC, 0, 0, 1, 0, 2, 2, 0, 2, 9, 0, 0x4C, 0, 0, 0xFF, 0xC0, 0x1E, 2, 0, 0x05);
        // At row 1 the relative reference of the shared tokens lands one row lower, so C2 renders
        // as B2*2.
        formula(1, 2, 0x01, 0, 0, 2, 0);
        // C3 holds one 3-D reference whose extern index, row and column are all 0, read back as A1
        // on sheet S.
        formula(2, 2, 0x5A, 0, 0, 0, 0, 0, 0xC0);
        rec(0x0A);
        byte[] bytes = stream.toByteArray();
        bytes[boundAt + 4] = (byte) sheetAt;

        o book = reopen(bytes);
        l sheet = book.getSheet(0);
        assertEquals("B1*2", FormulaRenderer.toFormulaString(null, sheet.getFormulaTokens((FormulaRecord) sheet.getCell(0, 2))));
        assertEquals("B2*2", FormulaRenderer.toFormulaString(null, sheet.getFormulaTokens((FormulaRecord) sheet.getCell(1, 2))));

        // C3's first token is a V. Its b() gives the extern index, which the workbook maps to a
        // sheet index.
        org.apache.poi.hssf.record.formula.V ref = (org.apache.poi.hssf.record.formula.V) sheet.getFormulaTokens((FormulaRecord) sheet.getCell(2, 2))[0];
        assertEquals("S", book.getSheetName(book.getSheetIndexOfExtern(ref.b())));
        assertEquals("A1", ref.toFormulaString());

        // Replaces C1, the cell where the shared formula's range starts, with a number. C2 must
        // still render as B2*2 after write and reopen.
        sheet.a(new NumberRecord(0, 2, 15, 1));
        l again = reopen(book.write()).getSheet(0);
        assertEquals("B2*2", FormulaRenderer.toFormulaString(null, again.getFormulaTokens((FormulaRecord) again.getCell(1, 2))));
    }

    @Test
    public void fontIndexesSkipFourAndNewFontsAreSavedWithTheirIndex() throws Exception {
        o book = o.create("S");
        org.apache.poi.hssf.record.FontRecord last = null;
        for (int k = 0; k < 5; k++) {
            last = book.d();
        }
        // After five calls to d, a gives 5 for the last font, and index 4 holds no font.
        assertEquals(5, book.a(last));
        assertEquals(null, book.a((short) 4));
        // After write and reopen, font 5 has height 200 and name Arial, and index 6 is still
        // empty.
        o read = reopen(book.write());
        assertEquals(200, read.a((short) 5).getHeight());
        assertEquals("Arial", read.a((short) 5).getName());
        assertEquals(null, read.a((short) 6));
    }

    @Test
    public void longSharedStringTablesGoOnInContinueRecordsAndReadBack() throws Exception {
        o book = o.create("Data");
        StringBuilder text = new StringBuilder();
        // Twelve strings of 900 x's plus their row number add up to over 10,800 characters. That
        // is more than the 8224 data bytes of one BIFF8 record, so the SST must go on in CONTINUE
        // records.
        for (int k = 0; k < 900; k++) {
            text.append('x');
        }
        for (int k = 0; k < 12; k++) {
            book.getSheet(0).a(new LabelSSTRecord(k, 0, 15, book.getSst().addString(k + text.toString())));
        }
        byte[] written = book.write();
        int continues = 0;
        // Walks record headers. Each step skips the 4-byte header plus the little-endian length in
        // bytes 2-3, and the loop stops once fewer than 4 bytes remain.
        for (int pos = 0; pos + 4 <= written.length; pos += 4 + ((written[pos + 2] & 0xFF) | (written[pos + 3] & 0xFF) << 8)) {
            // A CONTINUE id is matched on its low byte together with a zero high byte.
            if (written[pos] == BiffRecord.CONTINUE && written[pos + 1] == 0) {
                continues++;
            }
        }
        assertTrue(continues > 0);
        o read = reopen(written);
        assertEquals("Data", read.getSheetName(0));
        // Row 11's label holds "11" followed by the 900 x's, so a string that spans a record
        // boundary must still read whole.
        assertEquals(11 + text.toString(), read.getSst().getString(((LabelSSTRecord) read.getSheet(0).getCell(11, 0)).getIndex()));
    }
}

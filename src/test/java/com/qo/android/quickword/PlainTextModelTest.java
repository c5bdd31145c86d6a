package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.apache.poi.xwpf.text.PlainTextImporter;
import org.apache.poi.xwpf.text2.BomTextWriter;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.e;
import org.apache.poi.xwpf.usermodel.i;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A .txt in a single-byte code page read into the document model, one paragraph a line and an
 * empty one at the end, and written back as UTF-8 with a byte order mark.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainTextModelTest {

    @Test
    public void cyrillicLinesBecomeParagraphsAndSaveAsUtf8() throws Exception {
        String text = "Привет, мир.\nВторая строка.";
        byte[] bytes = text.getBytes("windows-1251");
        e document = new e(new i(), Files.createTempDirectory("txt").toString());
        new PlainTextImporter(new InputStreamReader(new ByteArrayInputStream(bytes), "windows-1251"), bytes.length)
                .run(document);

        // the importer ends the document with an empty paragraph
        assertEquals(3, document.a());
        assertEquals("", ((XParagraph) document.a(2)).p());
        assertEquals("Привет, мир.", ((XParagraph) document.a(0)).p());
        assertEquals("Вторая строка.", ((XParagraph) document.a(1)).p());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new BomTextWriter().write(document, out);
        byte[] saved = out.toByteArray();
        assertEquals(0xef, saved[0] & 0xff);
        assertEquals(0xbb, saved[1] & 0xff);
        assertEquals(0xbf, saved[2] & 0xff);
        String written = new String(saved, 3, saved.length - 3, "UTF-8");
        assertEquals(text, written.replace("\r\n", "\n").trim());
    }
}

package org.apache.poi.hwpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.hwpf.usermodel.j;
import org.apache.poi.poifsmapped.filesystem.l;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lormelio.android.R;

/**
 * Opening a .doc made by another word processor, and saving an edited document into the
 * program's template streams and opening it again.
 */
@RunWith(RobolectricTestRunner.class)
public class BinaryWordDocumentTest {

    private static a open(InputStream in) throws Exception {
        return new a(in, System.getProperty("java.io.tmpdir"));
    }

    private static byte[] raw(int id) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void opensTextWithBoldAndItalicRunsAndParagraphs() throws Exception {
        a document = open(getClass().getResourceAsStream("/doc/sample.doc"));
        List<Paragraph> paragraphs = document.m().getParagraphs();
        assertEquals(2, paragraphs.size());
        assertEquals("Plain bold and italic words.", paragraphs.get(0).text());
        assertEquals("Second paragraph.", paragraphs.get(1).text());
        StringBuilder bold = new StringBuilder();
        StringBuilder italic = new StringBuilder();
        for (CharacterRun run : paragraphs.get(0).getRuns()) {
            if (Boolean.TRUE.equals(run.getProperties().E())) {
                bold.append(run.text());
            }
            if (Boolean.TRUE.equals(run.getProperties().F())) {
                italic.append(run.text());
            }
        }
        assertEquals("bold", bold.toString());
        assertEquals("italic", italic.toString());
    }

    @Test
    public void savesAnEditIntoTheTemplateAndOpensIt() throws Exception {
        l template = new l();
        template.a(new ByteArrayInputStream(raw(R.raw.worddocument)), "WordDocument");
        template.a(new ByteArrayInputStream(raw(R.raw.table_uni)), "1Table");
        a document = new a(template, null);
        document.T().c();
        document.x().b();
        document.y().b();
        j main = document.m();
        CharacterProperties bold = new CharacterProperties();
        bold.setBold(Boolean.TRUE);
        main.a("An ", null);
        main.a("edited", bold);
        main.a(" line", null);
        main.a(new g(), 0);
        main.a("Next line", null);
        main.a(new g(), 0);
        document.k().z(main.m());
        document.z().a().get(0).b(main.m());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.a(out);

        List<Paragraph> paragraphs = open(new ByteArrayInputStream(out.toByteArray())).m().getParagraphs();
        assertEquals(2, paragraphs.size());
        assertEquals("An edited line", paragraphs.get(0).text());
        assertEquals("Next line", paragraphs.get(1).text());
        CharacterRun edited = paragraphs.get(0).getRuns().get(1);
        assertEquals("edited", edited.text());
        assertTrue(edited.getProperties().E());
        assertNull(paragraphs.get(0).getRuns().get(0).getProperties().E());
    }

    @Test
    public void aToggleTakesTheOppositeOfTheStyleValue() {
        CharacterProperties boldStyle = new CharacterProperties();
        boldStyle.setBold(Boolean.TRUE);
        // sprmCFBold with 0x81: the opposite of the style's bold; 0x80: the style's value
        byte[] opposite = {0x35, 0x08, (byte) 0x81};
        byte[] same = {0x35, 0x08, (byte) 0x80};
        assertEquals(Boolean.FALSE, org.apache.poi.hwpf.sprm.a.a(boldStyle, opposite, 0, null).E());
        assertEquals(Boolean.TRUE, org.apache.poi.hwpf.sprm.a.a(boldStyle, same, 0, null).E());
    }
}

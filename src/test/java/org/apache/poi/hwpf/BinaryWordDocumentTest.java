package org.apache.poi.hwpf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Paragraph;
import org.apache.poi.poifsmapped.filesystem.l;
import org.apache.poi.xwpf.hwpfwriter.HwpfDocumentWriter;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lormelio.android.R;

/**
 * A .doc made by another word processor opens into the document model with its paragraphs and
 * its bold and italic runs; an edited model saves as .doc into the program's template streams
 * and opens again with the edit.
 */
@RunWith(RobolectricTestRunner.class)
public class BinaryWordDocumentTest {

    private static final String TMP = System.getProperty("java.io.tmpdir");

    private static org.apache.poi.xwpf.usermodel.e load(InputStream in) throws Exception {
        a parser = new a(in, TMP);
        org.apache.poi.xwpf.usermodel.e model = new org.apache.poi.xwpf.usermodel.e(new org.apache.poi.xwpf.usermodel.i(), TMP);
        android.support.v4.content.a.a(model, parser);
        parser.C();
        return model;
    }

    private static List<XParagraph> paragraphs(org.apache.poi.xwpf.usermodel.e model) {
        List<XParagraph> result = new ArrayList<XParagraph>();
        for (int i = 0; i < model.a(); i++) {
            XPOIBlock block = model.a(i);
            if (block instanceof XParagraph) {
                result.add((XParagraph) block);
            }
        }
        return result;
    }

    private static String text(XParagraph paragraph, Boolean bold, Boolean italic) {
        StringBuilder text = new StringBuilder();
        for (XCharacterRun run : paragraph.f()) {
            if ((bold == null || bold.equals(run.e().getBold())) && (italic == null || italic.equals(run.e().getItalic()))) {
                text.append(run.c());
            }
        }
        return text.toString();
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
    public void opensWithParagraphsAndBoldAndItalicRuns() throws Exception {
        List<XParagraph> paragraphs = paragraphs(load(getClass().getResourceAsStream("/doc/sample.doc")));
        assertEquals(2, paragraphs.size());
        assertEquals("Plain bold and italic words.", text(paragraphs.get(0), null, null));
        assertEquals("Second paragraph.", text(paragraphs.get(1), null, null));
        assertEquals("bold", text(paragraphs.get(0), Boolean.TRUE, null));
        assertEquals("italic", text(paragraphs.get(0), null, Boolean.TRUE));
    }

    @Test
    public void anEditSavesAsDocAndOpensAgain() throws Exception {
        org.apache.poi.xwpf.usermodel.e model = load(getClass().getResourceAsStream("/doc/sample.doc"));
        // the first paragraph edited: new text with a bold word
        XCharacterProperties bold = new XCharacterProperties();
        bold.a(Boolean.TRUE);
        XCharacterRun[] runs = {new XCharacterRun(new XCharacterProperties()), new XCharacterRun(bold),
                new XCharacterRun(new XCharacterProperties())};
        runs[0].setStartAt(0);
        runs[1].setStartAt(7);
        runs[2].setStartAt(11);
        XParagraph edited = new XParagraph(model, "Edited bold text.".toCharArray(), runs,
                paragraphs(model).get(0).c(), null);
        model.getBlocks().set(0, edited);

        l template = new l();
        template.createDocument(new ByteArrayInputStream(raw(R.raw.worddocument)), "WordDocument");
        template.createDocument(new ByteArrayInputStream(raw(R.raw.table_uni)), "1Table");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new HwpfDocumentWriter(new a(template, TMP), false).write(model, out);

        List<XParagraph> reopened = paragraphs(load(new ByteArrayInputStream(out.toByteArray())));
        assertEquals("Edited bold text.", text(reopened.get(0), null, null));
        assertEquals("bold", text(reopened.get(0), Boolean.TRUE, null));
        assertEquals("Second paragraph.", text(reopened.get(1), null, null));
    }

    @Test
    public void aBulletedListOpensWithItsParagraphsInTheList() throws Exception {
        org.apache.poi.xwpf.usermodel.e model = load(getClass().getResourceAsStream("/doc/list.doc"));
        List<XParagraph> paragraphs = paragraphs(model);
        assertEquals("One", text(paragraphs.get(1), null, null));
        assertNull(paragraphs.get(0).n());
        int numId = paragraphs.get(1).n().a();
        assertEquals(numId, paragraphs.get(2).n().a());
        org.apache.poi.xwpf.model.AbstractNumbering list = model.b(Integer.valueOf(model.a(Integer.valueOf(numId)).l()));
        assertEquals("bullet", list.a(0).i());
    }

    @Test
    public void aTableOpensAsATableWithItsCells() throws Exception {
        org.apache.poi.xwpf.usermodel.e model = load(getClass().getResourceAsStream("/doc/list.doc"));
        XTable table = (XTable) model.a(3);
        assertEquals(2, table.getRowCount());
        assertEquals(2, table.getCellCount(1));
        XParagraph cell = (XParagraph) table.getRows().get(1).getCells().get(1).a(0);
        assertEquals("B2", text(cell, null, null));
        assertEquals("End", text((XParagraph) model.a(4), null, null));
    }

    @Test
    public void aCellOfTwoParagraphsIsSavedAsDocInsideItsTable() throws Exception {
        org.apache.poi.xwpf.usermodel.e model = load(getClass().getResourceAsStream("/doc/list.doc"));
        org.apache.poi.xwpf.usermodel.XTableCell cell = ((XTable) model.a(3)).getRows().get(1).getCells().get(1);
        cell.insertBlock(0, new XParagraph(model, "Above"));

        l template = new l();
        template.createDocument(new ByteArrayInputStream(raw(R.raw.worddocument)), "WordDocument");
        template.createDocument(new ByteArrayInputStream(raw(R.raw.table_uni)), "1Table");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new HwpfDocumentWriter(new a(template, TMP), false).write(model, out);

        org.apache.poi.xwpf.usermodel.e reopened = load(new ByteArrayInputStream(out.toByteArray()));
        XTable table = (XTable) reopened.a(3);
        assertEquals(2, table.getRowCount());
        org.apache.poi.xwpf.usermodel.XTableCell saved = table.getRows().get(1).getCells().get(1);
        assertEquals("Above", text((XParagraph) saved.a(0), null, null));
        assertEquals("B2", text((XParagraph) saved.a(1), null, null));
        assertEquals("End", text((XParagraph) reopened.a(4), null, null));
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

    @Test
    public void aPaletteColourIndexGivesItsColourWithRedInTheLowByte() {
        // sprmCIco 6: red, held as 0x00BBGGRR like the colours of sprmCCv
        byte[] red = {0x42, 0x2A, 6};
        assertEquals(0x0000FF, org.apache.poi.hwpf.sprm.a.a(new CharacterProperties(), red, 0, null).aa().f());
    }
}

package org.apache.poi.hslf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.model.Sheet;
import org.apache.poi.hslf.exceptions.EncryptedPowerPointFileException;
import org.apache.poi.hslf.model.C;
import org.apache.poi.hslf.record.Record;
import org.apache.poi.poifsmapped.filesystem.l;
import org.junit.Test;

/** A .ppt written by an office suite: its slides, their texts, shapes and pictures; a text edited, saved and read back. */
public class PowerPointFileTest {

    private static PowerPointFile open(InputStream in) throws Exception {
        return new PowerPointFile(new l(in));
    }

    private static List<String> texts(Sheet slide) {
        List<String> texts = new ArrayList<String>();
        for (Record shape : slide.getShapes()) {
            C text = slide.getText(shape);
            if (text != null) {
                texts.add(text.getText());
            }
        }
        return texts;
    }

    @Test
    public void slidesShowTheirTextsShapesAndPictures() throws Exception {
        PowerPointFile ppt = open(getClass().getResourceAsStream("/slides/deck.ppt"));
        List<Sheet> slides = ppt.getSheetList(0);
        assertEquals(2, slides.size());
        assertEquals("[Hello Slides, First point\rSecond point, Box]", texts(slides.get(0)).toString());
        // the body's second paragraph run covers "Second point" and the end mark
        C body = slides.get(0).getText(slides.get(0).getShapes().get(1));
        assertEquals(2, body.getParagraphRuns().size());
        assertEquals(13, body.getParagraphRuns().get(1).getCharactersCovered());
        // the rectangle: shape type 1, 5 x 4 cm at 3 cm, 12 cm (576 master units an inch)
        Record box = slides.get(0).getShapes().get(2);
        assertEquals(1, Sheet.getShapeType(box));
        int[] anchor = Sheet.getAnchor(box);
        assertEquals(680, anchor[0]);
        assertEquals(2721, anchor[1]);
        // the picture of the second slide is the 8 x 8 PNG
        Record picture = slides.get(1).getShapes().get(1);
        assertEquals(75, Sheet.getShapeType(picture));
        Object[] blip = ppt.getPicture(Sheet.getPictureIndex(picture));
        assertNotNull(blip);
        assertEquals(6, blip[0]);
        byte[] png = (byte[]) blip[1];
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, new byte[] {png[0], png[1], png[2], png[3]});
        assertEquals(1, ppt.getSheetList(1).size());
        assertEquals("[Times New Roman, Arial, DejaVu Sans, starbats]", ppt.getFontNames().toString());
    }

    @Test
    public void editedTextIsSavedAndReadBack() throws Exception {
        PowerPointFile ppt = open(getClass().getResourceAsStream("/slides/deck.ppt"));
        Sheet slide = ppt.getSheetList(0).get(0);
        slide.getText(slide.getShapes().get(1)).setText("Changed point\rSecond point\rThird");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ppt.write(out);

        PowerPointFile reopened = open(new ByteArrayInputStream(out.toByteArray()));
        List<Sheet> slides = reopened.getSheetList(0);
        assertEquals(2, slides.size());
        assertEquals("[Hello Slides, Changed point\rSecond point\rThird, Box]", texts(slides.get(0)).toString());
        C body = slides.get(0).getText(slides.get(0).getShapes().get(1));
        assertEquals(3, body.getParagraphRuns().size());
        assertEquals(6, body.getParagraphRuns().get(2).getCharactersCovered());
        assertEquals("[Picture page]", texts(slides.get(1)).toString());
    }

    /** The deck's streams, with the document stream given back to change. */
    private static l deckStreams() throws Exception {
        return new l(PowerPointFileTest.class.getResourceAsStream("/slides/deck.ppt"));
    }

    private static byte[] userEdit(byte[] last, int previous, int directory, int length) {
        byte[] edit = new byte[8 + length];
        Record.put16(edit, 2, PowerPointFile.USER_EDIT);
        Record.put32(edit, 4, length);
        System.arraycopy(last, 0, edit, 8, 28);
        Record.put32(edit, 16, previous);
        Record.put32(edit, 20, directory);
        return edit;
    }

    @Test
    public void laterEditsWinAndEncryptedFilesAreRefused() throws Exception {
        l fs = deckStreams();
        byte[] stream = fs.getStream("PowerPoint Document");
        byte[] currentUser = fs.getStream("Current User");
        int lastEdit = Record.i32(currentUser, 16);
        byte[] lastAtom = Record.readAt(stream, lastEdit).getData();

        // an incremental save: a changed copy of slide 1 (persist id 4), a directory naming it, and
        // an edit pointing back at the first one
        PowerPointFile ppt = new PowerPointFile(fs);
        Sheet slide = ppt.getSheetList(0).get(0);
        slide.getText(slide.getShapes().get(0)).setText("Saved later");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(stream);
        int slideOffset = out.size();
        slide.getRecord().write(out);
        int directoryOffset = out.size();
        byte[] directory = new byte[16];
        Record.put16(directory, 2, PowerPointFile.PERSIST_DIRECTORY);
        Record.put32(directory, 4, 8);
        Record.put32(directory, 8, 4 | 1 << 20);
        Record.put32(directory, 12, slideOffset);
        out.write(directory);
        int editOffset = out.size();
        out.write(userEdit(lastAtom, lastEdit, directoryOffset, 28));
        l edited = deckStreams();
        edited.setStream("PowerPoint Document", out.toByteArray());
        byte[] user = currentUser.clone();
        Record.put32(user, 16, editOffset);
        edited.setStream("Current User", user);
        assertEquals("[Saved later, First point\rSecond point, Box]", texts(new PowerPointFile(edited).getSheetList(0).get(0)).toString());

        // an edit that names an encryption session
        out = new ByteArrayOutputStream();
        out.write(stream, 0, lastEdit);
        byte[] encrypted = userEdit(lastAtom, Record.i32(lastAtom, 8), Record.i32(lastAtom, 12), 32);
        Record.put32(encrypted, 36, 9);
        out.write(encrypted);
        l locked = deckStreams();
        locked.setStream("PowerPoint Document", out.toByteArray());
        try {
            new PowerPointFile(locked);
            fail("an encrypted presentation was opened");
        } catch (EncryptedPowerPointFileException expected) {
            // refused
        }
    }
}

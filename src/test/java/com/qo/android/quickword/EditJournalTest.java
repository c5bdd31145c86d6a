package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.qo.android.quickcommon.autosaverestore.impl.BlockFile;

import java.io.File;

import org.apache.poi.xwpf.usermodel.PageMarginsInfo;
import org.apache.poi.xwpf.usermodel.Shading;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The journal that undo and autosave write edits to: model objects go in as tagged JSON blocks
 * and come back with the same values, walking back and forth over the blocks.
 */
public class EditJournalTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void modelObjectsComeBackFromTheJournal() throws Exception {
        PageMarginsInfo margins = new PageMarginsInfo();
        margins.setBottomMargin(Integer.valueOf(720));
        margins.setLeftMargin(Integer.valueOf(1440));
        Shading shading = new Shading();
        shading.setColor("FF0000");
        shading.setFill("00FF00");
        shading.setVal("clear");

        BlockFile journal = new BlockFile(new File(folder.getRoot(), "journal").getPath());
        journal.writeObject(margins);
        journal.writeObject(shading);
        assertEquals(2, journal.getBlockCount());

        journal.moveBack();
        journal.moveBack();
        PageMarginsInfo readMargins = (PageMarginsInfo) journal.readObject();
        Shading readShading = (Shading) journal.readObject();
        assertFalse(journal.hasNext());

        assertEquals(Integer.valueOf(720), readMargins.getBottomMargin());
        assertEquals(Integer.valueOf(1440), readMargins.getLeftMargin());
        // a value never set stays unset
        assertNull(readMargins.getGutter());
        assertEquals("FF0000", readShading.getColor());
        assertEquals("00FF00", readShading.getFill());
        assertEquals("clear", readShading.getVal());
    }
}

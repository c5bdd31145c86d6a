package com.qo.android.quickcommon.autosaverestore.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The block file that autosave writes its states and actions to, block after block, and that
 * restore reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static State state(String hash, int size) {
        State state = new State();
        state.setHash(hash);
        state.setFileSize(size);
        return state;
    }

    @Test
    public void blocksReadBackInTheOrderWritten() throws Exception {
        String path = new File(folder.getRoot(), "asr").getPath();
        BlockFile out = new BlockFile(path);
        out.writeObject(state("first", 10));
        out.writeObject(state("second", 2000));
        out.close();

        BlockFile in = new BlockFile(path);
        State first = (State) in.readObject();
        State second = (State) in.readObject();
        assertEquals("first", first.getHash());
        assertEquals(10, first.getFileSize());
        assertEquals("second", second.getHash());
        assertEquals(2000, second.getFileSize());
        assertFalse(in.hasNext());
        in.close();
    }

    @Test
    public void movingBackAndTruncatingDropsTheLastBlock() throws Exception {
        String path = new File(folder.getRoot(), "asr").getPath();
        BlockFile file = new BlockFile(path);
        file.writeObject(state("a", 1));
        file.writeObject(state("b", 2));
        file.writeObject(state("c", 3));
        file.moveBack();
        file.truncate();
        // a block appended after the truncation follows the second one
        file.writeObject(state("d", 4));
        file.close();

        BlockFile in = new BlockFile(path);
        assertEquals("a", ((State) in.readObject()).getHash());
        assertEquals("b", ((State) in.readObject()).getHash());
        assertTrue(in.hasNext());
        assertEquals("d", ((State) in.readObject()).getHash());
        assertFalse(in.hasNext());
        in.moveBack();
        assertEquals("d", ((State) in.readObject()).getHash());
        in.close();
    }
}

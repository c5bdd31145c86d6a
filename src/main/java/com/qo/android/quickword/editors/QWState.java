/*
 * Holds the autosave state of a word document on top of what State itself persists, and writes it
 * as named tagged fields that readFrom reads back under the same keys, each after the superclass
 * part. The saved flag, the two transaction counts and the scroll offsets fall back to their
 * starting values when a key is missing, so an older or partial state reads like a fresh one. The
 * two counts feed MVUndoRedoManager.restoreTransactions: maxTransactionIndex caps how many
 * journalled transactions are kept, and transactionIndex says how many of them are replayed.
 */
package com.qo.android.quickword.editors;

import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;
import com.qo.android.quickcommon.autosaverestore.impl.State;

import java.io.File;
import java.io.IOException;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * The autosave state of a word document: beside the file's identity, whether the edits were
 * saved, how many of the journalled transactions are applied, where the cursor, the selection
 * and the view were, and the folder the restored document's parts are kept in.
 */
public final class QWState extends State {

    private String tmpDir;
    private boolean saved;
    private TextPosition textPosition;
    private TextPosition[] selection;
    private TableSelection tableSelection;
    /**
     * -1 stands for every kept transaction applied; restoreTransactions turns a negative index
     * into the kept count, so with 4 transactions read back all 4 are replayed.
     */
    private int transactionIndex = -1;
    /**
     * Integer.MAX_VALUE sets no cap: with 5 transactions read back, min(5, MAX_VALUE) keeps all 5.
     */
    private int maxTransactionIndex = Integer.MAX_VALUE;
    private int scrollX;
    private int scrollY;

    /** Makes a new folder for the restored document under the restore folder. */
    public final void createTmpDir() {
        // The folder name carries the current time in milliseconds, so calls made in different
        // milliseconds get different folders under the restore folder.
        final File dir = new File(TempFileStorage.getRestoreDir(null), "state" + System.currentTimeMillis());
        dir.mkdirs();
        tmpDir = dir.getPath();
    }

    public final String getTmpDir() {
        return tmpDir;
    }

    public final void setTmpDir(final String tmpDir) {
        this.tmpDir = tmpDir;
    }

    public final boolean isSaved() {
        return saved;
    }

    public final void setSaved(final boolean saved) {
        this.saved = saved;
    }

    public final TextPosition getCursorPosition() {
        return textPosition;
    }

    public final void setTextPosition(final TextPosition textPosition) {
        this.textPosition = textPosition;
    }

    public final TextPosition[] getSelection() {
        return selection;
    }

    public final void setSelection(final TextPosition[] selection) {
        this.selection = selection;
    }

    public final TableSelection getTableSelection() {
        return tableSelection;
    }

    public final void setTableSelection(final TableSelection tableSelection) {
        this.tableSelection = tableSelection;
    }

    /** How many journalled transactions are applied (-1: all). */
    public final int getTransactionIndex() {
        return transactionIndex;
    }

    public final void setTransactionIndex(final int transactionIndex) {
        this.transactionIndex = transactionIndex;
    }

    /** The transaction to redo up to: the same count, kept as edits go on. */
    public final void setRedoPosition(final int transactionIndex) {
        // Writes the same field as setTransactionIndex, so whichever of the two is called last
        // decides the count that is saved.
        this.transactionIndex = transactionIndex;
    }

    /** How many journalled transactions may be replayed at most. */
    public final int getMaxTransactionIndex() {
        return maxTransactionIndex;
    }

    public final int getScrollX() {
        return scrollX;
    }

    public final int getScrollY() {
        return scrollY;
    }

    public final void setScroll(final int scrollX, final int scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    @Override
    public final void readFrom(final JsonReader reader) throws IOException {
        super.readFrom(reader);
        tmpDir = reader.readString("tmpDir");
        final Boolean wasSaved = reader.readBoolean("saved");
        // A missing flag reads as false, so the document counts as unsaved.
        saved = wasSaved != null && wasSaved.booleanValue();
        textPosition = (TextPosition) reader.readTagged("textPosition");
        final Persistent[] range = reader.readTaggedArray("selection");
        // Only the first two entries are taken, the start and the end of the selected range; with
        // no array written the selection stays null.
        selection = range == null ? null : new TextPosition[] {(TextPosition) range[0], (TextPosition) range[1]};
        final Integer index = reader.readInteger("transactionIndex");
        // A missing count reads as -1, the same as a fresh state, so all kept transactions get
        // replayed.
        transactionIndex = index != null ? index.intValue() : -1;
        final Integer max = reader.readInteger("maxTransactionIndex");
        maxTransactionIndex = max != null ? max.intValue() : Integer.MAX_VALUE;
        final Integer x = reader.readInteger("scrollX");
        final Integer y = reader.readInteger("scrollY");
        scrollX = x != null ? x.intValue() : 0;
        scrollY = y != null ? y.intValue() : 0;
    }

    @Override
    public final void writeTo(final TagWriter writer) throws IOException {
        // The base fields are written first, in the same order readFrom reads them back.
        super.writeTo(writer);
        writer.writeString(tmpDir, "tmpDir");
        writer.writeBoolean(Boolean.valueOf(saved), "saved");
        writer.writeTagged(textPosition, "textPosition");
        writer.writeTaggedArray(selection, "selection");
        // A -1 count is written as is, so after a reload it still means all transactions are
        // applied.
        writer.writeInteger(Integer.valueOf(transactionIndex), "transactionIndex");
        writer.writeInteger(Integer.valueOf(maxTransactionIndex), "maxTransactionIndex");
        writer.writeInteger(Integer.valueOf(scrollX), "scrollX");
        writer.writeInteger(Integer.valueOf(scrollY), "scrollY");
    }
}

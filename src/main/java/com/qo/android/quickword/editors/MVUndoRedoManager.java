package com.qo.android.quickword.editors;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Undo and redo of document edits. The updates made between two saved states form one
 * transaction; undo reverts the last applied transaction update by update in reverse order, redo
 * applies the next one again. A new transaction after undos drops the undone ones. The revision
 * counts every change, so an editor can tell whether the document moved since it last looked.
 */
public class MVUndoRedoManager {

    /** One undoable step: its updates in order and the positions to show after undo and redo. */
    public static final class Transaction implements Persistent {
        final ArrayList<MVBaseEditor$ContentUpdate> updates = new ArrayList<MVBaseEditor$ContentUpdate>();
        /** Where the cursor was when the step began (and the start of the range undo selects). */
        TextPosition startPosition;
        /** The end of the range undo selects, or null. */
        TextPosition endPosition;
        /** Where the cursor goes after redo. */
        TextPosition afterPosition;

        public Transaction() {
        }

        Transaction(final TextPosition startPosition) {
            this.startPosition = startPosition;
        }

        public final List<MVBaseEditor$ContentUpdate> getUpdates() {
            return updates;
        }

        @Override
        public final void readFrom(final JsonReader reader) throws IOException {
            updates.clear();
            final Persistent[] read = reader.readTaggedArray("updates");
            if (read != null) {
                for (final Persistent update : read) {
                    updates.add((MVBaseEditor$ContentUpdate) update);
                }
            }
            startPosition = (TextPosition) reader.readTagged("start");
            endPosition = (TextPosition) reader.readTagged("end");
            afterPosition = (TextPosition) reader.readTagged("after");
        }

        @Override
        public final void writeTo(final TagWriter writer) throws IOException {
            writer.writeTaggedArray(updates.toArray(new MVBaseEditor$ContentUpdate[updates.size()]), "updates");
            writer.writeTagged(startPosition, "start");
            writer.writeTagged(endPosition, "end");
            writer.writeTagged(afterPosition, "after");
        }
    }

    private ArrayList<Transaction> transactions = new ArrayList<Transaction>();
    /** How many transactions are applied; the ones from here on can be redone. */
    private int transactionIdx;
    private Transaction open;
    /** Counts the changes; -1 is the loaded document, the baseline that the text editor starts from. */
    private int revision = -1;
    private TextPosition lastPosition;
    private final ArrayList<EditorCallback> listeners = new ArrayList<EditorCallback>();

    public final void addListener(final EditorCallback listener) {
        listeners.add(listener);
    }

    private void changed() {
        revision++;
        for (final EditorCallback listener : listeners) {
            listener.onUpdate();
        }
    }

    /** Counts every change, undo and redo. */
    public final int getRevision() {
        return revision;
    }

    public final int getTransactionIdx() {
        return transactionIdx;
    }

    /**
     * Where the cursor stands as the editor goes to the background: the open step ends there, so
     * a typing step is kept (and autosaved) if the app is killed.
     */
    public final void setLastPosition(final TextPosition position) {
        saveState(position);
    }

    /** Begins a transaction at the cursor position, unless one is open. */
    public final void startTransaction(final TextPosition position) {
        if (open == null) {
            open = new Transaction(position != null ? position : lastPosition);
        }
    }

    /** Begins the edit of a single object (such as a picture being resized) as a step of its own. */
    public final void beginEdit(final TextPosition position) {
        closeTransaction2();
        startTransaction(position);
    }

    /** Adds an update, already applied to the document, to the open transaction. */
    public final void addUpdate(final MVBaseEditor$ContentUpdate update) {
        startTransaction(lastPosition);
        open.updates.add(update);
        changed();
    }

    /**
     * Records where the cursor is as the edit goes on. An edit that starts at another place than
     * where the open transaction's last update left the cursor ends that transaction first.
     */
    public final void recordPosition(final TextPosition position) {
        if (open != null && !open.updates.isEmpty() && position != null
                && !position.equals(open.updates.get(open.updates.size() - 1).afterPosition)) {
            closeTransaction2();
        }
        setPosition(position);
    }

    private void setPosition(final TextPosition position) {
        lastPosition = position;
        if (open != null) {
            open.afterPosition = position;
        }
    }

    /** Ends the open transaction with the cursor at position. */
    public final void saveState(final TextPosition position) {
        setPosition(position);
        closeTransaction2();
    }

    /** Ends the open transaction with the range from start to end selected. */
    public final void saveState(final TextPosition start, final TextPosition end) {
        if (open != null) {
            open.startPosition = start;
            open.endPosition = end;
        }
        saveState(end != null ? end : start);
    }

    /**
     * Moves the open transaction, if it holds updates, after the applied ones, dropping those
     * that were undone. Returns it, or null when nothing was open.
     */
    protected MVUndoRedoManager.Transaction closeTransaction2() {
        final Transaction transaction = open;
        open = null;
        if (transaction == null || transaction.updates.isEmpty()) {
            return null;
        }
        if (transactionIdx < transactions.size()) {
            removeTransactionsFrom(transactions.size() - transactionIdx);
        }
        if (transaction.afterPosition == null) {
            transaction.afterPosition = lastPosition;
        }
        transactions.add(transaction);
        transactionIdx = transactions.size();
        return transaction;
    }

    /** Drops the last count transactions (the undone ones). */
    protected void removeTransactionsFrom(final int count) {
        for (int i = 0; i < count && !transactions.isEmpty(); i++) {
            transactions.remove(transactions.size() - 1);
        }
        transactionIdx = Math.min(transactionIdx, transactions.size());
    }

    public final boolean canUndo() {
        return transactionIdx > 0 || (open != null && !open.updates.isEmpty());
    }

    public final boolean canRedo() {
        return open == null && transactionIdx < transactions.size();
    }

    /**
     * Reverts the last applied transaction. Returns the cursor position to show and the end of
     * the range to select (or null).
     */
    public TextPosition[] undo() {
        closeTransaction2();
        if (transactionIdx == 0) {
            return new TextPosition[] {null, null};
        }
        final Transaction transaction = transactions.get(--transactionIdx);
        for (int i = transaction.updates.size() - 1; i >= 0; i--) {
            transaction.updates.get(i).undo();
        }
        changed();
        return new TextPosition[] {transaction.startPosition, transaction.endPosition};
    }

    /** Applies the next undone transaction again. Returns the cursor position after it. */
    public TextPosition redo() {
        if (!canRedo()) {
            return null;
        }
        final Transaction transaction = transactions.get(transactionIdx++);
        for (final MVBaseEditor$ContentUpdate update : transaction.updates) {
            update.redo();
        }
        changed();
        return transaction.afterPosition;
    }

    /**
     * Takes the transactions read back from an autosave file, none of them applied yet: at most
     * maxTransactionIndex of them are kept, and they are replayed up to transactionIndex (all of
     * them when it is negative).
     */
    public final void restoreTransactions(final List<Transaction> restored, final int transactionIndex, final int maxTransactionIndex) {
        final int end = Math.min(restored.size(), Math.max(0, maxTransactionIndex));
        initTransactions(restored.subList(0, end), end, transactionIndex < 0 ? end : Math.min(transactionIndex, end));
    }

    /** Sets the first endPos transactions as the history, none applied. */
    public void initTransactions(final List<Transaction> restored, final int endPos, final int redoPos) {
        transactions = new ArrayList<Transaction>(restored.subList(0, Math.min(endPos, restored.size())));
        transactionIdx = 0;
        open = null;
    }
}

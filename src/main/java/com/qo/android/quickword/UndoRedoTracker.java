/*
 * Mirrors the undo history into Quickword's auto-restore file when one exists. Each closed
 * transaction is appended to asrFile, and removing transactions rewinds and truncates the file.
 * Closing, undo, redo and removal each rewrite the stored state with an unsaved flag, the
 * transaction index and a text position. After loading, initTransactions steps to the stored redo
 * position.
 */
package com.qo.android.quickword;

import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.quickword.editors.MVUndoRedoManager;
import com.qo.android.quickword.editors.QWState;

import java.io.IOException;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class UndoRedoTracker extends MVUndoRedoManager {

    private Quickword quickword;

    UndoRedoTracker(Quickword quickword) {
        this.quickword = quickword;
    }

    @Override
    public final void initTransactions(List<MVUndoRedoManager.Transaction> transactions, int endPos, int redoPos) {
        super.initTransactions(transactions, endPos, redoPos);
        // Steps one transaction at a time until the index equals redoPos or no redo or undo is
        // left; super is called so no state is written per step.
        if (redoPos > getTransactionIdx()) {
            while (canRedo() && redoPos > getTransactionIdx()) {
                super.redo();
            }
        } else if (redoPos < getTransactionIdx()) {
            while (canUndo() && redoPos < getTransactionIdx()) {
                super.undo();
            }
        }
    }

    @Override
    protected final MVUndoRedoManager.Transaction closeTransaction2() {
        MVUndoRedoManager.Transaction transaction = super.closeTransaction2();
        if (transaction != null && this.quickword.asrFile != null) {
            try {
                this.quickword.asrFile.writeObject(transaction);

                QWState state = (QWState) AutoRestoreManager.readState(this.quickword.asrFile.getPath());
                // A null state starts fresh with a temp dir, which saveAsrState does not create.
                if (state == null) {
                    state = new QWState();
                    state.createTmpDir();
                }
                state.setSaved(false);
                PageControl pageControl = this.quickword.pageControl;
                state.setTextPosition(pageControl.getTextEditor().getCursorPosition());
                state.setRedoPosition(getTransactionIdx());
                AutoRestoreManager.writeState(state, this.quickword.asrFile.getPath());

            } catch (IOException ex) {
                Quickword.log.error("closeTransaction() " + ex.toString());
            }
        }
        return transaction;
    }

    @Override
    protected final void removeTransactionsFrom(int startIndex) {
        super.removeTransactionsFrom(startIndex);
        if (this.quickword.asrFile != null) {
            try {
                for (int i = 0; i < startIndex; i++) {
                    this.quickword.asrFile.moveBack();
                }
                this.quickword.asrFile.truncate();
                PageControl pageControl = this.quickword.pageControl;
                saveAsrState(pageControl.getTextEditor().getCursorPosition());
            } catch (Exception io) {
                Quickword.log.error("cutLastTransactions() " + io.toString());
                this.quickword.setPendingDialog(null);
                throw new RuntimeException("BlockFile processing error", io);
            }
        }
    }

    @Override
    public final TextPosition[] undo() {
        TextPosition[] transactionBounds = super.undo();
        // The stored position is the first bound of the undone transaction.
        saveAsrState(transactionBounds[0]);
        return transactionBounds;
    }

    @Override
    public final TextPosition redo() {
        final TextPosition redo = super.redo();
        saveAsrState(redo);
        return redo;
    }

    /**
     * Reads the state, marks it unsaved, stores the transaction index and the given position, and
     * writes it back; a null state starts fresh and IO errors are only logged.
     */
    private void saveAsrState(TextPosition textPosition) {
        if (this.quickword.asrFile == null) {
            return;
        }
        try {
            QWState state = (QWState) AutoRestoreManager.readState(this.quickword.asrFile.getPath());
            if (state == null) {
                state = new QWState();
            }
            state.setSaved(false);
            state.setRedoPosition(getTransactionIdx());
            state.setTextPosition(textPosition);
            AutoRestoreManager.writeState(state, this.quickword.asrFile.getPath());
        } catch (IOException ex) {
            Quickword.log.logThrowable("Cannot process ASR state file", ex);
        }
    }
}

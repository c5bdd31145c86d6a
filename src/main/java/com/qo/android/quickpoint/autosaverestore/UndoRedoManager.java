/*
 * Keeps the undo and redo history as two deques whose head is the newest entry. It also keeps a
 * synchronized list of applied actions, which is what autosave writes out and later replays.
 * addAction runs an edit, pushes it for undo and empties the redo stack; undo and redo move
 * entries between the stacks and send started and finished events to every listener. An
 * AbstractAction finishes later during redo: the manager registers itself as its listener and only
 * pushes it back for undo, clearing busy, in onActionFinished. Dirty state compares the undo head
 * with the head remembered by markSaved.
 */
package com.qo.android.quickpoint.autosaverestore;

import com.qo.android.quickcommon.autosaverestore.ActionSnapshot;
import com.qo.android.quickcommon.autosaverestore.impl.AutoRestoreManager;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent.Event;
import com.qo.android.quickcommon.undoredo.UndoRedoHandler;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.quickcommon.undoredo.actions.RedoAction;
import com.qo.android.quickcommon.undoredo.actions.UndoAction;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction.OnActionFinishedListener;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractImageAction;
import com.qo.android.quickpoint.autosaverestore.actions.CenterSlideAction;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;
import com.qo.android.quickpoint.autosaverestore.actions.NotesEditAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideDuplicateAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideRemoveAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideReorderAction;
import com.qo.android.quickpoint.autosaverestore.actions.ZoomAction;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class UndoRedoManager implements UndoRedoHandler, OnActionFinishedListener {

    public final void undo() {
        undoAction();
    }

    public final void redo() {
        redoAction();
    }

    /**
     * Returns null and changes nothing when the undo stack is empty. Otherwise busy stays true
     * while the action is undone, removed from the applied list and moved to the head of the redo
     * stack.
     */
    private synchronized Undoable undoAction() {
        if (!undoStack.isEmpty()) {
            busy = true;
            Undoable undoable = (Undoable) undoStack.removeFirst();
            notifyListeners(new UndoRedoEvent(Event.UNDO_STARTED, undoable));
            appliedActions.remove(undoable);
            undoable.undo();
            // After a slide insert or duplicate is undone, every image action waiting in the redo
            // stack gets onExecuted before the undone action joins that stack.
            if ((undoable instanceof SlideInsertAction) || (undoable instanceof SlideDuplicateAction))
                for (Iterator iterator = redoStack.iterator(); iterator.hasNext();) {
                    Undoable undoable1 = (Undoable) iterator.next();
                    if (undoable1 instanceof AbstractImageAction) {
                        ((AbstractImageAction) undoable1).onExecuted();
                    }
                }

            pushRedo(undoable);
            notifyListeners(new UndoRedoEvent(Event.UNDO_FINISHED, undoable));
            busy = false;
            return undoable;
        } else {
            return null;
        }
    }

    /**
     * Returns null on an empty redo stack. Busy is not cleared here: pushUndo clears it, either at
     * once or, for an AbstractAction, only when its finish callback arrives.
     */
    private synchronized Undoable redoAction() {
        if (!redoStack.isEmpty()) {
            busy = true;
            Undoable undoable = (Undoable) redoStack.removeFirst();
            notifyListeners(new UndoRedoEvent(Event.REDO_STARTED, undoable));
            appliedActions.add(undoable);
            // The listener must be set before execute so the finish callback reaches
            // onActionFinished; until then the action is on neither stack and isReady stays false.
            if (undoable instanceof AbstractAction) {
                ((AbstractAction) undoable).setListener(this);
                undoable.execute();
            } else {
                undoable.execute();
                pushUndo(undoable);
            }
            return undoable;
        } else {
            return null;
        }
    }

    @Override
    public final void onActionFinished(Undoable undoable) {
        pushUndo(undoable);
    }

    private void pushRedo(Undoable undoable) {
        redoStack.addFirst(undoable);
    }

    /**
     * Used only to complete a redo, which is why it fires REDO_FINISHED and clears busy.
     */
    private void pushUndo(Undoable undoable) {
        undoStack.addFirst(undoable);
        notifyListeners(new UndoRedoEvent(Event.REDO_FINISHED, undoable));
        busy = false;
    }

    /**
     * A new edit ends the redo branch. With undo [B, A] and redo [C], addAction(D) leaves undo [D,
     * B, A] and redo [], so C can no longer be redone.
     */
    public final void addAction(Undoable undoable) {
        if (undoable != null) {
            undoable.execute();
            trackAppliedAction(undoable);
            undoStack.addFirst(undoable);
            if (!redoStack.isEmpty()) {
                redoStack.clear();
            }
            notifyListeners(new UndoRedoEvent(Event.ACTION_ADDED, undoable));
        }
    }

    /**
     * Runs the action and then drops both stacks. Setting modified keeps isDirty and
     * hasUndoableChanges true even though the undo stack is now empty.
     */
    public final void resetHistory(Undoable undoable) {
        if (undoable != null) {
            undoable.execute();
            trackAppliedAction(undoable);
            undoStack.clear();
            redoStack.clear();
            modified = true;
            notifyListeners(new UndoRedoEvent(Event.STACK_CLEARED, null));
            notifyListeners(new UndoRedoEvent(Event.ACTION_ADDED, null));
        }
    }

    /**
     * Runs the action and keeps it for autosave but never puts it on the undo stack, so it cannot
     * be undone. Only notes edits set modified, since they leave the undo head unchanged.
     */
    public final void recordAction(Undoable undoable) {
        if (undoable != null) {
            undoable.execute();
            trackAppliedAction(undoable);
            notifyListeners(new UndoRedoEvent(Event.ACTION_ADDED, null));
            if (undoable instanceof NotesEditAction) {
                modified = true;
            }
        }
    }

    /**
     * Only the newest zoom and the newest centred-slide action are kept; other classes accumulate.
     * Applied [Z1, E] plus Z2 gives [E, Z2].
     */
    private void trackAppliedAction(Undoable undoable) {
        if (undoable != null) {
            List list = appliedActions;
            removeRepeatedActions(list, undoable.getClass());
            list.add(undoable);
        }
    }

    /**
     * Navigation (the centred slide) is performed and kept for autosave like recordAction; it is
     * not undoable.
     */
    public final void recordNavigation(Undoable undoable) {
        recordAction(undoable);
    }

    public final void clear() {
        undoStack.clear();
        redoStack.clear();
        appliedActions.clear();
        modified = false;
        // With savedHead null, an empty undo stack reads as clean.
        savedHead = null;
    }

    /**
     * The document was saved: it is dirty again once the undo head moves away from here.
     */
    public final void markSaved() {
        // peekFirst gives null on an empty stack. Example: undo [B, A], markSaved stores B; undo
        // leaves head A, so the state is dirty; redo brings B back to the head, so it is clean
        // again unless modified was set.
        savedHead = undoStack.peekFirst();
        modified = false;
    }

    /** Unsaved changes: the undo head differs from the saved one, or a notes edit or reset came after. */
    public final boolean isDirty() {
        // Reference comparison against the remembered head object.
        return modified || undoStack.peekFirst() != savedHead;
    }

    /** Drops the applied actions and deletes the autosave file made of them. */
    public final void deleteRestoreFile() {
        clearAppliedActions();
        AutoRestoreManager.getInstance().clearState();
    }

    public final void clearAppliedActions() {
        appliedActions.clear();
    }

    public final boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public final boolean canRedo() {
        return !redoStack.isEmpty();
    }

    @Override
    public final void addListener(UndoRedoListener undoredolistener) {
        listeners.add(undoredolistener);
    }

    public final boolean isBusy() {
        return busy;
    }

    /** Undo and redo can run: there is something to undo or redo and nothing is running. */
    public final boolean isReady() {
        // isEnabled also counts a set modified flag as something to undo.
        return isEnabled() && !busy;
    }

    @Override
    public final void setAutoSaveState(ActionSnapshot actionsnapshot) {
        // Expected layout, as getAutoSaveState writes it: an UndoAction marker at index 0, the
        // applied actions, then optionally a RedoAction marker followed by the redo entries. The
        // list is edited in place.
        List actions = actionsnapshot.getActions();
        List list = new ArrayList();
        Undoable undoable = null;
        Iterator iterator1;
        // Remember the last zoom action; all zoom actions are taken out of the list
        for (Iterator iterator = actions.iterator(); iterator.hasNext(); ) {
            Undoable undoable2 = (Undoable) iterator.next();
            // Exact class match, so subclasses of ZoomAction stay in the list. The else branch
            // carries the previous value forward, so [U, Z1, E, Z2] leaves undoable = Z2.
            if (undoable2.getClass().equals(ZoomAction.class)) {
                list.add(undoable2);
            } else {
                undoable2 = undoable;
            }
            undoable = undoable2;
        }

        for (iterator1 = list.iterator(); iterator1.hasNext(); ) {
            Undoable undoable1 = (Undoable) iterator1.next();
            actions.remove(undoable1);
        }


        // Every centred-slide action is removed from the list, but one is kept only if it was the
        // list's final element.
        Undoable centerslideaction = extractCenterSlideAction(actions);
        // i1 is where the replayed part ends: the redo marker's index, or the list size when there
        // is no redo part.
        int i = findRedoIndex(actions);
        int i1;
        if (i != -1) {
            i1 = i;
        } else {
            i1 = actions.size();
        }
        int slideInsertDeleteFlag = 0;
        Undoable action = null;

         // Stays disabled during replay and is switched on again before the last action runs and
         // after the loop, even if actions threw.
         UndoActionFactory.getInstance().setEnabled(false);
        // Index 0 holds the UndoAction marker
        for (int j = 1; j < i1; j++)
            try {

                Undoable undoable3 = (Undoable) actions.get(j);
                if (undoable3 instanceof SlideInsertAction || undoable3 instanceof SlideDuplicateAction || undoable3 instanceof SlideRemoveAction || undoable3 instanceof SlideReorderAction) {
                    slideInsertDeleteFlag = 1;
                }

                // The last replayed action gets the ImportFinishListener so the zoom and centred
                // slide are applied after it finishes. Slides are refreshed first if any insert,
                // duplicate, remove or reorder was replayed.
                if (j == i1 - 1) {

                    action = undoable3;

                    if (undoable3 instanceof AbstractAction) {
                        ((AbstractAction) undoable3).setListener(new ImportFinishListener(this, undoable, centerslideaction));
                    }

                    UndoActionFactory.getInstance().setEnabled(true);

                    if (slideInsertDeleteFlag == 1) {
                        UndoActionFactory.getInstance().getQuickpoint().refreshSlides();
                    }


                }

                // A slide removal resets the history, so edits replayed before it cannot be
                // undone. addAction clears the redo stack, which is why saved redo entries are
                // pushed only after this loop.
                if (undoable3 instanceof SlideRemoveAction) {
                    resetHistory(undoable3);
                } else if (undoable3 instanceof NotesEditAction) {
                    recordAction(undoable3);
                } else {
                    addAction(undoable3);
                }
            } catch (Exception exception) {
                Logger2.error("Import action data error", exception);
            }

        // Also taken when nothing was replayed (action is null). In that case the zoom and centred
        // slide are recorded here, in the same order the listener would use.
        if (!(action instanceof AbstractAction)) {
            if (undoable != null) {
                recordAction(undoable);
            }
            if (centerslideaction != null) {
                recordAction(centerslideaction);
            }
        }
        if (i != -1) {
            // Walks from the end back to just after the marker, so addFirst rebuilds the saved
            // order. With marker at 5 and then X, Y: Y is pushed, then X, giving redo [X, Y].
            for (int k = actions.size() - 1; k > i; k--) {
                pushRedo((Undoable) actions.get(k));
            }

        }
        UndoActionFactory.getInstance().setEnabled(true);
    }

    /**
     * Expects a non-empty list. [U, C1, E, C2] returns C2 and leaves [U, E]; [U, C1, E] returns
     * null and also leaves [U, E].
     */
    private static Undoable extractCenterSlideAction(List list) {
        ArrayList arraylist = new ArrayList();
        CenterSlideAction centerslideaction = null;
        CenterSlideAction centerslideaction1 = null;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Undoable undoable = (Undoable) iterator.next();
            if (undoable instanceof CenterSlideAction) {
                centerslideaction1 = (CenterSlideAction) undoable;
                arraylist.add((CenterSlideAction) undoable);
            }
        }
        if (list.get(list.size() - 1) instanceof CenterSlideAction) {
            centerslideaction = centerslideaction1;
        }
        for (Iterator iterator1 = arraylist.iterator(); iterator1.hasNext(); ) {
            list.remove(iterator1.next());
        }

        return centerslideaction;
    }

    private static void removeRepeatedActions(List list, Class class1) {
        if (class1 == ZoomAction.class || class1 == CenterSlideAction.class) {
            // A synchronizedList must be locked by hand while iterating, or concurrent adds can
            // break the iterator.
            synchronized (list) {
                for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                    Undoable undoable = (Undoable) iterator.next();
                    if (undoable.getClass() == class1) {
                        iterator.remove();
                    }
                }

            }
        }
    }

    /**
     * Index of the first RedoAction marker, or -1 if there is none.
     */
    private static int findRedoIndex(List list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof RedoAction) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public final ActionSnapshot getAutoSaveState() {
        ArrayList arraylist = new ArrayList();
        if (!appliedActions.isEmpty()) {
            arraylist.add(new UndoAction());
            synchronized (appliedActions) {
                for (Iterator iterator = appliedActions.iterator(); iterator.hasNext();) {
                    Undoable undoable = (Undoable) iterator.next();
                    arraylist.add(undoable);
                }
            }


        }
        if (!redoStack.isEmpty()) {
            arraylist.add(new RedoAction());
            for (Iterator iterator1 = redoStack.iterator(); iterator1.hasNext();) {
                Undoable undoable1 = (Undoable) iterator1.next();
                arraylist.add(undoable1);
            }

        }
        return new ActionSnapshot(arraylist);

    }

    @Override
    public final boolean isEnabled() {
        return hasUndoableChanges() || !redoStack.isEmpty();
    }

    public final boolean hasUndoableChanges() {
        return !undoStack.isEmpty() || modified;
    }

    public final void notifyEvent(UndoRedoEvent undoredoevent) {
        notifyListeners(undoredoevent);
    }

    public final void notifyListeners(UndoRedoEvent undoredoevent) {
        UndoRedoListener undoredolistener;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); undoredolistener.onUndoRedoEvent(undoredoevent)) {
            undoredolistener = (UndoRedoListener) iterator.next();
        }

    }

    /**
     * True only when the newest undo entry is an EditTextAction for previous-paragraph index i,
     * shape j and slide k that is not yet executed and is under 15 s old. With timestamp 100000, a
     * call at 114000 gives 99000 < 100000, so true; a call at 115000 gives false.
     */
    public final boolean canMergeTextEdit(int i, int j, int k) {
        if (!undoStack.isEmpty()) {
            Undoable undoable = (Undoable) undoStack.getFirst();
            if (undoable instanceof EditTextAction) {
                EditTextAction edittextaction = (EditTextAction) undoable;
                if (edittextaction.getPrevParagraphIndex() == i && edittextaction.getShapeId() == j && edittextaction.getSlideIndex() == k && !edittextaction.isExecuted() && System.currentTimeMillis() - 15000L < edittextaction.getTimestamp()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final Undoable getPendingTextAction() {
        if (!undoStack.isEmpty() && (undoStack.getFirst() instanceof EditTextAction)) {
            return (Undoable) undoStack.getFirst();
        } else {
            return null;
        }
    }
    private static UndoRedoManager instance;
    /**
     * Head is the newest edit, taken first by undo.
     */
    private final LinkedList undoStack = new LinkedList();
    /**
     * Head is the next action to redo.
     */
    private final LinkedList redoStack = new LinkedList();
    private final List appliedActions;
    /**
     * A HashSet, so adding a listener twice has no effect and the order of notification is
     * unspecified.
     */
    private final Set listeners;
    private boolean modified;
    /** Head of the undo stack at the last save. */
    private Object savedHead;
    /**
     * Volatile so isBusy sees changes made inside the synchronized undo and redo methods and in
     * finish callbacks.
     */
    private volatile boolean busy;

    public static synchronized UndoRedoManager getInstance() {
        if (instance == null) {
            instance = new UndoRedoManager();
        }
        return instance;
    }

    /**
     * Replaces the shared instance; after setting null, the next getInstance builds a fresh
     * manager.
     */
    public static synchronized void setInstance(UndoRedoManager undoredomanager) {
        instance = undoredomanager;
    }

    private UndoRedoManager() {
        appliedActions = Collections.synchronizedList(new ArrayList());
        listeners = new HashSet();
        modified = false;
        busy = false;
    }

}

package com.qo.android.quicksheet;

import com.qo.android.quickcommon.autosaverestore.ActionSnapshot;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent.Event;
import com.qo.android.quickcommon.undoredo.UndoRedoHandler;
import com.qo.android.quickcommon.undoredo.UndoRedoListener;
import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickcommon.undoredo.actions.RedoAction;
import com.qo.android.quickcommon.undoredo.actions.UndoAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Undo and redo history of the spreadsheet editor, shared by the activity and the actions. An
 * action runs forward through execute and back through undo. The applied actions are
 * what the autosave snapshot is built from; the newest entry is at the head of each stack.
 */
public class UndoRedoContainer implements UndoRedoHandler, RowColumnActionsListener {

    /** How post runs a task: on the container's worker thread or at once on the caller's. */
    public enum Mode {
        ASYNC, SYNC
    }

    /** Told when undo or redo may have become available or unavailable. */
    public interface StateListener {
        void onStateChanged(UndoRedoContainer container);
    }

    private static UndoRedoContainer instance;

    private final LinkedList<Undoable> undoStack = new LinkedList<Undoable>();
    private final LinkedList<Undoable> redoStack = new LinkedList<Undoable>();
    private final List<Undoable> appliedActions = Collections.synchronizedList(new ArrayList<Undoable>());
    private final Set<UndoRedoListener> listeners = new LinkedHashSet<UndoRedoListener>();
    private final List<StateListener> stateListeners = new ArrayList<StateListener>();
    private Mode mode = Mode.SYNC;
    private ExecutorService worker;
    private boolean recording = true;
    private boolean modified;
    private volatile boolean inProgress;

    public static synchronized UndoRedoContainer getInstance() {
        if (instance == null) {
            instance = new UndoRedoContainer();
        }
        return instance;
    }

    /** After setInstance(null) the next getInstance makes a fresh container. */
    public static synchronized void setInstance(UndoRedoContainer container) {
        instance = container;
    }

    public static void updateUndoState() {
        getInstance().refresh();
    }

    public static void updateRedoState() {
        getInstance().refresh();
    }

    /** Runs the task as the mode says. */
    public final void post(Runnable task) {
        switch (UndoRedoModeSwitchMap.$SwitchMap$com$qo$android$quicksheet$UndoRedoContainer$Mode[mode.ordinal()]) {
            case 1:
                synchronized (this) {
                    if (worker == null) {
                        worker = Executors.newSingleThreadExecutor();
                    }
                }
                worker.execute(task);
                break;
            default:
                task.run();
                break;
        }
    }

    public final void undo() {
        Undoable action;
        synchronized (this) {
            if (undoStack.isEmpty()) {
                return;
            }
            action = undoStack.removeFirst();
            appliedActions.remove(action);
        }
        inProgress = true;
        notifyListeners(new UndoRedoEvent(Event.UNDO_STARTED, action));
        post(new UndoCommandRunnable(this, action));
    }

    public final void redo() {
        Undoable action;
        synchronized (this) {
            if (redoStack.isEmpty()) {
                return;
            }
            action = redoStack.removeFirst();
        }
        inProgress = true;
        notifyListeners(new UndoRedoEvent(Event.REDO_STARTED, action));
        post(new ExecuteCommandRunnable(this, action));
    }

    final void afterUndo(Undoable action) {
        synchronized (this) {
            redoStack.addFirst(action);
            modified = true;
        }
        inProgress = false;
        notifyListeners(new UndoRedoEvent(Event.UNDO_FINISHED, action));
        refresh();
    }

    final void afterExecute(Undoable action) {
        synchronized (this) {
            undoStack.addFirst(action);
            appliedActions.add(action);
            modified = true;
        }
        inProgress = false;
        notifyListeners(new UndoRedoEvent(Event.REDO_FINISHED, action));
        refresh();
    }

    /** A replayed or newly run action: recorded like a new one. */
    final void afterCommit(Undoable action) {
        addAction(action);
    }

    /** Records an action that is about to run or has run; a new action drops the redo history. */
    public final void push(Undoable action) {
        addAction(action);
    }

    public final void add(Undoable action) {
        addAction(action);
    }

    public final void addAction(Undoable action) {
        if (action == null) {
            return;
        }
        if (recording) {
            synchronized (this) {
                undoStack.addFirst(action);
                appliedActions.add(action);
                redoStack.clear();
                modified = true;
            }
        }
        notifyListeners(new UndoRedoEvent(Event.ACTION_ADDED, action));
        refresh();
    }

    public final synchronized void clearRedo() {
        redoStack.clear();
    }

    public final void clear() {
        synchronized (this) {
            undoStack.clear();
            redoStack.clear();
            appliedActions.clear();
            modified = false;
        }
        notifyListeners(new UndoRedoEvent(Event.STACK_CLEARED, null));
        refresh();
    }

    public final synchronized boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public final synchronized boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /** True after any recorded, undone or redone action or markChanged, until clear. */
    public final synchronized boolean isModified() {
        return modified;
    }

    public final synchronized void markChanged() {
        modified = true;
    }

    /** While false, actions still run but are kept out of the history. */
    public final void setRecording(boolean recording) {
        this.recording = recording;
    }

    public final void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public final boolean isInProgress() {
        return inProgress;
    }

    /** The toolbox follows undo and redo to show the formats of the selection again. */
    public final void setToolbox(UndoRedoListener toolbox) {
        addListener(toolbox);
    }

    public final void addStateListener(StateListener listener) {
        synchronized (stateListeners) {
            stateListeners.add(listener);
        }
    }

    /** Tells the state listeners to show whether undo and redo are available. */
    public final void refresh() {
        List<StateListener> copy;
        synchronized (stateListeners) {
            copy = new ArrayList<StateListener>(stateListeners);
        }
        for (StateListener listener : copy) {
            listener.onStateChanged(this);
        }
    }

    @Override
    public final void addListener(UndoRedoListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    private void notifyListeners(UndoRedoEvent event) {
        List<UndoRedoListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<UndoRedoListener>(listeners);
        }
        for (UndoRedoListener listener : copy) {
            listener.onUndoRedoEvent(event);
        }
    }

    /** [UndoAction, applied..., RedoAction, redo head ... redo tail]; empty parts are left out. */
    @Override
    public final ActionSnapshot getAutoSaveState() {
        List<Undoable> list = new ArrayList<Undoable>();
        synchronized (appliedActions) {
            if (!appliedActions.isEmpty()) {
                list.add(new UndoAction());
                list.addAll(appliedActions);
            }
        }
        synchronized (this) {
            if (!redoStack.isEmpty()) {
                list.add(new RedoAction());
                list.addAll(redoStack);
            }
        }
        return new ActionSnapshot(list);
    }

    /** Runs the applied actions of the snapshot again and puts its redo part back. */
    @Override
    public final void setAutoSaveState(ActionSnapshot snapshot) {
        List<Undoable> actions = snapshot.getActions();
        int redoIndex = actions.size();
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i) instanceof RedoAction) {
                redoIndex = i;
                break;
            }
        }
        for (int i = 0; i < redoIndex; i++) {
            Undoable action = actions.get(i);
            if (!(action instanceof UndoAction)) {
                new CommitCommandRunnable(this, action).run();
            }
        }
        synchronized (this) {
            for (int i = redoIndex + 1; i < actions.size(); i++) {
                redoStack.addLast(actions.get(i));
            }
        }
        refresh();
    }

    @Override
    public final boolean isEnabled() {
        return isModified() || canRedo();
    }
}

package com.qo.android.quickcommon.undoredo;

/**
 * What happened in an undo/redo module, and the action it happened to (null for events about the
 * whole stack).
 */
public final class UndoRedoEvent {

    public enum Event {
        UNDO_STARTED, UNDO_FINISHED, REDO_STARTED, REDO_FINISHED, ACTION_ADDED, STACK_CLEARED
    }

    private final Event event;
    private final Undoable data;

    public UndoRedoEvent(Event event, Undoable data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** The event (getEvent). */
    public Event getType() {
        return event;
    }

    public Undoable getData() {
        return data;
    }
}

package com.lormelio.mx.engine;

import android.os.ConditionVariable;

/**
 * The Class RecoverableError provides support to ask the user how to behave when an non
 * unrecoverable error occurred while copying file(s).
 * 
 */
public final class RecoverableError {
    /**
     * Opened after the choice is recorded, so a thread blocked on it reads the chosen action once
     * it wakes.
     */
    private final ConditionVariable condition;
    /**
     * Guards action, which is written by the choosing thread and read by the waiting thread.
     */
    private final Object lock = new Object();
    private final Exception error;
    private Action action;

    /**
     * Instantiates a new recoverable error.
     * 
     * @param condition
     *            the condition opened once the user has chosen an action.
     * @param error
     *            the error that occurred.
     */
    public RecoverableError(ConditionVariable condition, Exception error) {
        this.condition = condition;
        this.error = error;
        // CANCEL is the default, so getAction returns it until a choice is made.
        this.action = Action.CANCEL;
    }

    /**
     * Returns the error that is causing this problem.
     * 
     * @return the error that is causing this problem.
     */
    public Exception getError() {
        return this.error;
    }

    /**
     * Specifies that the user would like to overwrite this file.
     */
    public void overwrite() {
        // The action is set before the condition opens; in the reverse order the waiting thread
        // could read the previous value.
        setAction(Action.OVERWRITE);
        this.condition.open();
    }

    /**
     * Specifies that the user would like to skip this file.
     */
    public void skip() {
        setAction(Action.SKIP);
        this.condition.open();
    }

    /**
     * Specifies that the operation should be retried.
     */
    public void retry() {
        setAction(Action.RETRY);
        this.condition.open();
    }

    /**
     * Specifies that the user wants to cancel the operation.
     */
    public void cancel() {
        setAction(Action.CANCEL);
        this.condition.open();
    }

    /**
     * Returns the chosen action.
     * @return the action
     */
    public Action getAction() {
        synchronized (this.lock) {
            return this.action;
        }
    }

    /**
     * Sets the chosen action.
     * @param action
     *            the action to set
     */
    private void setAction(Action action) {
        synchronized (this.lock) {
            this.action = action;
        }
    }

    /**
     * What to do about the error: overwrite the existing file, skip this file, try again, or stop.
     */
    public enum Action {
        OVERWRITE, SKIP, RETRY, CANCEL
    }
}

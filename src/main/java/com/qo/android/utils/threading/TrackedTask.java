package com.qo.android.utils.threading;

/**
 * Abstract class for a task that is run off the UI thread by {@link ThreadManager}.
 */
public abstract class TrackedTask {

    /**
     * Set only by submit(), on the submitting thread, before the task is handed to the executor.
     */
    private StackTraceElement[] stackTrace;
    private final String name;

    /**
     * Constructs a new TrackedTask with the current computation description.
     * 
     * @param name
     *            the name of the computation to track for debugging
     */
    public TrackedTask(String name) {
        this.name = name;
    }

    /**
     * Returns the name of computation to track for debugging.
     */
    public String getName() {
        return name;
    }

    /**
     * Executes the actual unit of work in this task.
     */
    public abstract void execute();

    /**
     * Generates a string of the stack trace captured when the task was submitted.
     */
    public final String getStackTraceText() {
        // Call only after submit(); stackTrace is null until then.
        String traceText = "";
        for (int i = 0; i < stackTrace.length; i++) {
            String previous = String.valueOf(traceText);
            String text = String.valueOf(String.valueOf(stackTrace[i]));
            // Each frame becomes "    at <frame>\n". The capacity adds 8 for the 7-character
            // prefix plus the newline.
            traceText = new StringBuilder(previous.length() + 8 + text.length()).append(previous).append("    at ").append(text).append("\n")
                    .toString();
        }

        return traceText;
    }

    /**
     * Takes a stack trace snapshot and submits the task to the thread manager. This stack trace will be made available later, if the task throws an exception during execution.
     * The task will be executed by the thread manager at a later time.
     */
    public final void submit() {
        // Gets a snapshot of the currently running stack trace.
        stackTrace = Thread.currentThread().getStackTrace();
        ThreadManager.getInstance().submit(this);
    }
}

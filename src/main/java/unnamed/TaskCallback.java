package unnamed;

/** Receives the outcome of a file browser task, on the main thread: its result or its error. */
public interface TaskCallback<T> {

    void onResult(Object result);

    void onError(Exception e);
}

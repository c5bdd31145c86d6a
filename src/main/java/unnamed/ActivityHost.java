package unnamed;

/**
 * Marks an activity that hosts an open document (the PDF screen), for the dialogs and fragments
 * that it starts.
 */
public interface ActivityHost {
}

package unnamed;

/** The screen that saves under the name typed in the save-as panel. */
public interface SaveAsHost {
    void onSaveAsRequested(String filename);
}

package unnamed;

/**
 * Told when a file list's files, order or selection change.
 */
public interface FileListChangeListener {
    void onFileListChanged();
}

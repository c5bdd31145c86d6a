package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

/** The screen the browser panes report to: folders and files chosen, lists loaded, storage mounted. */
public interface FileBrowserHost {
    void openDirectory(Uri uri, int pane);

    void openFolderInPane(int pane, Uri folderUri);

    void onFileSelected(MxFile file, int pane);

    void onFileListLoaded(DocumentListFragment fragment);

    boolean canNavigateBack();

    void updateActionModeState();

    void onMediaUnmounted(Uri removed);

    void onMediaMounted();
}

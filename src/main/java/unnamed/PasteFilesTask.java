/*
 * Puts the given files from the source folder on the clipboard as a copy, then starts the paste
 * screen for the destination folder with the restrictions passed in. A subclass can override start
 * to put the files on the clipboard another way before the same paste, as the move does with a
 * cut.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

/** Copies files dropped on a folder: they go on the clipboard and are pasted into the folder. */
public class PasteFilesTask {
    protected final FileActivity activity;
    protected final Clipboard clipboard;
    protected final MxFile[] files;
    protected final Uri source;
    protected final Uri destination;
    protected final String[] restrictions;

    public PasteFilesTask(FileActivity activity, FileBrowserHost host, Clipboard clipboard, MxFile[] files,
            Uri source, Uri destination, String[] restrictions) {
        this.activity = activity;
        this.clipboard = clipboard;
        this.files = files;
        this.source = source;
        this.destination = destination;
        this.restrictions = restrictions;
    }

    public void start(Void... params) {
        // The copy comes first so the clipboard already holds the files when the paste screen
        // opens.
        clipboard.copy(source, files);
        PasteActivity.start(activity, destination, restrictions);
    }
}

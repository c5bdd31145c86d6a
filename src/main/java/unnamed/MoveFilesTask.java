package unnamed;

import android.net.Uri;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;

/** Moves files dropped on a folder: they are cut to the clipboard and pasted into the folder. */
public final class MoveFilesTask extends PasteFilesTask {

    public MoveFilesTask(FileActivity activity, FileBrowserHost host, Clipboard clipboard, MxFile[] files,
            Uri source, Uri destination, String[] restrictions) {
        super(activity, host, clipboard, files, source, destination, restrictions);
    }

    @Override
    public void start(Void... params) {
        clipboard.cut(source, files);
        PasteActivity.start(activity, destination, restrictions);
    }
}

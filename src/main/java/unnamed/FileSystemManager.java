package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.MxApplication2;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystem$Capability;
import com.lormelio.mx.engine.MxFile;

import java.util.EnumSet;

/**
 * The file systems the browser screens show (the mounted storage and the read-only one): which
 * one holds a uri, what it allows there, and folder listings. It also keeps the kind, size and
 * folder of the file that a save or transfer is about to write.
 */
public final class FileSystemManager {
    private final Context context;
    private String destinationMimeType;
    private Long destinationSize;
    private Uri destinationFolder;

    public FileSystemManager(Context context) {
        this.context = context;
    }

    /** The file system that holds uri: of those that know it, the one with the deepest root. */
    public FileSystem getFileSystem(Uri uri) {
        FileSystem found = null;
        if (uri == null) {
            return null;
        }
        for (FileSystem fs : MxApplication2.getInstance3().getFileSystems(context)) {
            if (fs.exists(uri) && (found == null
                    || fs.getRootUri().getPathSegments().size() >= found.getRootUri().getPathSegments().size())) {
                found = fs;
            }
        }
        return found;
    }

    /** The root of the storage that holds uri, or null when no mounted storage holds it. */
    public Uri getMountRoot(Uri uri) {
        FileSystem fs = getFileSystem(uri);
        return fs == null ? null : fs.getRootUri();
    }

    public EnumSet<FileSystem$Capability> getCapabilities(Uri uri) {
        FileSystem fs = getFileSystem(uri);
        return fs == null ? EnumSet.noneOf(FileSystem$Capability.class) : fs.getCapabilities(uri);
    }

    /** Whether uri is on a cloud drive rather than on this device. */
    public boolean isRemote(Uri uri) {
        return uri != null && DriveAuthorizer.isDriveUri(uri);
    }

    public void setDestinationInfo(String mimeType, Long size, Uri folder) {
        destinationMimeType = mimeType;
        destinationSize = size;
        destinationFolder = folder;
    }

    public void prepareTransfer(String mimeType, long size, Uri folder) {
        setDestinationInfo(mimeType, Long.valueOf(size), folder);
    }

    /** Lists folder in the background; the callback gets the MxFile[] of its entries or the error. */
    public LoadTask listFolder(Uri folder, TaskCallback<MxFile[]> callback) {
        LoadTask task = new LoadTask(getFileSystem(folder), folder, callback);
        task.execute();
        return task;
    }

    /** The file system new documents go to when no folder is chosen: the first mounted storage. */
    public FileSystem getDefaultFileSystem() {
        FileSystem[] all = MxApplication2.getInstance3().getFileSystems(context);
        return all.length > 0 ? all[0] : null;
    }

    /** Forgets the destination of the last save or transfer. */
    public void clearCache() {
        setDestinationInfo(null, null, null);
    }
}

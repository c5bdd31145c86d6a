package unnamed;

import android.content.Context;
import android.net.Uri;

import com.qo.android.filesystem.FileUtils;

import java.io.File;

/**
 * Start-up work of a process of the app, and checks on the documents it is handed.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    /** Reads the names of the storage folders; the temporary storage is set up by AppConfigurator. */
    public static void initialize(Context context) {
        FileUtils.initStorageNames(context);
    }

    /** Whether uri is a local file that no longer exists. */
    public static boolean isDeletedUri(Uri uri) {
        return "file".equals(uri.getScheme()) && uri.getPath() != null && !new File(uri.getPath()).exists();
    }
    /** The uri of a document of the document list, which keeps documents by their path or uri. */
    public static String getDocumentUri(String documentName) {
        return documentName;
    }
}

package unnamed;

import android.net.Uri;

import com.qo.android.filesystem.TempFileStorage;

import java.io.File;

/**
 * A document that an editor holds. Releasing it, once the editor has closed it, deletes the
 * document's copy when it is one in the app's temporary storage (a document opened from another
 * app); other documents are left as they are.
 */
public final class DocumentReference {
    private final Uri uri;

    public DocumentReference(Uri uri) {
        this.uri = uri;
    }

    public void release() {
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return;
        }
        File file = new File(uri.getPath());
        String temp = new File(TempFileStorage.getTempDir()).getAbsolutePath() + File.separator;
        if (file.getAbsolutePath().startsWith(temp)) {
            file.delete();
        }
    }
}

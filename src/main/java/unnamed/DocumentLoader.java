package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.qo.android.am.pdflib.app.RenderScreen;

/**
 * Loads a PDF again from its uri (after a save): builds the view intent for it and hands it to
 * the callback, which opens it in the screen.
 */
public final class DocumentLoader implements Runnable {
    /** Opens the loaded document's intent in the screen. */
    public interface Callback {
        void onLoaded(Intent intent);
    }

    private final RenderScreen screen;
    private final Uri uri;
    private final Callback callback;

    public DocumentLoader(RenderScreen screen, Uri uri, Callback callback) {
        this.screen = screen;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.putExtras(screen.getIntent());
        callback.onLoaded(intent);
    }
}

package unnamed;

import android.net.Uri;

import com.qo.android.am.pdflib.app.RenderScreen;

/** Opens a document again from its uri, posted to the screen's thread. */
public final class UriOpenTask implements Runnable {
    private final RenderScreen screen;
    private final Uri uri;

    public UriOpenTask(RenderScreen screen, Uri uri) {
        this.screen = screen;
        this.uri = uri;
    }

    @Override
    public void run() {
        RenderScreen.startLoadDocument(screen, uri);
    }
}

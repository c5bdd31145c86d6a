package unnamed;

import android.content.Intent;

import com.qo.android.am.pdflib.app.RenderScreen;

/** Opens a document loaded on the screen's own thread, at once. */
public final class SyncLoadCallback implements DocumentLoader.Callback {
    private final RenderScreen screen;

    public SyncLoadCallback(RenderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLoaded(Intent intent) {
        screen.openIntent(intent, true);
    }
}

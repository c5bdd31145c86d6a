package unnamed;

import android.content.Intent;

import com.qo.android.am.pdflib.app.RenderScreen;

/** Opens a document loaded on a worker thread, on the screen's thread. */
public final class ThreadedLoadCallback implements DocumentLoader.Callback {
    private final RenderScreen screen;

    public ThreadedLoadCallback(RenderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onLoaded(final Intent intent) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                screen.openIntent(intent, true);
            }
        });
    }
}

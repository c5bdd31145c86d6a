package unnamed;

import android.content.Intent;

import com.qo.android.am.pdflib.app.RenderScreen;

/** Runs once the current document is closed (saved or not): opens the document of the intent. */
public final class SaveResultListener implements Runnable {
    private final RenderScreen screen;
    private final Intent intent;

    public SaveResultListener(RenderScreen screen, Intent intent) {
        this.screen = screen;
        this.intent = intent;
    }

    @Override
    public void run() {
        screen.openIntent(intent, true);
    }
}

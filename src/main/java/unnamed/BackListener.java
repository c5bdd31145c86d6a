package unnamed;

import com.qo.android.am.pdflib.app.RenderScreen;

/** Runs once the document is closed after the back key: the screen ends. */
public final class BackListener implements Runnable {
    private final RenderScreen screen;

    public BackListener(RenderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.finish();
    }
}

package unnamed;

import com.qo.android.am.pdflib.app.RenderScreen;

/** Runs once the document is closed after the close command: the screen ends. */
public final class CloseListener implements Runnable {
    private final RenderScreen screen;

    public CloseListener(RenderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.finish();
    }
}

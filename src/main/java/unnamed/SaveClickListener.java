package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderScreen;

/** "Save" in the question asked before sending a changed document: saves it. */
public final class SaveClickListener implements DialogInterface.OnClickListener {
    private final RenderScreen screen;

    public SaveClickListener(RenderScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RenderScreen.getRenderView(screen).save();
    }
}

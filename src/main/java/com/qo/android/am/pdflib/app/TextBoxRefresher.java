/*
 * Posted after a rotation during editing: hides the text box editor's soft keyboard and, in
 * landscape, calls ensureVisible(false) on the editor.
 */
package com.qo.android.am.pdflib.app;

import android.content.res.Configuration;

final class TextBoxRefresher implements Runnable {
    private TextBoxTool owner;
    
    TextBoxRefresher(TextBoxTool owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.textEditor.hideIme();
        if (owner.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            owner.textEditor.ensureVisible(false);
        }
    }
}

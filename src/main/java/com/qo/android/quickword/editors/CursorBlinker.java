/*
 * Blinks the text cursor by flipping the editor's cursorShown flag and invalidating the page every
 * 500 ms, until stop is called.
 */
package com.qo.android.quickword.editors;

import android.os.Handler;

final class CursorBlinker extends Handler implements Runnable {
    private EditorCursor editor;
    private boolean stopped;

    CursorBlinker(EditorCursor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        if (!stopped) {
            // Removing any queued copy first keeps at most one pending blink, even if run is
            // called directly.
            removeCallbacks(this);
            editor.cursorShown = !editor.cursorShown;
            editor.pageControl.postInvalidate();
            postDelayed(this, 500);
        }
    }

    final void stop() {
        if (!stopped) {
            removeCallbacks(this);
            stopped = true;
        }
    }

    /**
     * Only clears the flag; blinking resumes the next time run is called or posted.
     */
    final void start() {
        stopped = false;
    }
}

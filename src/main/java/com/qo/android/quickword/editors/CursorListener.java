package com.qo.android.quickword.editors;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Notified when the editor cursor moves or is reset.
 */
public interface CursorListener {
    /** The cursor is reset. */
    public void onCursorReset();

    /**
     * The cursor has moved.
     * 
     * @param pos the cursor position
     */
    public abstract void onCursorMoved(TextPosition pos);
}

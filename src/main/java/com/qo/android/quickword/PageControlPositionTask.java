package com.qo.android.quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

/** Moves the cursor to a position and refreshes the page control. */
final class PageControlPositionTask implements Runnable {

    /** The page control. */
    private PageControl pageControl;
    /** The position. */
    private TextPosition position;

    /**
     * Instantiates a new page control position runnable.
     * 
     * @param pageControl the page control
     * @param position the position
     */
    PageControlPositionTask(PageControl pageControl, TextPosition position) {
        this.pageControl = pageControl;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        TextPosition target;
        // A null position keeps the cursor where it is (at the start before any was set).
        if (position != null) {
            target = position;
        } else {
            target = pageControl.textEditor.getCursorPosition();
        }
        // The cursor and selection are updated before the undo manager records the position. The
        // keyboard is shown only for editable documents.
        pageControl.textEditor.setCursorPosition(target);
        Quickword.getUndoRedoManager().recordPosition(target);
        if (pageControl.quickword.document.isWritable()) {
            pageControl.showKeyboard();
        }
        pageControl.showPendingMenu();
        pageControl.refreshPopupState();
        pageControl.refreshPanels();
        pageControl.quickword.updateTitle();
    }
}

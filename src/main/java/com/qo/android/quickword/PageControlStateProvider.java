package com.qo.android.quickword;

import com.qo.android.quickcommon.InputGuard;

/**
 * This implementation of the InputGuard interface is used for query the state of the page
 * control.
 */
final class PageControlStateProvider implements InputGuard {

    /** The page control. */
    private PageControl pageControl;

    /**
     * Instantiates a new page control state provider.
     * 
     * @param pageControl the page control
     */
    PageControlStateProvider(PageControl pageControl) {
        this.pageControl = pageControl;
    }

    @Override
    public boolean canInsertNewline() {
        // True while a selection is being made or text is being composed.
        return pageControl.selectionController.isActive() || pageControl.textEditor.canEdit();
    }

    @Override
    public boolean canDeleteSurrounding() {
        // True while the selection is locked or the editor is read-only.
        return pageControl.selectionController.isDragging() || !TextFormatUtils.isLargeScreen();
    }
}

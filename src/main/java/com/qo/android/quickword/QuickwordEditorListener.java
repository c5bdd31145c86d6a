package com.qo.android.quickword;

import com.qo.android.quickword.editors.RedrawListener;

/**
 * Editor listener that toggles spell checking on reset.
 */
final class QuickwordEditorListener implements RedrawListener {
    /** reference to the contained activity */
    private Quickword quickword;

    /**
     * Constructor.
     * @param quickword enclosing activity
     */
    QuickwordEditorListener(Quickword quickword) {
        this.quickword = quickword;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReset() {
        // The toggle is reached only while the checker reports enabled, so a reset never switches
        // spell checking on. onRedraw has no effect.
        if (quickword.spellChecker.isEnabled()) {
            quickword.toggleSpellCheck();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRedraw() {
    }

}

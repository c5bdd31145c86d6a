package com.qo.android.quickword;

/**
 * Resets the spell checker and moves to a page.
 */
final class PageScrollTask implements Runnable {
    /** reference to the contained activity */
    private Quickword quickword;
    private int page;

    /**
     * Constructor.
     * @param quickword enclosing activity
     * @param page page to go to
     */
    PageScrollTask(Quickword quickword, int page) {
        this.quickword = quickword;
        this.page = page;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // The spell checker is reset before the page changes.
        quickword.spellChecker.hideSuggestions();
        quickword.pageControl.goToPage(page);
    }

}

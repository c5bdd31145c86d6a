package com.qo.android.quickword.search;

/**
 * The find and replace popup the editor keeps pending: shown and hidden with the page, updated as
 * the search moves on, and told the progress of a replace-all.
 */
public interface SearchPopup {

    void show();

    void hide();

    /** Closes the popup; false when there was nothing to close. */
    boolean close();

    void update();

    void setProgress(int progress);

    boolean isShowing();

    /** Height on screen in pixels, which the page keeps clear of. */
    int getHeight();
}

package org.apache.poi.xslf.usermodel;

/**
 * Draws the slides of a presentation on screen: told when a slide's views must be drawn again.
 */
public interface c {

    /** Draws the views of the slide at index again; with setText, at once on the UI thread. */
    void onRangeChanged(int index, boolean setText);
}

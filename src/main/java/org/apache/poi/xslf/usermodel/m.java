package org.apache.poi.xslf.usermodel;

/**
 * Told of each slide of a presentation as the document reads it.
 */
public interface m {

    /** The slide now read, at its position in the presentation. */
    void insertSlide(Slide slide, int index);
}

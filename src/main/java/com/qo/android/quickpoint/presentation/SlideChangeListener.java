/*
 * Receives onSlideLoaded from BaseSlideController for each loaded slide, plus onLoadFinished.
 */
package com.qo.android.quickpoint.presentation;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public interface SlideChangeListener {
    void onLoadFinished();

    void onSlideLoaded(AbstractSlide abstractSlide);
}

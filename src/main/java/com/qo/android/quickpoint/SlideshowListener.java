/*
 * Receives slideshow lifecycle events, from start and stop through pauses, resumes and slide steps
 * to the end.
 */
package com.qo.android.quickpoint;

public interface SlideshowListener
{
    void onSlideshowStart();
    
    void onSlideshowStop();
    
    void onNextSlide();
    
    void onPreviousSlide();
    
    void onSlideshowPause();
    
    void onSlideshowResume();
    
    void onSlideshowEnd();
}

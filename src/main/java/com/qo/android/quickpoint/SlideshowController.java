package com.qo.android.quickpoint;

import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.qo.logger.Logger2;

public final class SlideshowController {
	static final int STATE_PLAYING = 1;
	static final int STATE_PAUSED = 2;
	static final int STATE_STOPPED = 0;
	Runnable scheduledRunnable;
	final BaseSlideController slideSequence;
	/**
	 * Holds one of the STATE_ constants and starts as STATE_STOPPED.
	 */
	int state = 0;
	final SlideshowView slideshowView;
	private final Quickpoint quickpoint;
	private boolean looping;

	public SlideshowController(Quickpoint quickpoint, BaseSlideController slideController,
			SlideshowView slideshowview) {
		this.quickpoint = quickpoint;
		this.slideSequence = slideController;
		this.slideshowView = slideshowview;
	}

	/**
	 * Play back
	 */
	public final void play() {
		// Only sets the state; scheduleSlide does the scheduling.
		state = STATE_PLAYING;
	}

	/**
	 * Pause
	 */
	public final void pause() {
		state = STATE_PAUSED;
		unschedule();
	}

	/**
	 * Stop slideshow
	 */
	public final void stop() {
		state = STATE_STOPPED;
		unschedule();
	}

	/**
	 * Schedule slide playback for the specified duration.
	 * 
	 * @param slideIndex
	 *            the 0-based slide index
	 */
	public final void scheduleSlide(int slideIndex) {
		// fetch the duration for the indexed slide
		int slideDuration = this.slideSequence.getSlide(slideIndex).getAutoAdvanceMillis();
		// determine the next slide to show
		int targetSlide = this.slideSequence.findNextSlide(slideIndex, looping);

		// When findNextSlide returns the same index, step forward by one so the current slide is
		// never rescheduled.
		if (targetSlide == slideIndex) {
			targetSlide++;
		}

		Logger2.debug("Slideshow: Scheduling slide " + targetSlide + " in " + slideDuration + "ms");

		// disable the runnable to eventually target another slide
		slideshowView.removeCallbacks(scheduledRunnable);
		// create a new runnable to target the next slide and
		// schedule it for the slide's duration
		this.scheduledRunnable = new ZoomScaleRunnable(this, targetSlide);
		// Example: index 2 with a 5000 ms slide posts a runnable that targets slide 3 after 5000
		// ms. Only one runnable is tracked; the previous one was removed just above.
		slideshowView.postDelayed(this.scheduledRunnable, slideDuration);
	}

	/**
	 * Remove any scheduled slides
	 */
	public final void unschedule() {
		// Pause and stop both come through here, so no scheduled slide fires after either.
		Logger2.debug("Slideshow: Unscheduling slide");
		// remove the runnable to prevent that a slide is going to be shown
		slideshowView.removeCallbacks(scheduledRunnable);
	}

	/**
	 * Get the state
	 * 
	 * @return a {@code STATE_*} constant
	 */
	public final int getState() {
		return state;
	}

	/**
	 * True if the slideshow is currently playing, false otherwise
	 * 
	 * @return true if the slideshow is currently playing, false otherwise
	 */
	public final boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	/**
	 * Set whether the slideshow shall proceed automatically when it reaches the
	 * end
	 * 
	 * @param pLooping
	 *            true to enable looping
	 */
	public final void setLooping(boolean pLooping) {
		looping = pLooping;
	}

	/**
	 * True if the slideshow shall proceed automatically when it reaches the
	 * end, false otherwise.
	 * 
	 * @return true if the slideshow shall proceed automatically when it reaches
	 *         the end, false otherwise
	 */
	public final boolean isLooping() {
		return looping;
	}
}

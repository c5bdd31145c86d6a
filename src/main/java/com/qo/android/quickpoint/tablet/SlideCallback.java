package com.qo.android.quickpoint.tablet;

/**
 * Callback of the view a slide animation runs in: whether the document can be edited, and the
 * start and end of the animation.
 */
public interface SlideCallback
{
	public abstract boolean canEditDocument();



	public abstract void onSlideAnimationStart();



	public abstract boolean onSlideAnimationEnd();
}

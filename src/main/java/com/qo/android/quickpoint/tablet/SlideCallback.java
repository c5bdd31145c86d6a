package com.qo.android.quickpoint.tablet;

/**
 * Callback for a panel that can be slid, hidden and asked whether it is shown.
 */
public interface SlideCallback
{
	public abstract boolean isSlidable();



	public abstract void hide();



	public abstract boolean isShown();
}

package com.qo.android.quickword.ui;

/**
 * Listens for drag gestures from the user.
 */
public interface DragListener {

	/**
	 * Notifies us when the drag gesture starts.
	 */
	public void onDragStart();

	/**
	 * Notifies us when moving the drag handle.
	 * 
	 * @param yDrag
	 *            the amount that the drag handle has moved in the Y direction.
	 */
	public void onDragMove(float yDrag);

	/**
	 * Notifies us when the drag gesture stops.
	 */
	public void onDragEnd();
}

package com.qo.android.quicksheet.drawing.ui;

/**
 * Frames and offsets are in pixels. Callers set the offset, then the frame, then show; positions
 * reported back include the offset.
 */
public interface DrawingEditor {
    /*
     * Colors used for the outline and the fill while moving or resizing.
     */
    public final static int[] OUTLINE_ARGB = { 255, 0, 0, 0 };
    /**
     * Color arrays are alpha, red, green and blue, as passed to Paint.setARGB. Implementations
     * hold these arrays by reference, so writing into one changes the colors of every editor using
     * it.
     */
    public final static int[] FILL_ARGB = { 176, 255, 255, 255 };
    public final static boolean INITIALIZED = initialize();

    static boolean initialize() {
        System.arraycopy(new int[] { 70, 200, 200, 200 }, 0, FILL_ARGB, 0, FILL_ARGB.length);
        return true;
    }

    /**
     * Shows an editor. Call
     * {@link #setFrameBounds(int, int, int, int)} before this
     * function is called or the frame will be mis-drawn
     */
    public void show();

    /**
     * Sets the minimum height of the frame
     * 
     * @param height
     */
    public void setMinHeight(int height);

    /**
     * Sets the absolute frame so that the UI for the view does not have to be
     * elsewhere. Be sure to call this before any call to
     * {@link #show()} or the frame will be mis-drawn.
     * 
     * @param top
     *            Topmost y-position in pixels of this editor
     * @param left
     *            Leftmost x-position in pixels of this editor
     * @param height
     *            Height in pixels of the entire frame (making up both the
     *            drawing and its borders)
     * @param width
     *            Width in pixels of the entire frame (making up both the
     *            drawing and its borders)
     */
    public void setFrameBounds(int top, int left, int height, int width);

    /**
     * Sets the listener that is notified of delete, move and resize actions
     * on the editor.
     *
     * @param listener
     *            The listener to set.
     */
    public void setListener(DrawingControlListener listener);

    /**
     * Adds a change listener to this editor.
     * 
     * @param changeListener
     *            Change listener to add
     */
    public void addChangeListener(ChangeListener changeListener);

    /**
     * Adds a listener that is refreshed when this editor is shown.
     * 
     * @param updateListener
     *            Update listener to add
     */
    public void addUpdateListener(Refreshable updateListener);

    /**
     * Hides an editor
     */
    public void hide();

    /**
     * Sets the minimum width of the frame
     * 
     * @param minWidth
     *            Minimum width of the frame
     */
    public void setMinWidth(int minWidth);

    /**
     * Sets the offset from the origin of the actual frame the drawing is
     * located.
     * 
     * @param offsetY
     *            Vertical offset in pixels
     * @param offsetX
     *            Horizontal offset in pixels
     */
    public void setOffset(int offsetY, int offsetX);

    /**
     * Gets the width of the frame. Generally this should return the same value
     * as passed into {@link #setFrameBounds(int, int, int, int)}
     * 
     * @return Integer width of the frame
     */
    public int getFrameWidth();

    /**
     * Gets the height of the frame. Generally this should return the same value
     * as passed into {@link #setFrameBounds(int, int, int, int)}
     * 
     * @return Integer height of the frame
     */
    public int getFrameHeight();

    /**
     * See {@link android.view.View#invalidate()}
     */
    public void invalidate();

    /**
     * See {@link android.view.View#isShown()}
     */
    public boolean isShown();

    /**
     * See {@link android.view.View#post(Runnable)}
     */
    public boolean post(Runnable action);

    /**
     * See {@link android.view.View#postInvalidate()}
     */
    public void postInvalidate();
}

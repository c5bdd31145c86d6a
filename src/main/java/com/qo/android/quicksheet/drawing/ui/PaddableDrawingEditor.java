package com.qo.android.quicksheet.drawing.ui;

/**
 * Drawing editor whose padding can be set
 */
public interface PaddableDrawingEditor extends DrawingEditor {
    /**
     * Sets the origin used for padding. Offsets set later with
     * {@link DrawingEditor#setOffset(int, int)} are added to this origin.
     * 
     * @param paddingTop Padding for the top of the frame
     * @param paddingLeft Padding for the left of the frame
     */
    public void setPaddingOrigin(int paddingTop, int paddingLeft);

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOffset(int offsetY, int offsetX);

}

package com.qo.android.quicksheet.drawing.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout around the actual {@link QSDrawingEditorView} that is the editor. The
 * padding of the editor is set on this layout within
 * {@link #setPaddingOrigin(int, int)} and {@link #setOffset(int, int)}.
 */
public class QSDrawingEditorLayout extends FrameLayout implements PaddableDrawingEditor {
    /**
     * Top padding of the origin
     */
    private int paddingTop = 0;

    /**
     * Left padding of the origin
     */
    private int paddingLeft = 0;

    /**
     * Actual editor view to contain
     */
    private final DrawingEditor editorView;

    /**
     * Creates a new drawing editor layout with the passed in attributeset
     * 
     * @param context
     *            Context to pass to the layout and the editor it contains
     * @param attrs
     *            Attribute set to pass to the layout
     */
    public QSDrawingEditorLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The editor gets the same context and attributes as this layout and becomes its only
        // child, so padding set on this layout shifts the editor.
        editorView = new QSDrawingEditorView(context, attrs);
        this.addView((View)editorView);
    }

    /**
     * Creates a new drawing editor layout with the passed in attributeset
     * 
     * @param context
     *            Context to pass to the layout and the editor it contains
     * @param attrs
     *            Attribute set to pass to the layout
     * @param defStyle
     *            Style to pass to the layout
     */
    public QSDrawingEditorLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        // As in the two-argument constructor, but the default style is also passed to the editor.
        editorView = new QSDrawingEditorView(context, attrs, defStyle);
        this.addView((View)editorView);
    }

    /**
     * Delegates to {@link QSDrawingEditorView#setFrameBounds(int, int, int, int)}
     * {@inheritDoc}
     */
    @Override
    public final void setFrameBounds(final int top, final int left, final int height, final int width) {
        editorView.setFrameBounds(top, left, height, width);
    }

    /**
     * Delegates to {@link QSDrawingEditorView#getFrameWidth()} {@inheritDoc}
     */
    @Override
    public final int getFrameWidth() {
        return editorView.getFrameWidth();
    }

    /**
     * Delegates to {@link QSDrawingEditorView#getFrameHeight()} {@inheritDoc}
     */
    @Override
    public final int getFrameHeight() {
        return editorView.getFrameHeight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean post(final Runnable action) {
        return super.post(action);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    /**
     * Delegates to {@link QSDrawingEditorView#setMinWidth(int)}
     * {@inheritDoc}
     */
    @Override
    public final void setMinWidth(final int minWidth) {
        editorView.setMinWidth(minWidth);
    }

    /**
     * Delegates to {@link QSDrawingEditorView#setMinHeight(int)}
     * {@inheritDoc}
     */
    @Override
    public final void setMinHeight(final int minHeight) {
        editorView.setMinHeight(minHeight);

    }

    /**
     * Shows a drawing editor by showing both its encompassing layout and itself.
     * Will call {@link QSDrawingEditorView#show()} {@inheritDoc}
     */
    @Override
    public final void show() {
        // The layout becomes visible first, so update listeners refreshed inside the editor's show
        // already find the whole editor visible.
        this.setVisibility(View.VISIBLE);
        editorView.show();
    }

    /**
     * Hides a drawing editor by hiding both its encompassing layout and itself.
     * Will call {@link QSDrawingEditorView#hide()} {@inheritDoc}
     */
    @Override
    public final void hide() {
        // GONE on the layout hides the editor at once; the editor's own hide also re-enables every
        // handle action so the next show starts with no gesture locked in.
        this.setVisibility(View.GONE);
        editorView.hide();
    }

    /**
     * Sets the listener on the editor. Delegates to {@link QSDrawingEditorView#setListener(DrawingControlListener)}
     * {@inheritDoc}
     * 
     * @param listener
     *            Listener to be set on the editor
     */
    @Override
    public final void setListener(final DrawingControlListener listener) {
        editorView.setListener(listener);
    }

    /**
     * Sets the origin of this padding. Also sets the padding. {@inheritDoc}
     */
    @Override
    public final void setPaddingOrigin(final int paddingTop, final int paddingLeft) {
        // Kept so that later offsets are added to this origin rather than to whatever padding is
        // current.
        this.paddingTop = paddingTop;
        this.paddingLeft = paddingLeft;
        this.setPadding(paddingLeft, paddingTop, 0, 0);
    }

    /**
     * Sets the padding to the origin plus the offset and passes the offset on
     * to the editor. {@inheritDoc}
     */
    @Override
    public final void setOffset(final int offsetY, final int offsetX) {
        // Offsets replace rather than add up: padding is always origin plus the latest offset. For
        // example, origin top 20, left 10 with offsetY 5, offsetX 3 gives top 25, left 13. Right
        // and bottom padding are always zero.
        this.setPadding(paddingLeft + offsetX, paddingTop + offsetY, 0, 0);
        // The editor needs the same offset to turn frames it receives and reports into its own
        // coordinates and back.
        editorView.setOffset(offsetY, offsetX);
    }

    /**
     * Adds an update listener delegating to {@link QSDrawingEditorView#addUpdateListener(Refreshable)} {@inheritDoc}
     */
    @Override
    public final void addUpdateListener(final Refreshable updateListener) {
        editorView.addUpdateListener(updateListener);
    }

    /**
     * Adds a change listener delegating to {@link QSDrawingEditorView#addChangeListener(ChangeListener)} {@inheritDoc}
     */
    @Override
    public final void addChangeListener(final ChangeListener changeListener) {
        editorView.addChangeListener(changeListener);
    }

}

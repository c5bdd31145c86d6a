package com.qo.android.quickword.editors;

import android.graphics.Rect;

import com.qo.android.quickcommon.ui.BoundsProvider;
import com.qo.android.quickword.layout.ParagraphItem;
import com.qo.android.text.TextLayout;

/**
 * Provides the on-screen bounds of the current text selection.
 */
final class SelectionBounds implements BoundsProvider {
    private TextSelectionController editor;

    private Rect bounds;

    SelectionBounds(TextSelectionController editor) {
        this.editor = editor;
        this.bounds = new Rect();
    }

    @Override
    public final Rect getBounds() {
        // While getZoom() is true, the last computed bounds are returned unchanged.
        if (editor.pageControl.zooming) {
            return bounds;
        }
        
        // With no active selection the last bounds are kept as well, which starts as an empty
        // Rect.
        if (!editor.selectionActive) {
            return bounds;
        }

        float[] pos1 = editor.getHandlePosition(editor.startPosition, true);
        float[] pos2 = editor.getHandlePosition(editor.endPosition, false);

        // The top comes from the start handle, and the bottom is the end handle's y plus its
        // height.
        Rect outBounds = new Rect((int) Math.min(pos1[0], pos2[0]), (int) pos1[1], (int) Math
                .max(pos1[0], pos2[0]), (int) (pos2[1] + pos2[2]));

        // If the parent layout item is the same for both the start and end handle we check if both
        // handles are on the same line. If this is not the case we clamp the left and right values to
        // the edges of the page control.
        if (editor.startPosition.getLastItemIdx() == editor.endPosition.getLastItemIdx()) {
            ParagraphItem layoutItem = editor.pageControl.getLayoutManager().getParagraphLayout(editor.startPosition);
            // The layout at the current scale is needed to map offsets to lines.
            TextLayout textLayout = layoutItem.getLayoutFor(layoutItem.getIntWidth(), editor.pageControl
                    .getScale());
            boolean dontClamp = textLayout.getLineForOffset(editor.startPosition.getCursorPos()) 
                    == textLayout.getLineForOffset(editor.endPosition.getCursorPos());
            if (!dontClamp) {
                // the start and end handles are NOT on the same line so we clamp the left and right values.
                outBounds.left = 0;
                outBounds.right = editor.pageControl.getWidth();
            }
        } else {
            // The start and end handles are NOT in the same layout item so we clamp the left and
            // the right.
            outBounds.left = 0;
            outBounds.right = editor.pageControl.getWidth();
        }

        // Cached so that the zoom and inactive cases can return it.
        bounds = outBounds;
        return bounds;
    }
}

/*
 * Places a single toolbox child, plus an optional anchor_holder view, inside this ViewGroup
 * according to the public alignment field. onMeasure measures each child and forces its width to
 * alignment.fixedWidth, or to the full parent width when vAlign is 2560. onLayout then picks the
 * toolbox's left and top from hAlign and vAlign, measured from this layout's right or bottom bound
 * or from the alignment.anchor rectangle. It clamps the result into the measured bounds and, when
 * an anchor exists, lays the anchor holder above the toolbox, centred on the anchor. With
 * alignment null the toolbox sits at the given left and top, and the anchor holder is not laid
 * out.
 */
package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ActivityUtils;
import unnamed.ResourceIds;
import unnamed.ToolboxAlignment;

/**
 * Main layout. Used to adjust the position of toolbox
 */
public class Layout extends ViewGroup {
    public Layout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public Layout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Set by callers before layout; null means the toolbox is placed at its measured size with no
     * alignment.
     */
    public ToolboxAlignment alignment = null;
    /**
     * A raw pixel gap kept from the right edge, and also taken off the toolbox's height when the
     * toolbox reaches the bottom.
     */
    private int anchorMargin = 8;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.w("Layout", "onMeasure:       w: " + ToolboxAlignment.specToString(widthMeasureSpec) + ", h: " + ToolboxAlignment.specToString(heightMeasureSpec));

        // super sets this layout's own measured size; the children are then measured one by one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            LayoutParams layoutParams = view.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, layoutParams.width);
            if (alignment != null && alignment.fixedWidth != -1) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(alignment.fixedWidth, MeasureSpec.EXACTLY);
            }
            // Checked after fixedWidth, so vAlign 2560 overrides a fixed width with the full size
            // of the parent's spec.
            if (alignment != null && alignment.vAlign == 2560) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            }
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height);
            view.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        Log.w("Layout", "onLayout : changed: " + flag + ", l: " + i + " t: " + j + " r: " + k + " b: " + l);

        // With no children there is nothing to place, and returning here keeps the view lookups
        // below from running on an empty layout.
        if (getChildCount() <= 0) {
            return;
        }

        View anchorHolder = findViewById(ResourceIds.getViewId("anchor_holder"));

        View singleToolbox = findViewById(ResourceIds.getViewId("single_toolbox"));
        if (alignment == null) {
            // The parameters are left, top, right and bottom; the toolbox keeps its measured size
            // from the given left and top.
            singleToolbox.layout(i, j, i + singleToolbox.getMeasuredWidth(), j + singleToolbox.getMeasuredHeight());
        } else {
            int tboxWidth = singleToolbox.getMeasuredWidth();
            int tboxHeight = singleToolbox.getMeasuredHeight();

            Log.w("Layout", "onLayout : hAlign: " + ToolboxAlignment.ALIGN_NAMES.get(alignment.hAlign) + ", vAlign: " + ToolboxAlignment.ALIGN_NAMES.get(alignment.vAlign) + ", tbox: w:" + tboxWidth
                            + " h:" + tboxHeight);

            // Stretches the toolbox from the left bound to the right bound along the bottom edge
            // and skips the clamping and the anchor holder below.
            if (alignment.vAlign == 2560) {
                // Full width 
                singleToolbox.layout(i, l - tboxHeight, k, l);
                return;
            }

            // Horizontal alignment 
            if (alignment.hAlign != 0) {
                // hAlign 1 puts the toolbox's right edge on the right bound; other non-zero values
                // place it against the anchor and require one, and an unlisted value leaves the
                // left unchanged. Example: with anchor left 100, right 200 and toolbox width 60,
                // hAlign 2 gives 150 - 30 = 120.
                if (alignment.hAlign == 1) {
                    i = k - tboxWidth;
                } else {
                    if (alignment.anchor == null) {
                        throw new IllegalStateException("anchor cannot be null! hAlign: " + ToolboxAlignment.ALIGN_NAMES.get(alignment.hAlign));
                    }
                    if (alignment.hAlign == 5) {
                        i = alignment.anchor.right;
                    } else if (alignment.hAlign == 2) {
                        i = (alignment.anchor.left + alignment.anchor.right) / 2 - tboxWidth / 2;
                    } else if (alignment.hAlign == 4) {
                        i = alignment.anchor.left - tboxWidth;
                    } else if (alignment.hAlign == 3) {
                        i = alignment.anchor.left;
                    } else if (alignment.hAlign == 6) {
                        i = alignment.anchor.right - tboxWidth;
                    }
                }
            }

            // Vertical alignment
            if (alignment.vAlign != 0) {
                // The vertical scheme works the same way: 256 puts the bottom edge on the bottom
                // bound, and values based on the anchor require one; for example, 1024 makes the
                // toolbox end at anchor.top.
                if (alignment.vAlign == 256) {
                    j = l - tboxHeight;
                } else {
                    if (alignment.anchor == null) {
                        throw new IllegalStateException("anchor cannot be null! vAlign: " + ToolboxAlignment.ALIGN_NAMES.get(alignment.vAlign));
                    }
                    if (alignment.vAlign == 1280) {
                        j = alignment.anchor.bottom;
                    } else if (alignment.vAlign == 512) {
                        j = (alignment.anchor.top + alignment.anchor.bottom) / 2 - tboxHeight / 2;
                    } else if (alignment.vAlign == 1024) {
                        j = alignment.anchor.top - tboxHeight;
                    } else if (alignment.vAlign == 768) {
                        j = alignment.anchor.top;
                    } else if (alignment.vAlign == 1536) {
                        j = alignment.anchor.bottom - tboxHeight;
                    }
                }
            }

            // Correct the position if out of range
            if (i < 0) {
                i = 0;
            }

            // Example: with width 1000, a 300-wide toolbox at left 800 gives 800 + 308 > 1000, so
            // left becomes 692.
            if (i + tboxWidth + anchorMargin > getMeasuredWidth()) {
                i = getMeasuredWidth() - (tboxWidth + anchorMargin);
            }

            if (j < 0) {
                j = 0;
            }

            if (j + tboxHeight > getMeasuredHeight()) {
                j = getMeasuredHeight() - tboxHeight;
            }

            int BOTTOM_MARGIN = 0;

            // After clamping, a toolbox that reaches the bottom loses anchorMargin pixels of
            // height.
            if (j + tboxHeight >= getMeasuredHeight()) {
                BOTTOM_MARGIN = anchorMargin;
            }

            if (alignment.anchor != null) {
                // The holder is centred on the anchor and placed at the computed top; the toolbox
                // starts below it, raised by toPixels(10) so the two overlap.
                int anchorHolderX = (alignment.anchor.left + alignment.anchor.right) / 2 - anchorHolder.getMeasuredWidth() / 2;
                anchorHolder.layout(anchorHolderX, j, anchorHolderX + anchorHolder.getMeasuredWidth(), j + anchorHolder.getMeasuredHeight());
                singleToolbox.layout(i, j + anchorHolder.getMeasuredHeight() - ActivityUtils.toPixels(10, getResources()), i + tboxWidth, j + tboxHeight - BOTTOM_MARGIN
                                + anchorHolder.getMeasuredHeight() - ActivityUtils.toPixels(10, getResources()));
            } else {
                singleToolbox.layout(i, j, i + tboxWidth, j + tboxHeight);
            }
        }
    }

}

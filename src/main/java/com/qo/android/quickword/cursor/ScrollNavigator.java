/*
 * Moves a shared NavigationBlock through the document by a pixel distance. It measures block
 * heights through the DocumentView's layouts and passes over blocks that
 * QuickwordDrawUtils.isBlockSkipped reports. The NavigationBlock given to the constructor is
 * updated in place and returned by getPosition. Positive pixels scroll forward; zero or negative
 * pixels scroll backward. scroll returns false when forward content does not reach past half the
 * view height, and when backward scrolling is clamped at block 0.
 */
package com.qo.android.quickword.cursor;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.TextPosition;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.QuickwordDrawUtils;
import com.qo.android.quickword.ui.TableControlsLayout;

public final class ScrollNavigator {
    private PageControl pageControl;
    private final NavigationBlock position;
    private final DocumentView layout;

    public ScrollNavigator(final PageControl theControl, final DocumentView theLayout,
            final NavigationBlock thePosition) {
        pageControl = theControl;
        position = thePosition;
        layout = theLayout;
    }

    private int getHalfHeight() {
        int h = pageControl.getHeight();
        return h / 2;
    }

    public final boolean scroll(final float pixels) {
        float offset = position.getBlockOffset();
        int blockIndex = position.getBlockIndex();
        if (pixels > 0) { //scroll forward
            final float top = Quickword.getInstance().getScreenY();
            float amount = top + position.getBlockOffset();
            final int lastIndex = getItemCount() - 1;
            // amount starts at the screen top plus the offset and adds block heights until the
            // content below half the view height exceeds pixels or a height is negative. Example:
            // screenY 0, offset 0, half height 400, heights 300 and 300, pixels 100. amount
            // becomes 300, then 600, and 600 - 400 > 100 stops the loop.
            for (int i = position.getBlockIndex(); i <= lastIndex; ++i) {
                final float distance = getItemHeight(i);
                amount += distance;
                if (amount - getHalfHeight() > pixels || distance < 0) {
                    break;
                }
            }

            final float spellCheckBarHeight =
                    Quickword.getInstance().getSpellChecker().getToolbarHeight();
            amount = amount + spellCheckBarHeight;

            // Once the spell check toolbar height is added, content ending at or above half the
            // view height means no forward scroll.
            if (amount <= getHalfHeight()) {
                return false;
            }

            // Scroll by the content below the half height, but not more than requested
            offset -= Math.min(Math.abs(amount - getHalfHeight()), pixels);

            // offset is now the new top relative to the current block, and the first non-skipped
            // block whose height exceeds -offset holds it. In the example, offset 0 - min(200,
            // 100) = -100, and 100 < 300 keeps block 0 with offset -100.
            for (int i = blockIndex; i <= getItemCount() - 1; i++) {
                if (!QuickwordDrawUtils.isBlockSkipped(pageControl.getQuickword()
                        .getDocumentModel().a(i))) {
                    final float distance = getItemHeight(i);
                    if (-offset < distance) {
                        position.setBlockIndex(i);
                        position.setBlockOffset(offset);
                        return true;
                    }
                    offset += distance;
                    blockIndex = i;
                }
            }
            // Past the last block, offset has had every walked height added. Subtracting the
            // height of the last non-skipped block walked, or of the starting block if none was
            // walked, puts the offset relative to that block.
            position.setBlockIndex(blockIndex);

            final float distance = getItemHeight(blockIndex);
            offset = offset - distance;
            position.setBlockOffset(offset);
            return true;
        } else { // scroll backward
            // pixels is zero or negative here, so subtracting it raises offset; for example,
            // offset -50 and pixels -120 give 70.
            offset -= pixels;
            float leadingHeight = 0;
            // leadingHeight takes the lowest getMinY among the table control tips when table
            // controls show and the cursor's top-level block index is below 2. A selection
            // starting at top-level block 0 then sets it to -30.
            if (pageControl.getGestureEditor().hasTableControls()
                    && pageControl.getGestureEditor().getTextPosition().getItemIdx(0) < 2) {
                final ArrayList<TableControlsLayout> controlTips =
                        pageControl.getGestureEditor().getTableControls();
                for (int t = 0; t < controlTips.size(); t++) {
                    final TableControlsLayout resizeTip = controlTips.get(t);
                    final float top = resizeTip.getMinY();

                    if (top < leadingHeight) {
                        leadingHeight = top;
                    }
                }
            }

            if (pageControl.getSelectionController().hasSelection()) {
                final TextPosition start = pageControl.getSelectionController()
                        .getOrderedPositions()[0];
                if ((start.getDepth() == 1) && (start.getItemIdx(0) == 0)) {
                    // Selection starts in the first block: leave room above it
                    leadingHeight = -30;
                }
            }


            // topGuard is how far above zero block 0's offset may go: a leadingHeight of -30 gives
            // 30, and a non-negative one gives 0.
            final int topGuard = leadingHeight < 0 ? -Math.round(leadingHeight) : 0;
            if (blockIndex == 0 && offset < topGuard) {
                position.setBlockOffset(offset);
                return true;
            }

            // A non-skipped block whose offset is still positive takes away the previous block's
            // height. From block 2 with offset 70 and a block 1 height of 200, offset becomes
            // -130, and block 1 is chosen with offset -130.
            for (; blockIndex > 0; blockIndex--) {
                if (!QuickwordDrawUtils.isBlockSkipped(pageControl.getQuickword()
                        .getDocumentModel().a(blockIndex))) {
                    if (offset <= 0) {
                        position.setBlockIndex(blockIndex);
                        position.setBlockOffset(offset);
                        return true;
                    }
                    offset -= getItemHeight(blockIndex - 1);
                }
            }

            // Leaving the loop lands on block 0 with offset capped at topGuard, and scroll reports
            // false.
            final float delta = offset > topGuard ? topGuard : offset;
            position.setBlockIndex(0);
            position.setBlockOffset(delta);
            return false;
        }
    }

    private float getItemHeight(final int i) {
        // A block with no block view counts as height 0. Otherwise the height is what the block's
        // layout returns when laid out from getLineStart(i).
        if (pageControl.getBlockView(i) == null) {
            return 0;
        }
        return layout.getLayoutAt(i).layout(layout.getLineStart(i), false,
                pageControl.createBridge());
    }

    private int getItemCount() {
        return pageControl.getQuickword().getDocumentModel().a();
    }

    public final NavigationBlock getPosition() {
        return position;
    }
}

/*
 * Holds a scroll position as a block index plus a float offset, both zero by default;
 * ScrollNavigator reads and rewrites it in place. The int constructor widens its offset to float.
 */
package com.qo.android.quickword.cursor;

public class NavigationBlock {
    private int blockIndex = 0;
    private float blockOffset = 0;


    public NavigationBlock() {
    }

    public NavigationBlock(final int theBlockIndex, final int theBlockOffset) {
        blockIndex = theBlockIndex;
        blockOffset = theBlockOffset;
    }

    public final void setBlockIndex(final int theIndex) {
        blockIndex = theIndex;
    }

    /**
     * Returns the blockIndex.
     *
     * @return int
     */
    public final int getBlockIndex() {
        return blockIndex;
    }

    public final void setBlockOffset(final float theOffset) {
        blockOffset = theOffset;
    }

    /**
     * Returns the blockOffset.
     *
     * @return float
     */
    public final float getBlockOffset() {
        return blockOffset;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NavigationBlock)) {
            return false;
        }
        // Equal only to another NavigationBlock, subclasses included, with the same index and an
        // offset equal under float ==, so 0.0 matches -0.0 and NaN never matches.
        return ((NavigationBlock) obj).blockIndex == blockIndex &&
                ((NavigationBlock) obj).blockOffset == blockOffset;
    }

    @Override
    public String toString() {
        return "BaseNavigationBlock: m_blockIdx " + blockIndex + ", m_blockOffset " + blockOffset;
    }
}

/*
 * Lays out all children at a column count chosen by the subclass and caches their summed height
 * until that count changes or the height is unset (-1).
 */
package com.qo.android.quickword.layout;

public abstract class CachedCompositeItem extends CompositeItem {

	protected abstract int resolveColumnCount(int requested);

	@Override
	public final float layout(int count, boolean flip, float scale) {
		count = this.resolveColumnCount(count);

		if (this.cachedCount != count || this.cachedHeight == -1) {
			if (count <= 0) {
				count = 1;
			}

			// children heights are summed as whole pixels
			int height = 0;
			for (int i = 0; i < this.children.size(); i++) {
				// Each running sum is truncated, so children of heights 2.7 and 3.6 give 2, then
				// 5.
				height = (int) (this.children.get(i).layout(count, flip, scale) + height);
			}

			this.cachedHeight = height;
			this.cachedCount = count;
		}

		return this.cachedHeight;
	}
}

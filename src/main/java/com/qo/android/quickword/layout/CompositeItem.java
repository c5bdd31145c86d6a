/*
 * Groups child layout items in a list that subclasses fill; its own width is always 0, and
 * getChildCount reports 0 when no list is set.
 */
package com.qo.android.quickword.layout;

import java.util.ArrayList;

public abstract class CompositeItem extends LayoutItem {
	protected ArrayList<LayoutItem> children;

	public final ArrayList<LayoutItem> getChildren() {
		return children;
	}

	@Override
	public final int getIntWidth() {
		return 0;
	}

	public final int getChildCount() {
		return children == null ? 0 : children.size();
	}

	public final LayoutItem getChild(int index) {
		return children.get(index);
	}
}

/*
 * Runnable posted by InlineEditor.postLayout that resizes and moves the editor's frame; its four
 * ints go, in constructor order, into AbsoluteLayout.LayoutParams as width, height, x and y.
 */
package com.qo.android.quicksheet;

import android.widget.AbsoluteLayout;

final class InlineLayoutUpdater implements Runnable {
	private InlineEditor editor;
	private int y;
	private int height;
	private int width;
	private int x;

	InlineLayoutUpdater(final InlineEditor	container,final int height,final int width,final int x,final int y) {
		this.editor = container;
		this.y = height;
		this.height = width;
		this.width = x;
		this.x = y;
	}

	@Override
	public final void run() {
		this.editor.inlineLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(this.y, this.height, this.width, this.x));
	}
}

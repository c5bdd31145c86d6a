package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.quickword.BaseTextStyle;

import java.util.ArrayList;

public final class VerticalStack extends CachedCompositeItem {
	public VerticalStack(ArrayList<LayoutItem> children) {
		this.children = children;
	}

	@Override
	protected int resolveColumnCount(int requested) {
		return requested;
	}

	@Override
	public float draw(Canvas canvas, float x, float y, Paint p, BaseTextStyle bs, LayoutNode start, LayoutNode end) {
		// Children are drawn top to bottom. Those ending above the clip are skipped, and the first
		// child starting at or below the clip bottom ends the pass.
		float canvasOffsetY = y;
		for (int i = 0; i < this.children.size(); i++) {
			LayoutItem item = this.children.get(i);
			float itemHeight = item.getHeight();
			final Rect clip = canvas.getClipBounds();
			// on-screen culling
			if (canvasOffsetY + itemHeight < clip.top) {
				// skip
			} else if (canvasOffsetY >= clip.bottom) {
				// Always reports 0, whether it stops early or not.
				return 0;
			} else {
				item.drawRounded(canvas, x, canvasOffsetY, p, bs);
				canvasOffsetY += itemHeight;
			}

		}

		return 0;
	}
}

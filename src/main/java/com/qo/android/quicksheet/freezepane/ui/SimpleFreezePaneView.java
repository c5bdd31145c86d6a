/*
 * Shows one frozen pane: it draws the pane through a PaneViewRenderer and forwards touches with
 * the pane's first column and row to a TouchForwarder. Only the three-argument constructor sets
 * the renderer and touch handler. setFreezePane must run before drawing or any pane method,
 * because those methods read the pane and setFreezePane also hands the pane to the renderer.
 * FreezePaneLayout drives the mode, resizing and hit testing through it.
 */
package com.qo.android.quicksheet.freezepane.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.controller.TouchForwarder;

public class SimpleFreezePaneView extends View {
	private FreezePanePart freezePane;
	private PaneViewRenderer renderer;
	private TouchForwarder touchHandler;

	public SimpleFreezePaneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SimpleFreezePaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SimpleFreezePaneView(Context context, PaneViewRenderer renderer, TouchForwarder touchHandler) {
		super(context);
		
		this.renderer = renderer;
		this.touchHandler = touchHandler;
	}
	
	public final void setFreezePane(FreezePanePart freezePane) {
		this.freezePane = freezePane;
		renderer.setPane(freezePane);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (renderer.getSheet().isInputLocked())
			return;

		Rect rect = freezePane.getVisibleRect();
		Rect visibleRect = new Rect(rect);
		// A Rect excludes its right and bottom edges, so growing it by one pixel keeps the last
		// line at the edge. For example, a right of 200 gives a clip up to 201.
		visibleRect.right++;
		visibleRect.bottom++;
		// Saves only the clip, which restoreToCount removes after the clipped layers are drawn.
		int saveCount = canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(visibleRect);

		renderer.drawBackground(canvas);
		renderer.drawContent(canvas);
		renderer.drawGridLines(canvas);
		renderer.drawBorders(canvas);
		renderer.drawSelectionLayer(canvas);
		renderer.drawTopLayer(canvas);
		renderer.drawSplitLines(canvas);
		canvas.restoreToCount(saveCount);

		// The highlight and headers are drawn after the restore, so the visible-rect clip does not
		// limit them; each one sets its own clip.
		if (renderer != null) {
			renderer.drawHighlight(canvas);
			renderer.drawHeaderLayer(canvas);
		}
	}
	
	public final void updateOffsets(int width, int height, PaneUpdateListener callback) {
		// The pane is resized first, so the optional callback sees the new size.
		freezePane.resize(width, height);
		if(callback != null) callback.onPaneUpdated(freezePane);
	}
	
	public final boolean containsPoint(int x, int y) {
		return freezePane.isInViewport(x, y);
	}
	
	public final void setPaneMode(int mode) {
		freezePane.setState(mode);
	}
	
	public final int getPaneIndex() {
		return freezePane.getType();
	}
	
	public final boolean isActive() {
		// The pane is active once the layout has set the shared mode to this pane's type.
		return freezePane.getType() == freezePane.getState();
	}
	
	public final void dispatchTouch(MotionEvent event) {
		touchHandler.dispatchTouch(this, event, freezePane.getFirstColumn(), freezePane.getFirstRow());
	}
}

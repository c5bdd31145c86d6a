/*
 * Hosts the SimpleFreezePaneView children of the frozen panes, draws their headers and split lines
 * through a FreezeDividerRenderer, and routes touches. The layout is the touch listener for itself
 * and for every child added through addPaneView. A down event on a child makes that pane the
 * active mode for all children. Up or cancel restores mode 11 unless the layout is locked, and
 * touches outside any active pane go to the TouchForwarder. Touches on the layout itself inside
 * the frozen band become column and row offsets for the DefaultTouchDispatcher. setDividerRenderer
 * must be called before setOffsets, attachPane or the first draw.
 */
package com.qo.android.quicksheet.freezepane.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.controller.DefaultTouchDispatcher;
import com.qo.android.quicksheet.freezepane.controller.LongClickHandler;
import com.qo.android.quicksheet.freezepane.controller.TouchForwarder;

public class FreezePaneLayout extends FrameLayout implements View.OnLongClickListener, View.OnTouchListener {
	private FreezeDividerRenderer dividerRenderer;
	private DefaultTouchDispatcher selectionHandler;
	private LongClickHandler longClickHandler;
	private FreezePanePart freezePane;
	private TouchForwarder touchHandler;
	
	/**
	 * The last mode pushed to every child through setMode. It is 11 after a release or unlock, and
	 * the touched pane's type after a down event.
	 */
	private int mode;
	/**
	 * While true, up and cancel keep the current pane's mode instead of resetting it to 11.
	 */
	private boolean locked = false;
	private boolean interceptingTouches;
	private ConfigChangeListener configListener;
	
	public FreezePaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A FrameLayout skips onDraw by default, so this call is needed for the headers and
		// dividers to be painted.
		setWillNotDraw(false);
		setOnTouchListener(this);
	}
	
	public FreezePaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setOnTouchListener(this);
	}
	
	public final void hide() {
		setVisibility(GONE);
		// Removing the children leaves updatePanes and setMode with nothing to loop over until new
		// pane views are added.
		removeAllViews();
	}
	
	public final void show() {
		setVisibility(VISIBLE);
	}
	
	public final void setOffsets(int top, int left) {
		// The padding moves the children right and down past the header strips, and the renderer
		// gets the same values so the strips line up with the panes.
		setPadding(left, top, 0, 0);
		dividerRenderer.setOffsets(top, left);
	}
	
	public final void setTopMargin(int top) {
		// Copies the current params so the width and height are kept, while the gravity and top
		// margin are replaced.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams());
		params.gravity = Gravity.TOP;
		params.setMargins(0, top, 0, 0);
		setLayoutParams(params);
		requestLayout();
	}
	
	public final void attachPane(FreezePanePart pane) {
		this.freezePane = pane;
		dividerRenderer.setPane(pane);
	}
	
	public final void setDividerRenderer(FreezeDividerRenderer dividerRenderer) {
		this.dividerRenderer = dividerRenderer;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn while the sheet's input is locked.
		if (dividerRenderer.getSheet().isInputLocked())
			return;

		dividerRenderer.drawRows(canvas);
		dividerRenderer.drawColumns(canvas);
		dividerRenderer.drawDividers(canvas);
	}
	
	public final void updatePanes(int width, int height, PaneUpdateListener callback) {
		// Every child is cast to SimpleFreezePaneView, so children must only be added through
		// addPaneView.
		for (int index = 0, count = getChildCount(); index < count; index++) {
			SimpleFreezePaneView pane = (SimpleFreezePaneView)getChildAt(index);
			pane.updateOffsets(width, height, callback);
		}
	}
	
	public final void lock() {
		locked = true;
	}
	
	public final void unlock() {
		locked = false;
		// Unlocking resets all panes to mode 11 at once instead of waiting for the next release.
		setMode(11);
	}
	
	/**
	 * Each pane stores the mode as its state, and isActive compares that state with the pane's own
	 * type.
	 */
	private void setMode(int mode) {
		this.mode = mode;
		for (int index = 0, count = getChildCount(); index < count; index++) {
			SimpleFreezePaneView pane = (SimpleFreezePaneView)getChildAt(index);
			pane.setPaneMode(mode);
		}
	}
	
	public final void addPaneView(SimpleFreezePaneView view) {
		super.addView(view);
		view.setOnTouchListener(this);
		view.setLongClickable(true);		
		view.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		return longClickHandler.handleLongPress();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The coordinates are relative to the view v that received the event.
		int x = (int)event.getX();
		int y = (int)event.getY();

		if(v instanceof SimpleFreezePaneView) {//simple pane
			SimpleFreezePaneView pane = null;
			// Picks the first child that reports the point inside its viewport, and falls back to
			// the view that received the event.
			for (int index = 0, count = getChildCount(); index < count; index++) {
				SimpleFreezePaneView child = (SimpleFreezePaneView)getChildAt(index);
				if (child.containsPoint(x, y)) {
					pane = child;
					break;
				}
			}
			if (pane == null) pane = (SimpleFreezePaneView)v;
			
			// Intercept mode skips both the mode switching and the inside-or-active test.
			if(interceptingTouches) {
				pane.dispatchTouch(event);
				
				return true;
			}
			// Example: a down event in a pane of type 2 sets mode 2 everywhere, so that pane
			// becomes active. Its later move events still reach it even outside its viewport, and
			// up sets mode 11 unless the layout is locked.
			if (pane.containsPoint(x, y) || pane.isActive()) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					setMode(pane.getPaneIndex());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (!locked) {
						setMode(11);
					}
					break;
				}
				pane.dispatchTouch(event);
			} else {
				touchHandler.dispatchTouch(v, event);
			}
		} else if (v instanceof FreezePaneLayout) {//freeze pane
			// The frozen band is every point left of the frozen width or above the frozen height,
			// both measured past the padding.
			if (x < freezePane.getFrozenWidth() + getPaddingLeft() || y < freezePane.getFrozenHeight() + getPaddingTop())
			{
				y -= getPaddingTop();
				x -= getPaddingLeft();
				// Clamping maps touches on the header strips to offset 0. For example, a left
				// padding of 40 and x = 30 give -10, which becomes 0.
				if(y < 0) y = 0;
				if(x < 0) x = 0;
				
				selectionHandler.dispatchEvent(this, event, freezePane.getColumnOffset(x), freezePane.getRowOffset(y));

				return true;
			}
		}
		// Returning false leaves events outside the frozen band, and any other view type, for
		// normal handling.
		return false;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The listener is optional and is called only after the superclass has handled the change.
		if(configListener != null) configListener.onConfigChanged();
	}
	
	public final void setConfigListener(ConfigChangeListener configListener) {
		this.configListener = configListener;
	}
	
	public final void setTouchDispatcher(DefaultTouchDispatcher selectionHandler) {
		this.selectionHandler = selectionHandler;
	}
	
	public final void setLongClickHandler(LongClickHandler longClickHandler) {
		this.longClickHandler = longClickHandler;
	}
	
	public final int getMode() {
		return mode;
	}
	
	/**
	 * While enabled, every touch on a pane goes straight to that pane.
	 */
	public final void enableTouchIntercept() {
		interceptingTouches = true;
	}
	
	public final void disableTouchIntercept() {
		interceptingTouches = false;
	}
	
	public final void setTouchHandler(TouchForwarder touchHandler) {
		this.touchHandler = touchHandler;
	}
}

/*
 * Frame that stacks a swatch grid and a separate floating selector cell. It moves the selector
 * over the clicked or matched cell and reports the chosen colour to a shared set of listeners.
 * Clicks reach selectItem through SwatchItemClickListener, and programmatic choices arrive through
 * selectColorDelayed and DelayedSelectRunnable. The selector is placed from the cell's left and
 * top, so placement is redone in onDraw whenever invalidate has set layoutPending. On a
 * configuration change all children are rebuilt, then mode, colours, column count and selection
 * are reapplied.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lormelio.android.R;

import java.util.HashSet;

public class SwatchColorPickerLayout extends FrameLayout {
	// ** STATIC vars
	// ----------------------------------------------------------------------------------------------
	private static SwatchLayoutMode modeFiveColumns = new SwatchLayoutMode();
	/**
	 * Modes are identity tokens that setMode and onConfigurationChanged compare with ==.
	 */
	private static SwatchLayoutMode modeSevenColumns = new SwatchLayoutMode();
	// in this mode the column count is only changed through setColumns
	public static final SwatchLayoutMode modeNone = new SwatchLayoutMode();

	// ** vars
	// -----------------------------------------------------------------------------------------------
	protected SwatchColorPickerView pickerView;

	private SwatchColorViewItem selectorItem;

	/**
	 * -1 means nothing is selected.
	 */
	private int selectedPosition = -1;

	/**
	 * The default of seven columns matches the grid's own starting count.
	 */
	private SwatchLayoutMode mode = modeSevenColumns;

	/**
	 * Kept so colours can be reapplied after a rebuild. It stays null until setColors is called.
	 */
	private int[] colors;

	/**
	 * Recorded only in modeNone; 0 means no count was recorded.
	 */
	private int columns;

	/**
	 * Set by invalidate and consumed by onDraw, so the selector is repositioned once per pending
	 * invalidate.
	 */
	private boolean layoutPending = false;

	/**
	 * Created once and kept across rebuilds.
	 */
	private SwatchItemClickListener itemClickListener;

	/**
	 * The caller's set is stored and iterated directly. It is null after the attribute
	 * constructors until setListeners is called, and then nothing is notified.
	 */
	private HashSet<ColorChangeListener> listeners;

	// ** CONSTRUCTORS
	// ------------------------------------------------------------------
	public SwatchColorPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwatchColorPickerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SwatchColorPickerLayout(Context context, HashSet<ColorChangeListener> listeners) {
		super(context);
		init(context);
		// Assigned after init, so buildViews runs before listeners exist.
		this.listeners = listeners;
	}

	// ** PRIVATE
	// ---------------------------------------------------------------------------------------
	private void init(Context context) {
		setBackgroundColor(Color.TRANSPARENT);
		buildViews(context);
	}

	// ** PROTECTED
	// ------------------------------------------------------------------------------------
	protected void buildViews(Context context) {
		// Overridable. A subclass that calls super first gets pickerView set before adjusting it.
		pickerView = new SwatchColorPickerView(context);

		if (itemClickListener == null) {
			itemClickListener = new SwatchItemClickListener(this);
		}
		pickerView.setOnItemClickListener(itemClickListener);

		// Landscape gets a wider left padding. Orientation is read from the configuration here.
		int leftP = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 11 : 7;
		pickerView.setPadding(leftP, 8, 7, 7);

		ViewGroup.LayoutParams pickerViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(pickerView, pickerViewLayoutParams);

		selectorItem = new SwatchColorViewItem(context, -1, -1, R.drawable.sm_tbox_color_picker_cell_selected,
				R.drawable.sm_tbox_color_picker_cell_selected_mask);
		// At build time no cell exists yet, so getItemWidth gives 0 here. onDraw and selectItem
		// later compute fresh params.
		FrameLayout.LayoutParams selectorParams = new LayoutParams(getItemWidth(), LayoutParams.WRAP_CONTENT);
		selectorParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Hidden until something is selected.
		selectorItem.setVisibility(View.GONE);
		addView(selectorItem, selectorParams);
	}

	// ** PUPLIC
	// ------------------------------------------------------------------------------------
	public int getItemWidth() {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// Orientation here comes from the pixel dimensions, not the configuration.
		boolean isLandscape = ((metrics.widthPixels > metrics.heightPixels) ? true : false);
		// The selector is scaled from the cell, e.g. a 40 px cell gives 50 px in landscape and 60
		// px in portrait.
		return (int) (isLandscape ? 1.25 * pickerView.getItemWidth() : 1.5 * pickerView.getItemWidth());
	}

	final void setColumns(int columns) {
		if (pickerView != null) {
			// Ignored unless in modeNone, so the fixed modes keep their column count.
			if (mode == modeNone) {
				this.columns = columns;
				pickerView.setColumns(columns);
			}
		}
	}

	public final void setMode(SwatchLayoutMode mode) {
		this.mode = mode;
		if (pickerView != null) {
			if (mode == modeSevenColumns) {
				pickerView.setColumns(7);
			} else if (mode == modeFiveColumns) {
				pickerView.setColumns(5);
			} else if (mode != modeNone) {
				// The mode is stored before this check, so an unknown mode stays set even though
				// this throws. The check only runs once the grid exists.
				throw new IllegalStateException("Unknown SwatchColorPickerLayoutMode!");
			}
		}
	}

	public final void setColors(int[] colors) {
		if (pickerView != null) {
			// Stored only when the grid exists. A null array is stored but the grid ignores it.
			this.colors = colors;
			pickerView.setColors(colors);
		}
	}

	private LayoutParams getSelectorLayoutParams(int newPosition) {
		// GridView children are only the visible cells, so this child index equals the adapter
		// position only while the grid is unscrolled.
		View view = pickerView.getChildAt(newPosition);

		LayoutParams selectorParams = new LayoutParams(getItemWidth(), LayoutParams.WRAP_CONTENT);
		selectorParams.gravity = Gravity.TOP | Gravity.LEFT;
		// With no child, e.g. position -1, both margins stay 0 and the selector sits at the
		// top-left.
		if (view != null) {
			// Centres the wider selector on the cell, e.g. cell left 100, cell width 40, selector
			// 60 gives 100 + (40 - 60) / 2 = 90.
			selectorParams.leftMargin = view.getLeft() + (pickerView.getItemWidth() - getItemWidth()) / 2;
			// The selector height is its last measured height, which is 0 before its first layout.
			selectorParams.topMargin = view.getTop() + (pickerView.getItemHeight() - selectorItem.getHeight()) / 2;
		}
		return selectorParams;
	}

	// ** PROTECTED
	// ----------------------------------------------------------------------------------------
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws the grid onto this frame's canvas.
		pickerView.onDraw(canvas);
		if (selectedPosition == -1) {
			selectorItem.setVisibility(View.GONE);
		} else {
			// Placement happens once per invalidate. Later draws keep the params already set.
			if (layoutPending) {
				layoutPending = false;
				FrameLayout.LayoutParams selectorParams = getSelectorLayoutParams(selectedPosition);
				selectorItem.setLayoutParams(selectorParams);
				selectorItem.onDraw(canvas);
			}
		}
	}

	// ** OVERRIDDEN
	// ------------------------------------------------------------------------------------
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The old grid and selector are discarded, and the saved fields are reapplied below.
		removeAllViews();
		init(getContext());

		if (colors != null) {
			pickerView.setColors(colors);
			pickerView.refresh();
		}
		// The column count is reapplied because the fresh grid starts at 7.
		if (mode == modeSevenColumns) {
			pickerView.setColumns(7);
		} else if (mode == modeFiveColumns) {
			pickerView.setColumns(5);
		} else if (columns > 0) {
			pickerView.setColumns(columns);
		}
		// With no selection this tints the selector black through getColor's fallback, but it
		// stays hidden.
		applySelectorColor(selectedPosition);
		if (selectedPosition != -1) {
			selectorItem.setVisibility(View.VISIBLE);
		}

		// Makes the next draw reposition the selector over its cell in the new layout.
		layoutPending = true;
		invalidate();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Every invalidate, including the one from DelayedSelectRunnable, schedules a selector
		// reposition.
		layoutPending = true;
	}

	// ** PRIVATE
	// ----------------------------------------------------------------------------------------
	final void selectItem(int position, boolean shouldNotifyListeners) {
		// The colour comes from the palette, or black if the position is out of range.
		int selectedColor = applySelectorColor(position);
		
		// The old params are read before selectedPosition changes. With no previous selection they
		// sit at 0,0.
		FrameLayout.LayoutParams oldLayoutParams = getSelectorLayoutParams(selectedPosition);
		FrameLayout.LayoutParams layoutParams = getSelectorLayoutParams(position);

		selectedPosition = position;

		// The selector slides only if it was already showing and listeners are to be told. A first
		// or silent selection jumps straight to the cell.
		boolean shouldAnimate = (selectorItem.getVisibility() == View.VISIBLE && shouldNotifyListeners);

		selectorItem.setLayoutParams(layoutParams);
		selectorItem.setVisibility(View.VISIBLE);

		// Starts offset by the old-minus-new distance and slides to 0, e.g. old left 90 and new
		// left 150 give fromX -60.
		TranslateAnimation move = new TranslateAnimation(-(layoutParams.leftMargin - oldLayoutParams.leftMargin), 0, -(layoutParams.topMargin - oldLayoutParams.topMargin), 0);
		// An animation that is never started never ends, so in that case the else branch does the
		// notifying instead.
		move.setAnimationListener(new SwatchAnimationListener(this, shouldNotifyListeners, selectedColor));
		if (shouldAnimate) {
			move.setDuration(300);
			selectorItem.startAnimation(move);
		} else {
			if (shouldNotifyListeners) {
				// Without a slide, listeners are notified at once, inside this call.
				notifyListeners(selectedColor);
			}
		}
	}

	final void notifyListeners(int selectedColor) {
		if (listeners != null) {
			// Alpha is dropped, so listeners get only the 0 to 255 channels.
			int red = Color.red(selectedColor);
			int green = Color.green(selectedColor);
			int blue = Color.blue(selectedColor);

			// HashSet order is unspecified, so listeners are called in no fixed order.
			for (ColorChangeListener listener : listeners) {
				listener.onColorChanged(red, green, blue);
			}
		}
	}

	private int applySelectorColor(int position) {
		int colorToSet = pickerView.getColor(position);
		selectorItem.setColor(colorToSet);
		return colorToSet;
	}

	// ** PUPLIC
	// ----------------------------------------------------------------------------------------
	public final void selectColorDelayed(int red, int green, int blue) {
		// Runs on the grid's message queue after about 10 ms, so matching and selector placement
		// happen after this call returns.
		pickerView.postDelayed(new DelayedSelectRunnable(this, red, green, blue), 10);
	}

	public final void hideSelector() {
		selectorItem.setVisibility(View.GONE);
		// Clearing the position also makes onDraw keep the selector hidden.
		selectedPosition = -1;
	}

	public final void showSelector() {
		// This does not restore selectedPosition. If it is -1, the next onDraw hides the selector
		// again.
		selectorItem.setVisibility(View.VISIBLE);
	}

	public final void setListeners(HashSet<ColorChangeListener> listeners) {
		this.listeners = listeners;
	}
}

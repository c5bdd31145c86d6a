package com.qo.android.quickcommon.toolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lormelio.android.R;

/**
 * UI component used in the toolbox for text color and highlight color.
 * 
 */
public class QOColorControl extends LinearLayout implements
		android.support.v4.content.g {

	/**
	 * 16 opaque ARGB colors.
	 */
	public static int[]	basicColors		= { 0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
			0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFFFFFFFF, 0xFF800000, 0xFF808000, 0xFF008000,
			0xFF800080, 0xFF000080, 0xFF008080, 0xFF808080, 0xFFC0C0C0						};

	/**
	 * The first entry is fully transparent, which QOColorItem draws as a crossed box. The rest are
	 * basicColors without white, so there are still 16 entries.
	 */
	public static int[]	noneFirstColors	= { 0x00000000, 0xFF000000, 0xFFFF0000, 0xFFFFFF00,
			0xFF00FF00, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF800000, 0xFF808000, 0xFF008000,
			0xFF800080, 0xFF000080, 0xFF008080, 0xFF808080, 0xFFC0C0C0						};

	/**
	 * The 16 basic colors followed by 24 more, 40 entries in all.
	 */
	public static int[]	extendedColors	= { 0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
			0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFFFFFFFF, 0xFF800000, 0xFF808000, 0xFF008000,
			0xFF800080, 0xFF000080, 0xFF008080, 0xFF808080, 0xFFC0C0C0, 0xFF9999FF, 0xFF993366,
			0xFFFFFFCC, 0xFFCCFFFF, 0xFF660066, 0xFFFF8080, 0xFF0066CC, 0xFFCCCCFF, 0xFF00CCFF,
			0xFFCCFFCC, 0xFFFFFF99, 0xFF99CCFF, 0xFFFF99CC, 0xFFCC99FF, 0xFFFFCC99, 0xFF3366FF,
			0xFF33CCCC, 0xFF99CC00, 0xFFFFCC00, 0xFFFF9900, 0xFFFF6600, 0xFF666699, 0xFF969696,
			0xFF003366														};

	/** Tracks whether we are displaying text color or highlight color. */
	boolean				textMode		= true;
	/** Tracks if the "More" button is pushed. */
	boolean				moreChecked		= false;
	/** Tracks the currently selected text and highlight colors. */
	int					selectedTextColor = -1, selectedHighlightColor = -1;

	ColorSnapshot	textStyle;
	ColorSnapshot	highlightStyle;

	/** Buttons for performing actions and displaying state. */
	private CheckBox			textButton, highlightButton;

	private CheckBox			moreButton;

	/**
	 * Constructs a new color control with the given context's theme and
	 * attributes.
	 * 
	 * @param context
	 *            The context this view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * 
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public QOColorControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The grid, picker, frame and buttons must all exist in the inflated layout. The lookups
		// are used without null checks.
		final GridView colorGrid = (GridView) findViewById(R.id.color_gridview);
		final ColorAdapter adapter = new ColorAdapter(this);
		adapter.setListener(new GridColorSelector(this, colorGrid));
		colorGrid.setAdapter(adapter);
		colorGrid.setOnItemClickListener(new NoopItemClickListener(this));
		colorGrid.setVisibility(View.VISIBLE);

		final QOColorPicker picker = (QOColorPicker) findViewById(R.id.color_pickerview);
		final ColorSelectionHandler colorListener = new ColorSelectionHandler(this);
		picker.setColorListener(colorListener, 0);
		// Starts hidden. updateViews() decides whether the grid or the picker is shown.
		picker.setVisibility(View.INVISIBLE);

		this.moreButton = (CheckBox) findViewById(R.id.more_button);
		this.moreButton.setText(R.string.tbl_toolbox_more);
		this.moreButton.setOnClickListener(new ToggleClickListener(this));

		this.textButton = (CheckBox) findViewById(R.id.text_button);
		this.textButton.setText(R.string.tbl_toolbox_text);
		this.highlightButton = (CheckBox) findViewById(R.id.highlight_button);
		this.highlightButton.setText(R.string.tbl_toolbox_highlight);

		this.textButton.setOnClickListener(new EnableClickListener(this));
		this.highlightButton.setOnClickListener(new DisableClickListener(this));

		// Both fields refer to one snapshot object, so anything read through either is the same
		// data.
		this.textStyle = this.highlightStyle = new ColorSnapshot();
		this.selectedTextColor = this.textStyle.saturation;
		this.selectedHighlightColor = this.textStyle.lightness;
		if (this.textMode) {
			this.moreButton.setEnabled(this.textStyle.hue != 0);
		} else {
			this.moreButton.setEnabled(this.textStyle.brightness != 0);
		}
		this.updateViews();
		this.updateViews();
	}

	/**
	 * Updates all views in the toolbox to match the internal data model.
	 * Convenience for full control update.
	 */
	protected final void updateViews() {
		final GridView colorGrid = (GridView) findViewById(R.id.color_gridview);
		final QOColorPicker picker = (QOColorPicker) findViewById(R.id.color_pickerview);
		final FrameLayout pickerFrame = (FrameLayout) findViewById(R.id.color_pickerview_frame);

		final int mode;
		final int selected;
		if (this.textMode) {
			// The mode stays 0 unless More is checked.
			mode = this.moreChecked ? this.highlightStyle.hue : 0;
			selected = this.selectedTextColor;
		} else {
			mode = this.moreChecked ? this.highlightStyle.brightness : 0;
			selected = this.selectedHighlightColor;
		}

		// Mode 2 swaps the grid for the picker. Every other mode goes to the grid adapter.
		if (mode == 2) {
			colorGrid.setVisibility(View.INVISIBLE);
			pickerFrame.setVisibility(View.VISIBLE);
			picker.setVisibility(View.VISIBLE);
			picker.setIndicatorColor(selected);
			picker.invalidate();
		} else {
			picker.setVisibility(View.INVISIBLE);
			// GONE rather than INVISIBLE, so the frame takes no layout space while the grid shows.
			pickerFrame.setVisibility(View.GONE);
			colorGrid.setVisibility(View.VISIBLE);
			((ColorAdapter) colorGrid.getAdapter()).setMode(mode);
			((ColorAdapter) colorGrid.getAdapter()).setSelectedColor(selected);
			((ColorAdapter) colorGrid.getAdapter()).notifyDataSetChanged();
			colorGrid.invalidate();
		}

		this.textButton.setChecked(this.textMode);
		this.highlightButton.setChecked(!this.textMode);
		// More is visible only in text mode. In highlight mode it is hidden whatever its enabled
		// state.
		if (this.textMode) {
			this.moreButton.setEnabled(this.textStyle.hue != 0);
			this.moreButton.setVisibility(View.VISIBLE);
		} else {
			this.moreButton.setEnabled(this.textStyle.brightness != 0);
			this.moreButton.setVisibility(View.GONE);
		}
		this.moreButton.setChecked(this.moreChecked);
	}

}

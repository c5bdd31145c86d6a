/*
 * Holds the character formatting pane. init stores the context and color picker host, registers
 * the panel as a color listener and makes an empty container. buildView then gets the subclass
 * view, looks up its controls and wires listeners to them. The panel keeps the current CharStyle,
 * and every edit, whether from the listener classes or onColorChanged, copies it, changes the
 * copy, reports the new and old pair to the editor listener and then replaces it. bindProperties
 * pushes an outside style into the controls. init must run before buildView, and buildView before
 * bindProperties, since each uses fields the earlier one sets.
 */
package com.qo.android.quickword.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.apps.docs.lormelio.ui.FontSizeController;
import com.google.android.apps.docs.lormelio.ui.StatefulImageView;
import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;
import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quickword.CharStyle;
import com.qo.android.quickword.editors.PairListener;
import com.lormelio.android.R;

/**
 * Tab pane for editing character formatting
 */
public abstract class FontFormatPanel implements ColorChangeListener {

	/**
	 * Create the view. Provided by impl
	 */
	protected abstract View createView();

	/** protected MEMBERS */
	protected ColorPickerMode defaultColor = ColorPickerMode.DEFAULT;
	/**
	 * Protected fields are also package-visible, so the click listener classes in this package
	 * read and change them directly.
	 */
	protected StatefulImageView highlightButton;
	protected StatefulImageView fontColorButton;
	protected CheckableImageButton boldButton;
	protected CheckableImageButton italicButton;
	protected CheckableImageButton underlineButton;
	protected CheckableImageButton strikeButton;
	protected CheckableImageButton subscriptButton;
	protected CheckableImageButton superscriptButton;
	/**
	 * Null until the highlight or font color listener sets it, so onColorChanged ignores picks
	 * until one of those buttons is clicked.
	 */
	protected StatefulImageView activeTarget; // Chosen color button
	protected PairListener editorListener;
	/**
	 * Null until bindProperties runs; the color and size handlers copy it without a null check, so
	 * a style must be bound before they fire.
	 */
	protected CharStyle currentProperties;
	protected Context context;
	protected ColorPickerHost toolbox;
	/**
	 * Handed only to the font name button in buildView.
	 */
	private View.OnClickListener clickListener;

	/** PRIVATE MEMBERS */
	private LinearLayout container;
	private FontSizeController fontSizeControl;
	private TextView fontNameButton;

	/**
	 * init the panel
	 * 
	 * @param clicks
	 */
	protected final void init(Context context, ColorPickerHost toolbox, View.OnClickListener clicks) {
		this.context = context;
		this.toolbox = toolbox;
		this.clickListener = clicks;
		// Dereferences toolbox, so init needs a non-null host; registering routes picker colors to
		// onColorChanged.
		this.toolbox.addColorListener(this);
		// The container outlives rebuilt views: getView keeps returning it while buildView swaps
		// its child.
		container = new LinearLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * sets the editor listener
	 * 
	 * @param listener
	 */
	public final void setEditorListener(PairListener listener) {
		editorListener = listener;
	}

	/**
	 * gets the root view
	 * 
	 * @return
	 */
	public final View getView() {
		return container;
	}

	/**
	 * Builds the view and replaces the previous one in the container
	 */
	public final void buildView() {
		View view = createView();
		// Casts assume the layout holds these ids with these view types; a missing id gives null
		// and the setOnClickListener calls below throw.
		boldButton = (CheckableImageButton) view.findViewById(R.id.button_font_bold);
		italicButton = (CheckableImageButton) view.findViewById(R.id.button_font_italic);
		underlineButton = (CheckableImageButton) view.findViewById(R.id.button_font_underline);
		strikeButton = (CheckableImageButton) view.findViewById(R.id.button_font_striketrough);
		subscriptButton = (CheckableImageButton) view.findViewById(R.id.button_font_subscript);
		superscriptButton = (CheckableImageButton) view.findViewById(R.id.button_font_superscript);
		fontNameButton = (Button) view.findViewById(R.id.button_font_name);
		SeekBar sizeSeekBar = (SeekBar) view.findViewById(R.id.font_size_selector);
		TextView sizeTextView = (TextView) view.findViewById(R.id.button_font_size);
		fontSizeControl = new FontSizeController(sizeSeekBar, sizeTextView);
		fontColorButton = (StatefulImageView) view.findViewById(R.id.button_font_color);
		highlightButton = (StatefulImageView) view.findViewById(R.id.button_font_highlight);
		// One shared listener serves all six toggle buttons and tells them apart by the clicked
		// view.
		View.OnClickListener fontClickListener = new FontFormatClickListener(this);
		boldButton.setOnClickListener(fontClickListener);
		italicButton.setOnClickListener(fontClickListener);
		underlineButton.setOnClickListener(fontClickListener);
		strikeButton.setOnClickListener(fontClickListener);
		subscriptButton.setOnClickListener(fontClickListener);
		superscriptButton.setOnClickListener(fontClickListener);
		fontNameButton.setOnClickListener(clickListener);
		fontSizeControl.setOnFontSizeChangeListener(new FontSizeSelectionListener(this));
		highlightButton.setOnClickListener(new HighlightClickListener(this));
		fontColorButton.setOnClickListener(new FontColorClickListener(this));
		// A rebuild re-applies the last bound style, so the fresh controls show the current state
		// rather than the layout defaults.
		if (currentProperties != null) {
			bindProperties(currentProperties);
		}
		// Removing first keeps at most one child in the container.
		container.removeAllViews();
		container.addView(view);
	}

	/**
	 * Returns true if the highlight properties are active
	 */
	public final boolean isHighlightActive() {
		// True only when the highlight button was the last color button clicked; false before any
		// click and after a font color click.
		return activeTarget == highlightButton;
	}

	/**
	 * Applies a color picked in the color picker to the active color button
	 */
	@Override
	public final void onColorChanged(int r, int g, int b) {
		if (activeTarget != null) {
			// Color.rgb gives an opaque color, e.g. (255, 0, 0) becomes 0xFFFF0000, which is then
			// compared with the stored color.
			int newColor = Color.rgb(r, g, b);
			if (activeTarget == fontColorButton) {
				// An equal color is skipped, so re-picking the current color sends nothing to the
				// editor.
				if (newColor != currentProperties.getColor()) {
					CharStyle newProperties = currentProperties.copy();
					newProperties.setColor(newColor);
					if (editorListener != null) {
						// The listener gets the new style first and the old one second;
						// currentProperties is swapped only afterwards, so it still holds the old
						// style during the call.
						editorListener.onPairChanged(newProperties, currentProperties);
					}
					currentProperties = newProperties;
					fontColorButton.setBackgroundColor(newColor);
				}
			} else if (activeTarget == highlightButton) {
				if (newColor != currentProperties.getBackground()) {
					CharStyle newProperties = currentProperties.copy();
					newProperties.setBackground(newColor);
					if (editorListener != null) {
						editorListener.onPairChanged(newProperties, currentProperties);
					}
					currentProperties = newProperties;
					highlightButton.setBackgroundColor(newColor);
				}
			}
		}
	}

	/**
	 * sets the fields of the property panel from the given properties
	 * 
	 * @param newProperties
	 */
	public final void bindProperties(CharStyle newProperties) {
		// Replaces the style outright, with no copy and no editor notification, unlike the edit
		// paths.
		currentProperties = newProperties;
		// Compared by identity with Boolean.TRUE, so a null property shows as unchecked.
		boldButton.setChecked(Boolean.TRUE == newProperties.getBold());
		italicButton.setChecked(Boolean.TRUE == newProperties.getItalic());
		underlineButton.setChecked(Boolean.TRUE == newProperties.getUnderline());
		strikeButton.setChecked(Boolean.TRUE == newProperties.getStrikethrough());
		subscriptButton.setChecked(Boolean.TRUE == newProperties.getAllCaps());
		superscriptButton.setChecked(Boolean.TRUE == newProperties.getSmallCaps());
		fontSizeControl.setFontSize(newProperties.getFontSize());
		// Update form data
		String fontName = currentProperties.getFontName();
		fontNameButton.setText(fontName);
		fontNameButton.setContentDescription(fontNameButton.getResources().getString(
				R.string.font_face, fontName));
		// With no background the highlight swatch gets 0, a fully transparent color.
		int color = 0;
		if (newProperties.getBackground() != 0) {
			color = newProperties.getBackground();
		}
		highlightButton.setBackgroundColor(color);
		fontColorButton.setBackgroundColor(newProperties.getColor());
		// Update the color picker if it's already visible.
		if (toolbox != null && toolbox.isColorPickerVisible() && activeTarget != null) {
			// Runs only when the picker is open and a target exists, so the open picker follows
			// the newly bound color of the button that opened it.
			toolbox.setColor(activeTarget.getSavedBackgroundColor());
		}
	}
}

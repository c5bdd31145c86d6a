/*
 * Builds a font formatting panel: it inflates the layout, wires up bold, italic, underline and
 * strikethrough toggles, a font name label, a size slider and a color swatch, and hides the
 * controls selected by a flag bit mask. bindProperties keeps a FontFormatSettings object and a
 * FontFormatListener, copies their values into the controls and enables them. The listener classes
 * in this package, onColorChanged and the list from createFontListView then write each edit into
 * that stored object. Each of them also sends the listener a change object that holds only the
 * edited attribute. The constructor calls setEnabledState(false), so the controls start disabled
 * until something is bound.
 */
package com.qo.android.quickpoint.fontformat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.apps.docs.lormelio.text.FontEntry;
import com.google.android.apps.docs.lormelio.text.FontPickerAdapter;
import com.google.android.apps.docs.lormelio.ui.FontSizeController;
import com.google.android.apps.docs.lormelio.ui.StatefulImageView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorChangeListener;
import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatListener;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.lormelio.android.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Ui element with component for displaying and editing font properties.
 */
public final class FontFormatView implements ColorChangeListener {
    /**
     * Initializes properties instance with bold, italic, underline,
     * strikethrough, font face, font size and font color set to null.
     * 
     * @return new instance of font format properties
     */
	static FontFormatSettings createEmptyProperties() {
		// Every attribute is null, so a caller can set only the attribute that changed and send
		// the rest as null.
		FontFormatSettings props = new FontFormatSettings();
		props.setBold(null);
		props.setItalic(null);
		props.setUnderline(null);
		props.setStrikethrough(null);
		props.setFontFace(null);
		props.setFontSize(null);
		props.setFontColor(null);
		return props;
	}

    /**
     * The toggles, the name label and the fields below are package-private because the click and
     * change listeners read and write them through the owner.
     */
    final CheckableImageButton boldButton;
    final CheckableImageButton italicButton;
    final CheckableImageButton underlineButton;
    final CheckableImageButton strikeButton;
    final TextView fontNameText;
    private final FontSizeController fontSizeControl;
    private StatefulImageView fontColorButton;
    private final LinearLayout container;
    private final int flags;
    private View rootView;
    private final Context context;
	FontFormatListener updater;
	/**
	 * The object bound by bindProperties; listeners write each edit into it directly, and
	 * setEnabledState(false) sets it back to null.
	 */
	FontFormatSettings fontProperties;
	/**
	 * Fonts offered by createFontListView; FontNameItemClickListener indexes into this list by
	 * position.
	 */
	List<FontEntry> items;

    /**
     * Current text color shown on the swatch; it is black when the bound properties carry no
     * color.
     */
    private int color;
    
    private DecimalFormat numberFormat = new DecimalFormat("###.#");

    public FontFormatView(Context context, int flags) {
        this.context = context;
        this.flags = flags;

        // Get references to GUI components
        container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The inflated layout has no parent here; it is placed inside container at the end of the
        // constructor, and container is what getView returns.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.tab_ged_font_format, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        boldButton = (CheckableImageButton) rootView.findViewById(R.id.button_font_bold);
        italicButton = (CheckableImageButton) rootView.findViewById(R.id.button_font_italic);
        underlineButton = (CheckableImageButton) rootView.findViewById(R.id.button_font_underline);
        strikeButton = (CheckableImageButton) rootView.findViewById(R.id.button_font_striketrough);
        strikeButton.setVisibility(View.GONE);
        
        boldButton.setOnClickListener(new BoldClickListener(this));
        italicButton.setOnClickListener(new ItalicClickListener(this));
        underlineButton.setOnClickListener(new UnderlineClickListener(this));
        strikeButton.setOnClickListener(new StrikeThroughClickListener(this));

        fontNameText = (TextView) rootView.findViewById(R.id.button_font_name);
        fontSizeControl = new FontSizeController((SeekBar) rootView.findViewById(R.id.font_size_selector), (TextView) rootView.findViewById(R.id.button_font_size));
		fontSizeControl.setOnFontSizeChangeListener(new FontSizeChangeListener(this));

        fontColorButton = (StatefulImageView) rootView.findViewById(R.id.button_font_color);
        fontColorButton.setOnClickListener(new FontColorClickListener(this));

        // Each set flag bit hides the corresponding control
        setVisibleIfFlag(fontNameText, this.flags & 0x1);
        // For example, flags 0x5 has bits 0x1 and 0x4 set, so the font name and bold controls are
        // hidden and the rest are shown.
        setVisibleIfFlag(boldButton, this.flags & 0x4);
        setVisibleIfFlag(italicButton, this.flags & 0x8);
        setVisibleIfFlag(underlineButton, this.flags & 0x10);
        // Unless bit 0x20 is set, this makes the strikethrough button visible again after it was
        // set to GONE above.
        setVisibleIfFlag(strikeButton, this.flags & 0x20);
        setVisibleIfFlag(fontColorButton, this.flags & 0x40);
        setVisibleIfFlag(rootView.findViewById(R.id.button_font_superscript), this.flags & 0x80);
        setVisibleIfFlag(rootView.findViewById(R.id.button_font_subscript),
        		this.flags & 0x100);
        // Bit 0x200 controls both the highlight button and its label.
        setVisibleIfFlag(rootView.findViewById(R.id.button_font_highlight), this.flags & 0x200);
        setVisibleIfFlag(rootView.findViewById(R.id.label_font_highlight), this.flags & 0x200);
        setVisibleIfFlag(rootView.findViewById(R.id.button_font_no_fill), this.flags & 0x400);

		// With stored properties, the controls are rebound to the stored listener and list;
		// otherwise they are cleared and disabled.
		if (fontProperties != null) {
			if (items != null) {
				bindProperties(fontProperties, updater, items);
			} else {
				bindProperties(fontProperties, updater, null);
			}
		} else {
			setEnabledState(false);
		}

        
        container.removeAllViews();
        container.addView(rootView);
    }
    
    /**
     * Hides the view when the masked flag value is nonzero and shows it when the value is zero; a
     * null view is ignored.
     */
    private static void setVisibleIfFlag(View view, int flags) {
        if (null != view) {
            view.setVisibility(flags != 0 ? View.GONE : View.VISIBLE);
        }
    }

	/**
	 * Populates the ui components on the fontPopup with the properties and
	 * fontNames provided as parameters.
	 * 
	 * @param font
	 *            Properties to which the ui shall be updated.
	 * @param listener
	 *            FontFormatListener whose methods will be called whenever any
	 *            ui element is updated by the user.
	 * @param fontList
	 *            List of available fontNames.
	 */
	public final void bindProperties(FontFormatSettings font, FontFormatListener listener,
			List<FontEntry> fontList) {
		setEnabledState(true);
		// The object is kept by reference, so edits made through the listener classes also change
		// the caller's settings object.
		this.fontProperties = font;
		this.updater = listener;

		// Update the ui components with the properties
		boldButton.setChecked(font.getBold() != null ? font.getBold().booleanValue() : false);
		// A null attribute shows as unchecked on each toggle.
		italicButton.setChecked(font.getItalic() != null ? font.getItalic().booleanValue() : false);
		underlineButton.setChecked(font.getUnderline() != null ? font.getUnderline()
				.booleanValue() : false);
		strikeButton.setChecked(font.getStrikethrough() != null ? font.getStrikethrough()
				.booleanValue() : false);
		// A missing face shows as an empty name, a missing size gives 0 on the size control, and a
		// missing color paints the swatch black.
		CharSequence fontName = font.getFontFace() != null?font.getFontFace():"";
		fontNameText.setText(fontName);
		fontNameText.setContentDescription(fontNameText.getResources().getString(R.string.font_face, fontName));
		fontSizeControl.setFontSize(font.getFontSize() != null?font.getFontSize():0);
		this.color = font.getFontColor() != null?font.getFontColor():Color.BLACK;
		fontColorButton.setBackgroundColor(this.color);

		// Store the list of fonts
		this.items = fontList;
	}

    /**
     * Return the main View displayed by this class
     * @return android.view.View
     */
    public final View getView() {
    	return container;
    }

	/**
	 * Enables or disables the fontPopup.
	 * 
	 * @param enabled
	 *            Whether the ui components of the fontPopup shall be enabled or
	 *            disabled.
	 */
	private void setEnabledState(boolean enabled) {
		// Update GUI controls
		if (boldButton.isEnabled() != enabled) {
			// The bold button's enabled state stands for the whole panel, so repeated calls with
			// the same value do nothing.
			if (!enabled) {
				// Disabling unbinds the properties and resets each control to a neutral look, with
				// a gray swatch.
				fontProperties = null;
				fontNameText.setText("");
				fontSizeControl.reset();
				boldButton.setChecked(false);
				italicButton.setChecked(false);
				underlineButton.setChecked(false);
				strikeButton.setChecked(false);
				fontColorButton.setBackgroundColor(Color.GRAY);
			}
			fontNameText.setEnabled(enabled);
			fontSizeControl.setEnabled(enabled);
			boldButton.setEnabled(enabled);
			italicButton.setEnabled(enabled);
			underlineButton.setEnabled(enabled);
			strikeButton.setEnabled(enabled);
			fontColorButton.setEnabled(enabled);
		}
	}

    /**
     * Create and return the ListView displaying the list of available fonts.
     * The selection of the ListView will be initialized to match the current
     * font name.
     * 
     * @return ListView containing a FontPickerAdapter with the available fonts
     */
    public final ListView createFontListView() {
        ListView view = (ListView) LayoutInflater.from(context).inflate(R.layout.listview_picker, null);
        view.setLayoutParams(new TableLayout.LayoutParams(
        		TableLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.default_popup_content_height)));
        FontPickerAdapter adapter = new FontPickerAdapter(context);
        // Requires a non-null items list from bindProperties, since indexOf is called on it below.
        adapter.addAll(items);
        view.setAdapter(adapter);
        // The current name is found by building a FontEntry from the label text and matching it
        // with equals against the list.
        FontEntry entry = FontEntry.fromName(fontNameText.getText().toString());
        int position = items.indexOf(entry);
        // The matching position is both scrolled to and marked as checked; indexOf gives -1 when
        // no entry matches.
        view.setSelection(position);
        view.setItemChecked(position, true);
        view.setOnItemClickListener(new FontNameItemClickListener(this));
        return view;
    }

    @Override
    public final void onColorChanged(int r, int g, int b) {
        // The components are combined into an opaque color; for example, (255, 0, 0) gives
        // 0xFFFF0000.
        int color = Color.rgb(r, g, b);
        this.color = color;
        FontFormatSettings props = createEmptyProperties();
        props.setFontColor(color);
        // Requires a bound properties object and listener; the stored object is updated before the
        // listener hears of the change.
        fontProperties.setFontColor(color);
        updater.onChanged(props);

        fontColorButton.setBackgroundColor(color);
    }

    public final void setOnColorClickListener(View.OnClickListener listener) {
        // A view keeps only one click listener, so this replaces the FontColorClickListener set in
        // the constructor.
        fontColorButton.setOnClickListener(listener);
    }

    public final void setOnFontNameClickListener(View.OnClickListener listener) {
        // The name label gets no click listener in the constructor; this method sets one.
        fontNameText.setOnClickListener(listener);
    }
}

package com.qo.android.quicksheet.dragtoolbox.control;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.apps.docs.lormelio.ui.FontSizeController;
import com.google.android.apps.docs.lormelio.ui.StatefulImageView;
import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerCallback;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;
import com.qo.android.quickcommon.ui.CheckableImageButton;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import java.util.LinkedList;

/**
 * Manages the UI for the font formatting panel
 */
public class QSFontFormatTabView extends FrameLayout implements ColorPickerCallback
{

    /**
     * The button to display the font name
     */
    TextView fontNameView;

    /**
     * The controller for the font size selector
     */
    private FontSizeController fontSizeSelector;

    /**
     * The toggle button for bold fonts
     */
    CheckableImageButton boldButton;

    /**
     * The toggle button for italic
     */
    CheckableImageButton italicButton;

    /**
     * The toggle button for underline
     */
    CheckableImageButton underlineButton;

    /**
     * The toggle button for strikethrough
     */
    CheckableImageButton strikethroughButton;

    /**
     * The toggle button for superscript
     */
    CheckableImageButton superscriptButton;

    /**
     * The toggle button for subscript
     */
    CheckableImageButton subscriptButton;

    /**
     * The button to open the font color picker
     */
    StatefulImageView fontColorButton;

    /**
     * The button to open the highlight color picker
     */
    StatefulImageView highlightButton;

    /**
     * Holds a reference to the color button that is currently active
     */
    StatefulImageView activeColorButton;

    /**
     * The host panel the active color changes will be sent to
     */
    ColorPickerHost colorPicker;

    /**
     * The current color picker mode for the font color
     */
    ColorPickerMode fontColorPickerMode = ColorPickerMode.NONE;

    /**
     * The current color picker mode for the highlight
     */
    ColorPickerMode highlightPickerMode = ColorPickerMode.NONE;

    /**
     * Notified when the panel is rebuilt
     */
    private LegacyToolboxListener changeListener;

    /**
     * Listens for click on a font
     */
    View.OnClickListener fontNameClickListener;

    /**
     * Manages changes in state for this panel
     */
    FontFormatController controller;

    /**
     * holds reference to a context
     */
    private final Context context;
    /**
     * Layout resource inflated by initViews; kept so that rebuild inflates the same layout again.
     */
    private final int layoutId;

    /**
     * Stays null until the first addListener call, so readers must check for null; each listener
     * appears at most once.
     */
    LinkedList<ToolboxDismissListener> toolboxListeners;

    /**
     * Inflates and wires all controls before returning, so every button field is set once
     * construction finishes.
     */
    public QSFontFormatTabView(Context context, int layoutId)
    {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        initViews();
    }

    public QSFontFormatTabView(Context context, AttributeSet attrs, int layoutId)
    {
        super(context, attrs);
        this.context = context;
        this.layoutId = layoutId;
        initViews();
    }

    /**
     * Handle update for configuration changes
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Rebuilding re-inflates the layout, so the controls are reloaded with the resources for
        // the new configuration, and the change listener is notified.
        rebuild();

    }

    /**
     * Rebuilds the views of the panel and notifies the change listener
     */
    public final void rebuild()
    {
        // Old children must go first: inflate attaches to this FrameLayout, so skipping this would
        // stack a second copy of the layout.
        removeAllViews();
        initViews();

        // Called after the new controls exist; with FontFormatController as listener this may
        // start a scan that refills them.
        if (changeListener != null)
        {
            changeListener.onLegacyEvent();
        }
    }

    /**
     * Sets the controller for this view
     * 
     * @param controller
     *            The controller to be set
     */
    public final void setController(FontFormatController controller)
    {
        this.controller = controller;
    }

    /**
     * Sets the listener that will be notified of toolbox events, should they occur.
     * 
     * @param changeListener
     *            The listener to notify
     */
    public final void setChangeListener(LegacyToolboxListener changeListener)
    {
        this.changeListener = changeListener;
    }

    /**
     * Sets the listener that will be notified of a font being touched
     * 
     * @param fontNameClickListener
     *            The listener to notify
     */
    public final void setFontNameClickListener(View.OnClickListener fontNameClickListener)
    {
        this.fontNameClickListener = fontNameClickListener;
        // Requires initViews to have run, which both constructors guarantee.
        fontNameView.setOnClickListener(fontNameClickListener);
    }

    /**
     * Wires references to the user controls in the panel
     */
    private void initViews()
    {
        // Inflates into this view, so the findViewById calls below find the freshly added
        // children.
        LayoutInflater.from(context).inflate(layoutId, this);

        fontNameView = (TextView) findViewById(R.id.button_font_name);
        if (fontNameClickListener != null)
        {
            fontNameView.setOnClickListener(fontNameClickListener);
        }

        // A new size controller is made on every inflation; its change listener is attached only
        // later, by setFontSize.
        this.fontSizeSelector = new FontSizeController((SeekBar) this.findViewById(R.id.font_size_selector),
                (TextView) this.findViewById(R.id.button_font_size));

        boldButton = (CheckableImageButton) findViewById(R.id.button_font_bold);
        boldButton.setOnClickListener(new FirstButtonClickListener(this));

        italicButton = (CheckableImageButton) findViewById(R.id.button_font_italic);
        italicButton.setOnClickListener(new SecondButtonClickListener(this));

        underlineButton = (CheckableImageButton) findViewById(R.id.button_font_underline);
        underlineButton.setOnClickListener(new FontUnderlineClickListener(this));

        strikethroughButton = (CheckableImageButton) findViewById(R.id.button_font_striketrough);
        strikethroughButton.setOnClickListener(new StrikethroughClickListener(this));

        subscriptButton = (CheckableImageButton) findViewById(R.id.button_font_subscript);
        subscriptButton.setOnClickListener(new SubscriptClickListener(this));

        superscriptButton = (CheckableImageButton) findViewById(R.id.button_font_superscript);
        superscriptButton.setOnClickListener(new SuperscriptClickListener(this));

        // Must be read before fontColorButton is replaced, so an active button survives a rebuild.
        // On the first inflation both fields are null, the test is true, and the font color button
        // starts out active.
        boolean isFontColorSelected = activeColorButton == fontColorButton;

        fontColorButton = (StatefulImageView) findViewById(R.id.button_font_color);

        if (isFontColorSelected)
        {
            activeColorButton = fontColorButton;
        }

        fontColorButton.setOnClickListener(new FontColorClickListener(this));

        // Same ordering rule as for the font color button: compare against the old instance before
        // reassigning it.
        boolean isHighlightSelected = activeColorButton == highlightButton;

        highlightButton = (StatefulImageView) findViewById(R.id.button_font_highlight);

        if (isHighlightSelected)
        {
            activeColorButton = highlightButton;
        }

        highlightButton.setOnClickListener(new FontFormatClickListener(this));

        // This label is optional in the layout. The update is posted to run later on the view's UI
        // thread.
        final TextView fontColorLabel = (TextView) findViewById(R.id.text_font_color);
        if (fontColorLabel != null)
        {
            post(new FontColorLabelRunnable(this, fontColorLabel));
        }

        final TextView fillColorLabel = (TextView) findViewById(R.id.label_font_highlight);
        if (fillColorLabel != null)
        {
            post(new FillColorLabelRunnable(this, fillColorLabel));
        }

        final View rightSeparatorLine = findViewById(R.id.font_settings_right_separator_view);
        if (rightSeparatorLine != null)
        {
            post(new HideViewRunnable(this, rightSeparatorLine));
        }

        // Posted on every inflation, whichever optional views the layout contains.
        post(new HideButtonsRunnable(this));

    }

    /**
     * Updates the face seen on the control for the font name
     * 
     * @param newLabel
     *            A String with the new name
     */
    public final void setFontName(String newLabel)
    {
        // Posted rather than applied directly, so it can be called from a thread other than the UI
        // thread.
        post(new FontFaceUpdateTask(this, newLabel));
    }

    /**
     * Updates the font size shown by the size selector
     * 
     * @param fontSize
     *            The font size
     */
    public final void setFontSize(final int fontSize)
    {
        // Attaches the listener again on every call, which also covers the fresh
        // FontSizeController made by a rebuild.
        this.fontSizeSelector.setFontSize(fontSize);
        this.fontSizeSelector.setOnFontSizeChangeListener(new ValueChangedListener(this));
    }

    /**
     * Adds a new toolbox dismiss listener
     * 
     * @param toolboxListener
     *            A ToolboxDismissListener instance
     */
    public final void addListener(ToolboxDismissListener toolboxListener)
    {
        // Null listeners are ignored and duplicates are skipped, so each listener gets one
        // onDismiss per font color click.
        if (toolboxListener != null)
        {
            if (toolboxListeners == null)
            {
                toolboxListeners = new LinkedList<ToolboxDismissListener>();
            }

            if (!toolboxListeners.contains(toolboxListener))
            {
                toolboxListeners.add(toolboxListener);
            }
        }
    }

    /**
     * Set the toggle bold
     * 
     * @param newValue
     *            true if bold is enabled
     */
    public final void setBoldChecked(boolean newValue)
    {
        // Posted because the selection scan calls this from its worker thread.
        post(new CheckedStateTask(this, newValue));
    }

    /**
     * Set the toggle italic
     * 
     * @param newValue
     *            true if italic is enabled
     */
    public final void setItalicChecked(boolean newValue)
    {
        post(new AltCheckedStateTask(this, newValue));
    }

    /**
     * Set the toggle underline
     * 
     * @param newValue
     *            true if underline is enabled
     */
    public final void setUnderlineChecked(boolean newValue)
    {
        post(new UpdateFirstToggleRunnable(this, newValue));
    }

    /**
     * Set the toggle strikethrough
     * 
     * @param newValue
     *            true if strikethrough is enabled
     */
    public final void setStrikeChecked(boolean newValue)
    {
        post(new UpdateSecondToggleRunnable(this, newValue));

    }

    /**
     * Clears the font color button
     */
    public final void clearFontColor()
    {
        // Clearing shows black on the font color button.
        fontColorButton.setBackgroundColor(Color.BLACK);
        // The selection state is captured now and passed to the posted task, not read again when
        // the task runs.
        updateFontColorState(isFontColorSelected());
    }

    /**
     * Sets the background color for the font color button
     * 
     * @param red
     *            The red value
     * @param green
     *            The green value
     * @param blue
     *            The blue value
     */
    public final void setFontColor(int red, int green, int blue)
    {
        // Color.rgb sets alpha to 255, e.g. (255, 0, 0) gives 0xFFFF0000.
        fontColorButton.setBackgroundColor(Color.rgb(red, green, blue));
        updateColorPicker();
    }

    /**
     * Posts an update of the color picker
     */
    final void updateColorPicker()
    {
        post(new ColorPickerHideRunnable(this));
    }

    /**
     * Posts an update of the color button state
     */
    private void updateFontColorState(final boolean isFontColor)
    {
        post(new ApplyColorRunnable(this, isFontColor));
    }

    /**
     * Clears the highlight button.
     */
    public final void clearHighlight()
    {
        // 0 is the same value the scanner uses for "no common fill color".
        highlightButton.setSavedBackgroundColor(0);
        updateFontColorState(isHighlightSelected());

        post(new RefreshPanelRunnable(this));
    }

    /**
     * Sets the background color for the highlight button.
     * 
     * @param red
     *            The red value
     * @param green
     *            The green value
     * @param blue
     *            The blue value
     */
    public final void setHighlightColor(int red, int green, int blue)
    {
        // The highlight is stored as the saved background color, which getHighlightColor reads
        // back.
        highlightButton.setSavedBackgroundColor(Color.rgb(red, green, blue));
        updateColorPicker();

        post(new ReloadPanelRunnable(this));
    }

    /**
     * Assigns a new font name
     * 
     * @param newLabel
     *            A string with the font name
     */
    public final void setFontNameText(String newLabel)
    {
        fontNameView.setText(newLabel);
        // The accessibility description is the font_face string formatted with the new name.
        fontNameView.setContentDescription(context.getResources().getString(R.string.font_face, newLabel));
    }

    /**
     * Returns true if text should be displayed in bold
     * 
     * @return true if text should be displayed in bold
     */
    @Deprecated
    public final boolean isBoldChecked()
    {
        // applyFontProperties builds each font from these getters, so the panel must show the
        // selection's state before any change is applied.
        return boldButton.isChecked();
    }

    /**
     * Returns true if text should be displayed in italics
     * 
     * @return true if text should be displayed in italics
     */
    @Deprecated
    public final boolean isItalicChecked()
    {
        return italicButton.isChecked();
    }

    /**
     * Returns true if text should be displayed in underline
     * 
     * @return true if text should be displayed in underline
     */
    @Deprecated
    public final boolean isUnderlineChecked()
    {
        return underlineButton.isChecked();
    }

    /**
     * Returns true if text should be displayed with a strike-through
     * 
     * @return true if text should be displayed with a strike-through
     */
    @Deprecated
    public final boolean isStrikeChecked()
    {
        return strikethroughButton.isChecked();
    }

    /**
     * Returns the font face name
     * 
     * @return The font face name
     */
    @Deprecated
    public final String getFontName()
    {
        return this.fontNameView.getText().toString();
    }

    /**
     * Returns the current font size
     * 
     * @return The font size
     */
    @Deprecated
    public final int getFontSize()
    {
        // The seek bar progress is used as the font size when a font is built.
        return this.fontSizeSelector.getProgress();
    }

    /**
     * Returns the current font color
     * 
     * @return The font color
     */
    @Deprecated
    public final int getFontColor()
    {
        return fontColorButton.getSavedBackgroundColor();
    }

    /**
     * Returns the current highlight color
     * 
     * @return The highlight color
     */
    @Deprecated
    public final int getHighlightColor()
    {
        return highlightButton.getSavedBackgroundColor();
    }

    /**
     * Responds to color being picked.
     * 
     * @param red
     *            The red value
     * @param green
     *            The green value
     * @param blue
     *            The blue value
     */
    public final void onColorPicked(int red, int green, int blue)
    {
        // Does nothing when no color button is active. The font color is set on the button before
        // applyFontColor runs, because that call builds the font from the panel's current values.
        if (activeColorButton != null)
        {
            if (activeColorButton == fontColorButton)
            {
                fontColorButton.setBackgroundColor(Color.rgb(red, green, blue));
                if (controller != null)
                {
                    Logger2.debug("Handle font color [" + red + ";" + green + ";" + blue + "]");
                    controller.applyFontColor();
                }
            }
            else if (activeColorButton == highlightButton)
            {
                // The highlight button is updated by a posted task, while the fill is applied at
                // once from the given components.
                post(new ApplyBackgroundColorRunnable(this, red, green, blue));
                if (controller != null)
                {
                    Logger2.debug("Handle fill color");
                    controller.applyHighlightColor(red, green, blue);
                }
            }
        }

    }

    /**
     * Synchronizes the color picker with the active color button
     */
    public final void applyPickedColor()
    {
        // Any active button other than the two color buttons is ignored. colorPicker must already
        // be set, which FontFormatController's constructor ensures.
        if (activeColorButton != null && (activeColorButton == fontColorButton || activeColorButton == highlightButton))
        {
            /*
			 * synchronize color picker color according to opened button
			 */
            int newColor;
            if (activeColorButton == fontColorButton)
            {
                newColor = fontColorButton.getSavedBackgroundColor();
            }
            else
            {
                newColor = highlightButton.getSavedBackgroundColor();
            }
            colorPicker.setColor(newColor);

            if (colorPicker.getPickerMode() == ColorPickerMode.CUSTOM)
            {
                colorPicker.resetColorPicker();
            }
        }
    }

    /**
     * Sets the color picker panel to work with this fragment
     * 
     * @param colorPicker
     *            The open color picker panel
     */
    public final void setColorPicker(ColorPickerHost colorPicker)
    {
        // A null host throws here, since the callback is registered on it at once.
        this.colorPicker = colorPicker;
        this.colorPicker.setPickerCallback(this);
    }

    /**
     * Receive notification of color selection mode changes
     * 
     * @param newMode
     *            The new mode for the color picker
     */
    @Override
    public final void onColorPickerModeChanged(ColorPickerMode newMode)
    {
        // Only recorded while the panel is visible and a color button is active. Each button keeps
        // its own mode, which FontColorClickListener restores when the picker is reopened.
        if (getVisibility() == View.VISIBLE && activeColorButton != null)
        {
            if (activeColorButton == fontColorButton)
            {
                fontColorPickerMode = newMode;
            }
            else if (activeColorButton == highlightButton)
            {
                highlightPickerMode = newMode;
            }
            // Resyncs the picker with the active button's saved color after a mode change.
            colorPicker.setColor(activeColorButton.getSavedBackgroundColor());
        }
    }

    /**
     * Returns true if the highlight button is the active button
     * 
     * @return true if is fill button
     */
    public final boolean isHighlightSelected()
    {
        if (activeColorButton == null)
        {
            return false;
        }
        return activeColorButton == highlightButton;
    }

    /**
     * Returns true if the font color button is the active button
     * 
     * @return true if is font color button
     */
    public final boolean isFontColorSelected()
    {
        if (activeColorButton == null)
        {
            return false;
        }
        return activeColorButton == fontColorButton;
    }

    public final void refreshFontStyle()
    {
        // Posted so the refresh runs on the UI thread; called from
        // FontFormatController.onPickerOpened.
        post(new ClickFirstButtonRunnable(this));
    }

    public final void refreshFontColor()
    {
        post(new ClickSecondButtonRunnable(this));
    }

    public final void refreshHighlight()
    {
        post(new ClickThirdButtonRunnable(this));
    }

}

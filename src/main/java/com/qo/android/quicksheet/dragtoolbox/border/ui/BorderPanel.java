package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.qo.android.quickcommon.dragtoolbox.ui.ColorPickerHost;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerCallback;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerMode;
import com.qo.android.quickcommon.ui.ColorButton;
import com.qo.android.quicksheet.dragtoolbox.LegacyToolboxListener;
import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;
import com.qo.android.quicksheet.dragtoolbox.border.picker.BorderPickerView;
import com.lormelio.android.R;

import java.util.LinkedList;
import java.util.Map;

/**
 * Chooser view controller.
 */
public final class BorderPanel extends FrameLayout implements ColorPickerCallback
{

    /**
     * Button that opens the style list.
     */
    ImageButton listButton;

    /**
     * Reflects the chosen color.
     */
    ColorButton colorButton;

    /**
     * Custom view containing the chooser.
     */
    QSBorderChooserView chooserView;

    /**
     * stores the current border picker mode.
     */
    ColorPickerMode pickerMode = ColorPickerMode.DEFAULT;

    /**
     * Color Picker dialog host.
     */
    final ColorPickerHost host;

    /**
     * Current color and style.
     */
    int color, style;

    /**
     * listener for the outer button.
     */
    OnBorderSelectListener styleListener;
    /**
     * listener for the inner button.
     */
    OnBorderApplyListener colorListener;
    /**
     * listener for the none button.
     */
    OnBorderResetListener resultListener;

    /**
     * listener notified when a style is picked in the chooser.
     */
    BorderToolboxController changeListener;

    /**
     * Listener to refresh parent toolbox upon changes.
     */
    private LegacyToolboxListener refreshListener;

    /**
     * The click listener for the list button
     */
    View.OnClickListener listClickListener;

    /**
     * The border preset buttons.
     */
    private View innerButton, outerButton, noneButton;

    /**
     * Toolbox items.
     */
    LinkedList<ToolboxDismissListener> toolboxItems;

    /**
     * context field.
     */
    private final Context context;

    /**
     * id field that indicates the layout id.
     */
    private final int layoutResId;

    /**
     * Constructs an instance.
     * 
     * @param context the parent context.
     */
    public BorderPanel(Context context, ColorPickerHost host, int layoutResId)
    {
        // initViews runs in the constructor, so the color button, list button and chooser exist
        // once construction returns.
        super(context);
        this.context = context;
        this.host = host;
        this.layoutResId = layoutResId;

        initViews();
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig)
    {
        // The layout is re-inflated so the configuration's own resources apply, and the current
        // state is carried over.
        super.onConfigurationChanged(newConfig);
        refresh();
    }

    public final void refresh()
    {
        // Fresh start
        color = colorButton.getColor();
        removeAllViews();
        initViews();
        if (refreshListener != null)
        {
            // Runs before the posted task, while the new views still show the defaults.
            refreshListener.onLegacyEvent();
        }
        // Restores color, style and the list click listener once the re-inflated views are in
        // place.
        post(new RefreshTask(this));
        postInvalidate();
    }

    /**
     * Initialize view references.
     */
    private void initViews()
    {
        LayoutInflater.from(context).inflate(layoutResId, this);
        colorButton = (ColorButton) findViewById(R.id.qs_border_color_button);
        colorButton.setColor(Color.BLACK);

        colorButton.setOnClickListener(new ApplyClickListener(this));

        listButton = (ImageButton) findViewById(R.id.qs_border_list_button);
        chooserView = (QSBorderChooserView) findViewById(R.id.qs_border_chooser_view);
        chooserView.setListener(new BorderChooserCallback(this));

        outerButton = findViewById(R.id.btn_outer);
        outerButton.setOnClickListener(new OuterClickListener(this));

        innerButton = findViewById(R.id.btn_inner);
        innerButton.setOnClickListener(new InnerClickListener(this));

        noneButton = findViewById(R.id.btn_none);
        noneButton.setOnClickListener(new NoneClickListener(this));

        // Re-registers on every inflation so the host calls back into this panel.
        host.setPickerCallback(this);

    }

    /**
     * Adds a ToolboxDismissListener to this toolbox.
     * 
     * @param listener The toolbox item.
     */
    public final void addToolboxItem(ToolboxDismissListener listener)
    {
        // Null and already-present listeners, compared with equals, are ignored.
        if (listener != null)
        {
            if (toolboxItems == null)
            {
                toolboxItems = new LinkedList<ToolboxDismissListener>();
            }
            if (!toolboxItems.contains(listener))
            {
                toolboxItems.add(listener);
            }
        }
    }

    /**
     * Sets the chooser color.
     * 
     * @param color the color.
     */
    public final void setColor(int color)
    {
        colorButton.setColor(color);
        chooserView.setSelectedColor(color);
    }

    /**
     * Sets the border style.
     * 
     * @param style the style.
     */
    public final void setStyle(int style)
    {
        // style is 1-based. lineImages is indexed by style - 1, so style must be at least 1.
        this.style = style;
        listButton.setImageResource(BorderPickerView.lineImages[style - 1]);
        chooserView.setSelectedStyle(style);
    }

    /**
     * Sets the visible borders and their color.
     * 
     * @param numberOfLines the line count
     * @param borders the borders
     * @param colors the borders' colors
     */
    public final void setBorders(int numberOfLines, Map<Integer, Integer> borders, Map<Integer, Integer> colors)
    {
        chooserView.setBorders(numberOfLines, borders, colors);
    }

    /**
     * Enables or disables the inner border button.
     * 
     * @param visibility whether the inner border style button is enabled
     */
    public final void setInnerEnabled(boolean visibility)
    {
        innerButton.setEnabled(visibility);
    }

    /**
     * Sets the listener.
     * 
     * @param listener the listener to be applied.
     */
    public final void setStyleListener(OnBorderSelectListener listener)
    {
        this.styleListener = listener;
    }

    /**
     * Sets the listener.
     * 
     * @param listener the listener to be applied.
     */
    public final void setColorListener(OnBorderApplyListener listener)
    {
        this.colorListener = listener;
    }

    /**
     * Sets the result listener.
     * 
     * @param listener the listener to be applied.
     */
    public final void setResultListener(OnBorderResetListener listener)
    {
        this.resultListener = listener;
    }

    /**
     * Sets the listener for passing border option changes from list view to custom view.
     * 
     * @param listener the listener to be used.
     */
    public final void setChangeListener(BorderToolboxController listener)
    {
        this.changeListener = listener;
    }

    /**
     * Sets the listener for refresh event.
     * 
     * @param listener the listener to be used.
     */
    public final void setRefreshListener(LegacyToolboxListener listener)
    {
        this.refreshListener = listener;
    }

    /**
     * Sets the field.
     * 
     * @param clickListener the listener to be set.
     */
    public final void setListClickListener(View.OnClickListener clickListener)
    {
        // Kept in a field so RefreshTask can re-attach it after refresh() rebuilds the views.
        this.listClickListener = clickListener;
        listButton.setOnClickListener(clickListener);
    }

    /**
     * Sets the color while disregards the alpha.
     * 
     * @param red red byte
     * @param green green byte
     * @param blue blue byte
     */
    public final void setRgbColor(int red, int green, int blue)
    {
        // Color.rgb sets alpha to 0xFF.
        int color = Color.rgb(red, green, blue);
        chooserView.setSelectedColor(color);
        colorButton.setColor(color);
    }

    public final int getColor()
    {
        return colorButton.getColor();
    }

    @Override
    public final void setPickerMode(ColorPickerMode mPickerMode)
    {
        // Ignored while the panel is not visible. The stored mode is what the next color button
        // click uses.
        if (this.getVisibility() == android.view.View.VISIBLE)
        {
            this.pickerMode = mPickerMode;
            if (colorButton != null && host != null)
            {
                host.setColor(colorButton.getColor());
            }
            postInvalidate();
        }
    }

}

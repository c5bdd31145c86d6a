package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;

/**
 * Responds to clicks on the font color font sheet element.
 */
final class FontColorClickListener implements View.OnClickListener
{
    /**
     * the font format panel this listener is attached to
     */
    private QSFontFormatTabView tabView;

    /**
     * Creates an instance of a listener for click events on the font color button and links it to the panel passed as
     * a parameter
     * 
     * @param panel
     *            The panel with the font color button this listener responds to
     */
    FontColorClickListener(QSFontFormatTabView panel)
    {
        this.tabView = panel;
    }

    /**
     * Responds to a click event on the font color button.
     * 
     * @param v
     *            The button that was clicked.
     *            
     */
    @Override
    public final void onClick(View v)
    {
        // The font color button becomes active even when no picker is attached, so later
        // onColorPicked calls target the font color.
        tabView.activeColorButton = tabView.fontColorButton;
        if (tabView.colorPicker != null)
        {

            // The mode is set first, then the color, then the picker is shown, so it opens in the
            // state last used for the font color.
            tabView.colorPicker.setPickerMode(tabView.fontColorPickerMode);
            tabView.colorPicker.setColor(tabView.fontColorButton.getSavedBackgroundColor());
            tabView.colorPicker.showColorPicker();
            // Dismiss listeners are notified only when a picker was actually shown.
            if (tabView.toolboxListeners != null)
            {

                for (ToolboxDismissListener listener : tabView.toolboxListeners)
                {
                    listener.onDismiss();
                }
            }
        }
    }
}

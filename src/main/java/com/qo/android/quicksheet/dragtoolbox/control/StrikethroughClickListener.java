package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

/**
 * Listens to clicks on the strike-through button
 */
final class StrikethroughClickListener implements View.OnClickListener
{
    /**
     * the font format panel this listener is attached to
     */
    private QSFontFormatTabView tabView;

    /**
     * Creates an instance of a listener for clicks on the strike-through button and links it to the panel passed as a
     * parameter
     * 
     * @param panel
     *            The panel containing the strike-through button this listener responds to
     */
    StrikethroughClickListener(QSFontFormatTabView panel)
    {
        this.tabView = panel;
    }

    /**
     * Responds to a click event on the strike-through button.
     * 
     * @param v
     *            The button was clicked.
     */
    @Override
    public final void onClick(View v)
    {
        // Ignored until a controller is set. applyStrike builds the font from every toggle on the
        // panel, this button's checked state included.
        if (tabView.controller != null)
        {
            FontFormatController controller = tabView.controller;
            tabView.strikethroughButton.isChecked();
            controller.applyStrike();
        }
    }
}

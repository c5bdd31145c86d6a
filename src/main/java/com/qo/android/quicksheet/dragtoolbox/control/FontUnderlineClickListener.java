package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

/**
 * Listens to clicks on the underline button
 */
final class FontUnderlineClickListener implements View.OnClickListener
{
    /**
     * the font format panel this listener is attached to
     */
    private QSFontFormatTabView tabView;

    /**
     * Creates an instance of a listener for click events on the underline button and links it to the panel passed as a
     * parameter
     * 
     * @param panel
     *            The panel with the underline button this listener responds to
     */
    FontUnderlineClickListener(QSFontFormatTabView panel)
    {
        this.tabView = panel;
    }

    /**
     * Responds to a click event on the font underline button.
     * 
     * @param v
     *            The button was clicked.
     */
    @Override
    public final void onClick(View v)
    {
        // Ignored until a controller is set. applyUnderline reads every toggle on the panel, this
        // button's checked state included, when it builds the font.
        if (tabView.controller != null)
        {
            FontFormatController controller = tabView.controller;
            tabView.underlineButton.isChecked();
            controller.applyUnderline();
        }
    }
}

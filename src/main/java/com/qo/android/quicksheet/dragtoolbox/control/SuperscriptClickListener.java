package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

/**
 * Listens to clicks on the superscript button
 */
final class SuperscriptClickListener implements View.OnClickListener
{
    /**
     * the font format panel this listener is attached to
     */
    private QSFontFormatTabView tabView;

    /**
     * Creates an instance of a listener for click events on the superscript button and links it to the panel passed as
     * a parameter
     * 
     * @param panel
     *            The panel with the superscript button this listener responds to
     */
    SuperscriptClickListener(QSFontFormatTabView panel)
    {
        this.tabView = panel;
    }

    /**
     * Responds to a click event on the font superscript button.
     * 
     * @param v
     *            The button was clicked.
     */
    @Override
    public final void onClick(View v)
    {
        // applyFontProperties never reads the superscript or subscript toggles, so this button's
        // state is never written into a built font.
        if (tabView.controller != null)
        {
            // the state is read but no formatting is applied
            tabView.superscriptButton.isChecked();
        }
    }
    
}

package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

/**
 * Listens to clicks on the subscript button
 */
final class SubscriptClickListener implements View.OnClickListener
{
    /**
     * the font format panel this listener is attached to
     */
    private QSFontFormatTabView tabView;

    /**
     * Creates an instance of a listener for click events on the subscript button and links it to the panel passed as a
     * parameter
     * 
     * @param panel
     *            The panel with the subscript button this listener responds to
     */
    SubscriptClickListener(QSFontFormatTabView panel)
    {
        this.tabView = panel;
    }

    /**
     * Responds to a click event on the subscript formatting button.
     * 
     * @param v
     *            The button was clicked.
     */
    @Override
    public final void onClick(View v)
    {
        // Like superscript, this toggle is never read by applyFontProperties, so its state is
        // never written into a built font.
        if (tabView.controller != null)
        {
            // the state is read but no formatting is applied
            tabView.subscriptButton.isChecked();
        }
    }
}

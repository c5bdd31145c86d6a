/*
 * Passes a value picked in the chooser to the panel's change listener, together with the panel's
 * current style and button color.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

public class BorderChooserCallback
{
    final BorderPanel panel;

    BorderChooserCallback(BorderPanel panel)
    {
        this.panel = panel;
    }

    public void onStyleSelected(int style)
    {
        panel.changeListener.applyBorderByType(style, panel.style, panel.colorButton.getColor());
    }
}

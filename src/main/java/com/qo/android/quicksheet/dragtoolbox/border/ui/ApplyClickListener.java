/*
 * When the panel's color button is clicked, gives the host the panel's picker mode and current
 * color, opens the color picker, then calls onDismiss on each registered toolbox item; without a
 * host nothing happens.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.view.View;

import com.qo.android.quicksheet.dragtoolbox.ToolboxDismissListener;

/**
 * Apply click listener.
 */
final class ApplyClickListener implements View.OnClickListener
{
    /**
     * The owning panel.
     */
    private BorderPanel panel;

    /**
     * Creates a new instance.
     * 
     * @param panel the panel
     */
    ApplyClickListener(BorderPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        if (panel.host != null)
        {
            panel.host.setPickerMode(panel.pickerMode);
            panel.host.showColorPicker();
            panel.host.setColor(panel.colorButton.getColor());
            // toolboxItems stays null until BorderPanel.addToolboxItem stores a first listener,
            // and that method skips duplicates, so each item is dismissed once.
            if (panel.toolboxItems != null)
            {
                for (ToolboxDismissListener listener : panel.toolboxItems)
                {
                    listener.onDismiss();
                }
            }
        }
    }
}

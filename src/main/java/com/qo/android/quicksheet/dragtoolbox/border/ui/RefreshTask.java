package com.qo.android.quicksheet.dragtoolbox.border.ui;

import com.qo.android.quicksheet.dragtoolbox.border.picker.BorderPickerView;

/**
 * A refresh runnable.
 */
final class RefreshTask implements Runnable
{
    /**
     * The panel to refresh.
     */
    private BorderPanel panel;

    /**
     * Creates a new instance.
     * 
     * @param panel the panel
     */
    RefreshTask(BorderPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void run()
    {
        // panel.style must be at least 1, because lineImages is indexed by style - 1.
        panel.colorButton.setColor(panel.color);
        panel.listButton.setImageResource(BorderPickerView.lineImages[panel.style - 1]);
        panel.listButton.setOnClickListener(panel.listClickListener);
        panel.chooserView.setSelectedColor(panel.color);
        panel.chooserView.setSelectedStyle(panel.style);
    }
}

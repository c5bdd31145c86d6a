package com.qo.android.quicksheet.dragtoolbox.border.ui;

import java.util.Map;

/**
 * Task for applying borders to the chooser view.
 */
final class BorderUpdateTask implements Runnable
{
    
    /**
     * Chooser view to be updated.
     */
    private QSBorderChooserView chooser;
    /**
     * The number of lines.
     */
    private int style;
    /**
     * Map of borders.
     */
    private Map borderMap;
    /**
     * Map of border colors.
     */
    private Map colorMap;

    /**
     * Constructor.
     * 
     * @param chooser QSBorderChooserView to be updated.
     * @param style the number of lines.
     * @param borderMap Map of borders.
     * @param colorMap Map of border colors.
     */
    BorderUpdateTask(QSBorderChooserView chooser, int style, Map borderMap, Map colorMap)
    {
        // The maps are kept by reference. Changes the caller makes before run() executes are what
        // get applied.
        this.chooser = chooser;
        this.style = style;
        this.borderMap = borderMap;
        this.colorMap = colorMap;
    }

    /**
     * Updates the borders.
     */
    @Override
    public final void run()
    {
        // The line count is set before the edges are rebuilt, and the maps are applied to the
        // rebuilt edges before the view is invalidated.
        chooser.setLineCount(style);
        chooser.createEdges();
        chooser.applyBorders(borderMap, colorMap);
        chooser.invalidateSafely();
    }
}

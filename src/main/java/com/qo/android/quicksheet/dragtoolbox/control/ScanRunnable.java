package com.qo.android.quicksheet.dragtoolbox.control;

/**
 * Responds to running a scanner for selection fonts
 */
final class ScanRunnable implements Runnable
{
    /**
     * the font scanner this listener is linked to
     */
    private SelectionFontScanner scanner;

    /**
     * Creates a new instance of the listener and links it to the scanner passed as a parameter
     * 
     * @param scanner
     *            The scanner to load fonts for
     */
    ScanRunnable(SelectionFontScanner scanner)
    {
        this.scanner = scanner;
    }

    /**
     * Gets the fonts for the cells in the selection and inspects them for similar properties.
     */
    @Override
    public final void run()
    {
        // Runs on the thread started by FontFormatController.startFontScan; the scanner posts its
        // view updates back to the panel.
        scanner.loadSelectionFonts();
    }
}

/*
 * Runnable that pushes a color from the owner's textState into a palette picker when run.
 */
package com.google.android.apps.docs.lormelio.toolbar;

import com.qo.android.quickcommon.toolbox.colorpicker.palette.QOPaletteColorPicker;

final class PaletteColorUpdater implements Runnable {
    private FormatMenuBuilder owner;
    /**
     * True selects the background color and false the text color, so the same class can serve
     * either kind of picker.
     */
    private boolean useLastColor;
    private QOPaletteColorPicker picker;

    PaletteColorUpdater(FormatMenuBuilder owner, boolean useLastColor, QOPaletteColorPicker picker) {
        this.owner = owner;
        this.useLastColor = useLastColor;
        this.picker = picker;
    }

    @Override
    public final void run() {
        int color = useLastColor ? owner.textState.getBackground() : owner.textState.getColor();
        picker.selectColor(color);
    }
}

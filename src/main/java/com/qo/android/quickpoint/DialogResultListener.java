/*
 * Connects the font-format dialog to the Quickpoint activity by passing each onChanged result
 * unchanged to applyFontSettings, so the dialog needs no direct reference to the editor.
 */
package com.qo.android.quickpoint;

import com.qo.android.quickpoint.dialogs.fontformat.FontFormatListener;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;

final class DialogResultListener implements FontFormatListener
{
    private Quickpoint quickpoint;
    
    DialogResultListener(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void onChanged(final FontFormatSettings fontFormatSettings) {
        this.quickpoint.applyFontSettings(fontFormatSettings);
    }
}

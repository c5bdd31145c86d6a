/*
 * On click, applies the inner style in the chooser view, then reports the panel's style and button
 * color through colorListener, which must already be set.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.view.View;

final class InnerClickListener implements android.view.View.OnClickListener
{

    private BorderPanel panel;

    InnerClickListener(BorderPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        panel.chooserView.applyInnerStyle();

        panel.colorListener.onBorderApply(panel.style, panel.colorButton.getColor());

    }
}

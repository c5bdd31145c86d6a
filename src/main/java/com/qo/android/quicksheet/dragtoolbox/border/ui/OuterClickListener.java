/*
 * On click, applies the outer style in the chooser view, then reports the panel's style and button
 * color through styleListener, which must already be set.
 */
package com.qo.android.quicksheet.dragtoolbox.border.ui;

import android.view.View;

final class OuterClickListener implements android.view.View.OnClickListener
{

    private BorderPanel panel;

    OuterClickListener(BorderPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        panel.chooserView.applyOuterStyle();

        panel.styleListener.onBorderSelect(panel.style, panel.colorButton.getColor());
    }
}

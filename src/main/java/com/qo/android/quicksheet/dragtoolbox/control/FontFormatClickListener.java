package com.qo.android.quicksheet.dragtoolbox.control;

import android.view.View;

final class FontFormatClickListener implements View.OnClickListener
{

    private QSFontFormatTabView view;

    FontFormatClickListener(QSFontFormatTabView view)
    {
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {

        // activeColorButton switches to the highlight button even when colorPicker is null; the
        // picker is prepared and shown only when present.
        view.activeColorButton = view.highlightButton;
        // prepare the color picker
        if (view.colorPicker != null)
        {
            view.colorPicker.setPickerMode(view.highlightPickerMode);
            view.colorPicker.setColor(view.getHighlightColor());
            view.colorPicker.showColorPicker();
            view.colorPicker.refreshColorPicker();
            view.updateColorPicker();
        }
    }

}

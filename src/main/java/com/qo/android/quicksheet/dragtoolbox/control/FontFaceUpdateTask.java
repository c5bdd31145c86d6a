/*
 * Runnable that, when run, shows a font name in the font tab's name view and sets its
 * accessibility description from the font_face string with that name. It also attaches the tab's
 * font name click listener.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import com.lormelio.android.R;

final class FontFaceUpdateTask implements Runnable
{

    private QSFontFormatTabView view;
    private String fontName;

    FontFaceUpdateTask(QSFontFormatTabView view, String fontName)
    {
        this.view = view;
        this.fontName = fontName;
    }

    @Override
    public final void run()
    {
        view.fontNameView.setText(fontName);
        view.fontNameView.setContentDescription(view.getResources().getString(R.string.font_face, fontName));
        view.fontNameView.setOnClickListener(view.fontNameClickListener);
    }

}

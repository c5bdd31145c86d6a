/*
 * Item-click listener that ignores every click it receives. In this package a color tap is handled
 * by the ColorItemClickListener set on each cell view.
 */
package com.qo.android.quickcommon.toolbox;

import android.view.View;
import android.widget.AdapterView;

final class NoopItemClickListener implements AdapterView.OnItemClickListener
{
    NoopItemClickListener(QOColorControl colorControl)
    {
        super();
    }

    @Override
    public final void onItemClick( AdapterView<?> gridView, View meh, int position, long soTrained)
    {
        // Do nothing.
    }
}

/*
 * Composite search-and-replace bar that fills itself with the search_replace layout as soon as it
 * is constructed.
 */
package com.qo.android.quickcommon.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lormelio.android.R;

public class SearchReplaceView extends LinearLayout {
    public SearchReplaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With attachToRoot true, this LinearLayout becomes the parent, so the layout's views are
        // added as its direct children and their layout_ attributes are applied.
        layoutInflater.inflate(R.layout.search_replace, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.dlg_replace_with_field);
        findViewById(R.id.dlg_replace_all_button);
        findViewById(R.id.dlg_replace_button);
        findViewById(R.id.dlg_hide_replace_button);
    }
}

/*
 * Expandable list view that adds nothing to the platform ExpandableListView; it only passes both
 * constructor forms through.
 */
package com.lormelio.mx.tablet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ExpandableDnDListView extends ExpandableListView{
    public ExpandableDnDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableDnDListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

package com.qo.android.quickword.revisions;

import com.qo.android.quickword.ui.DrawableSprite;

import java.util.Comparator;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class PositionComparator implements Comparator<DrawableSprite> {
    
    // Orders by top only; markers on the same line keep their insertion order
    @Override
    public final int compare(DrawableSprite g1, DrawableSprite g2) {
        // The casts assume every sprite in the list is a ChangeMarker; any other sprite type
        // throws ClassCastException.
        int y = ((ChangeMarker) g1).top - ((ChangeMarker) g2).top;
        if (y == 0) {
            TextPosition.COMPARATOR.compare(((ChangeMarker) g1).position, ((ChangeMarker) g2).position);
            y = 0;
        }
        return y;
    }
}

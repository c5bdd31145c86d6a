/*
 * Sprite for one tracked change that keeps two positions. The integer anchor in page coordinates
 * is set through setPosition(int, int) and read by getLeft2 and getTop2 for sorting and connector
 * lines. The sprite's own float x and y are set through setPosition(float, float) and used when
 * drawing. It also carries the change's revision, its text position and the state drawable chosen
 * for it.
 */
package com.qo.android.quickword.revisions;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.qo.android.quickword.ui.DrawableSprite;

import java.util.Comparator;

import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TextPosition;

public final class ChangeMarker extends DrawableSprite {

    public static final Comparator<DrawableSprite> comparator = new PositionComparator();
    private int left;

    TextPosition position;

    private Revision revision;

    /**
     * PositionComparator reads this field directly and sorts markers by it.
     */
    int top;

    public final void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    // Anchor point of the change in page coordinates
    public final void setPosition(int left, int top) {
        this.left = left;
        this.top = top;
    }

    public final int getLeft2() {
        return left;
    }

    public final int getTop2() {
        return top;
    }

    public final TextPosition getPosition() {
        return position;
    }

    public final Revision getRevision() {
        return revision;
    }
    
    public final void setPositionAndRevision(TextPosition position, Revision revision) {
        this.position = position;
        this.revision = revision;
    }
    
    @Override
    public final void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public final void draw(Canvas canvas) {
        if(isVisible()) {
            drawable.setBounds(Math.round(getLeft()), Math.round(getTop()), Math.round(getLeft()+getScaledWidth()), Math.round(getTop()+getScaledHeight()));
            // While the marker is selected, the pressed state picks the highlighted layer of the
            // state drawable.
            drawable.setState(new int[] {
                                  selected ? android.R.attr.state_pressed : -android.R.attr.state_pressed
                              });
            drawable.draw(canvas);
        }
    }

    @Override
    public final void setPosition(float left, float top) {
        this.x = left;
        this.y = top;
    }

}

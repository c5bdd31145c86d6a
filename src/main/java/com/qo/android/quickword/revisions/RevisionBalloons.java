/*
 * Collects, lays out, draws and hit-tests the tracked-change markers drawn in a column ending at
 * rightEdge. A caller clears with clearBalloons and reports each change's anchor with addRevision.
 * It then calls layoutBalloons to sort and stack the markers before drawBalloons paints connector
 * lines and icons. Markers come from a fixed MarkerPool and live in the inherited shapes list. A
 * touch toggles a selected revision, which takes effect at the next layout.
 */
package com.qo.android.quickword.revisions;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.widget.Toast;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.ui.TouchDispatcher;
import com.qo.android.utils.ToastCompat;
import com.lormelio.android.R;

import java.util.Collections;
import java.util.HashMap;

import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TextPosition;

public final class RevisionBalloons extends TouchDispatcher {
    /**
     * These are static and shared by every instance; maskDrawable's intrinsic size sets icon size,
     * row spacing and MarkerPool capacity.
     */
    static Drawable maskDrawable;
    static Drawable formatNormal;
    static Drawable formatSelected;
    static Drawable defaultNormal;
    static Drawable defaultSelected;
    
    /**
     * Keyed by author and type concatenated, so each pair builds its state drawable once.
     */
    final HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
    
    // Returns the cached balloon drawable for the author and change type, building it on first use
    Drawable markerDrawable(String author, String type, AuthorColors authorColors) {
        Drawable d = drawableCache.get(author + type);
        if (d == null) {
            int color = authorColors.colorOf(author);
            // The bottom layer is built from the mask bitmap and the author's color, so icons for
            // different authors differ only in this layer.
            Drawable mask = android.support.v4.content.a.a(((BitmapDrawable) activity.getResources().getDrawable(R.drawable.ged_trck_chng_button_mask)), color);
            if (type.equals("del")) {
                d = buildStateDrawable(mask, activity.getResources().getDrawable(R.drawable.ged_trck_chng_button), activity.getResources()
                        .getDrawable(R.drawable.ged_trck_chng_button_selected));
            } else if (type.equals("ins")) {
                d = buildStateDrawable(mask, activity.getResources().getDrawable(R.drawable.ged_trck_chng_button), activity.getResources()
                        .getDrawable(R.drawable.ged_trck_chng_button_selected));
            } else if (type.equals("rPrChange")) {
                d = buildStateDrawable(mask, formatNormal, formatSelected);
            } else {
                d = buildStateDrawable(mask, defaultNormal, defaultSelected);
            }
            drawableCache.put(author + type, d);
        }
        return d;
    }
    
    /**
     * Both states layer the same mask under different button art; ChangeMarker.draw sets or clears
     * state_pressed from its selection, which picks one of them.
     */
    private static StateListDrawable buildStateDrawable(Drawable mask, Drawable normal, Drawable selected) {
        StateListDrawable sd = new StateListDrawable();
        LayerDrawable normalDrawable = new LayerDrawable(new Drawable[] {mask, normal});
        LayerDrawable selectedDrawable = new LayerDrawable(new Drawable[] {mask, selected});
        sd.addState(new int[] {-android.R.attr.state_pressed}, normalDrawable);
        sd.addState(new int[] {android.R.attr.state_pressed}, selectedDrawable);
        return sd;
    }
    
    private final Paint strokePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    
    private final int stackStep;
    private final int iconWidth;
    private final int iconHeight;
    final AuthorColors colors;
    private final PageControl pageControl;
    private final MarkerPool markerPool;
    private ChangeMarker selectedMarker;
    private Revision selectedRevision;
    /**
     * Holds the last value passed to drawBalloons; dispatchTouch subtracts it because icons are
     * drawn in a frame shifted by it.
     */
    private float rightEdge;
    private Toast toast;
    
    protected RevisionBalloons(Quickword activity, PageControl pageControl, AuthorColors colors) {
        super(activity);
        this.pageControl = pageControl;
        this.colors = colors;
        // The drawables load only on the first construction, so later instances reuse them.
        if (maskDrawable == null) {
            maskDrawable = activity.getResources().getDrawable(R.drawable.ged_trck_chng_button_mask);
            activity.getResources().getDrawable(R.drawable.ged_trck_chng_button);
            activity.getResources().getDrawable(R.drawable.ged_trck_chng_button_selected);
            activity.getResources().getDrawable(R.drawable.ged_trck_chng_button);
            activity.getResources().getDrawable(R.drawable.ged_trck_chng_button_selected);
            formatNormal =  activity.getResources().getDrawable(R.drawable.ged_trck_chng_button);
            formatSelected =  activity.getResources().getDrawable(R.drawable.ged_trck_chng_button_selected);
            defaultNormal =  activity.getResources().getDrawable(R.drawable.ged_trck_chng_button);
            defaultSelected =  activity.getResources().getDrawable(R.drawable.ged_trck_chng_button_selected);
        }
        markerPool = new MarkerPool(this, activity);
        iconHeight = maskDrawable.getIntrinsicHeight();
        iconWidth = maskDrawable.getIntrinsicWidth();
        // Rows are spaced one icon height apart, so stacked rows do not overlap vertically.
        this.stackStep = iconHeight;
        overlapResolver = null;
        
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        // Unselected connectors are dashed, 5 on and 5 off, and selected ones stay solid.
        strokePaint.setPathEffect(new DashPathEffect(new float[] {
                                          5, 5
                                      }, 0));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(2);
    }
    
    @Override
    public final boolean dispatchTouch(MotionEvent first, MotionEvent last) {
        // if down
        if (first.getAction() == MotionEvent.ACTION_DOWN) {
            // Shifts touch x into the translated frame the icons are drawn in; y needs no shift
            // because only x is translated.
            ChangeMarker mustHaveBeenHit = (ChangeMarker) findShapeAt(first.getX() - rightEdge, first.getY());
            if (mustHaveBeenHit != null) {
                // select it
                if (!mustHaveBeenHit.isSelected()) {
                    selectedRevision = mustHaveBeenHit.getRevision();
                    // Cancels any earlier toast so repeated taps replace the message instead of
                    // queuing.
                    if (toast != null) {
                        toast.cancel();
                    }
                    Revision r = mustHaveBeenHit.getRevision();
                    toast = ToastCompat.makeText(activity, r.getAuthor() + "\n" + r.getType() + "\ntp=" + mustHaveBeenHit.getPosition(), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    selectedRevision = null;
                }
                // Consumes the event only when a marker was hit, otherwise returns false.
                return true;
            } // else fall through
        }
        return false;
    }
    
    /**
     * Joins a marker's anchor (getLeft2, getTop2) to its icon, whose drawn left edge is rightEdge
     * + getLeft(). When next has the same anchor top, the line runs from anchor to anchor.
     * Otherwise it runs right to anchorConnectorX, diagonally to stackX at getCenterY(), then on
     * to the icon. That last leg is drawn only when next has another getCenterY() or there is no
     * next. When the anchor top already equals getCenterY(), a single straight line is drawn
     * instead.
     */
    private void drawConnectors(Canvas canvas, float rightEdge, float stackX, float anchorConnectorX, ChangeMarker marker, ChangeMarker next, boolean isSelected) {
        boolean isHorizontal = marker.getTop2() == marker.getCenterY();
        boolean isDiagonal = next != null && next.getCenterY() != marker.getCenterY();
        boolean isVertical = next != null && next.getTop2() == marker.getTop2();
        Paint paint;
        if (isSelected) {
            paint = this.selectedPaint;
        } else {
            paint = this.strokePaint;
        }
        paint.setColor(colors.colorOf(marker.getRevision()));
        if (isHorizontal) {
            if (isVertical) {
                drawLine(canvas, marker.getLeft2(), marker.getTop2(), next.getLeft2(), next.getTop2(), paint);
                if (isDiagonal) {
                    drawLine(canvas, anchorConnectorX, marker.getTop2(), rightEdge + marker.getLeft(), marker.getTop2(), paint);
                }
            } else {
                drawLine(canvas, marker.getLeft2(), marker.getTop2(), rightEdge + marker.getLeft(), marker.getTop2(), paint);
            }
        } else {
            if (isVertical) {
                drawLine(canvas, marker.getLeft2(), marker.getTop2(), next.getLeft2(), next.getTop2(), paint);
            } else {
                drawLine(canvas, marker.getLeft2(), marker.getTop2(), anchorConnectorX, marker.getTop2(), paint);
                drawLine(canvas, anchorConnectorX, marker.getTop2(), stackX, marker.getCenterY(), paint);
                if (isDiagonal || next == null) {
                    drawLine(canvas, stackX, marker.getCenterY(), rightEdge + marker.getLeft(), marker.getCenterY(), paint);
                }
            }
        }
    }
    
    /**
     * Skips any segment whose left is not less than right, such as an icon lying left of its
     * anchor or a segment with equal x ends.
     */
    private static void drawLine(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        if (left < right) {
            canvas.drawLine(left, top, right, bottom, paint);
        }
    }
    
    public final void drawBalloons(Canvas canvas, float rightEdge, float scale) {
        this.rightEdge = rightEdge;
        // Example: rightEdge 1000 and iconWidth 40 give stackX 880 and anchorConnectorX 840.
        float stackX = rightEdge - iconWidth * 3;
        float anchorConnectorX = stackX - iconWidth;
        for (int i = 0; i < shapes.size(); i++) {
            ChangeMarker marker = (ChangeMarker) shapes.get(i);
            // The selected marker's connectors are drawn after this loop, with no next, so they
            // sit on top of the others.
            if (marker != selectedMarker) {
                if (!marker.isVisible()) {
                    continue;
                }
                ChangeMarker next = null;
                if (i < shapes.size() - 1) {
                    next = (ChangeMarker) shapes.get(i + 1);
                }
                drawConnectors(canvas, rightEdge, stackX, anchorConnectorX, marker, next, false);
            }
        }
        if (selectedMarker != null) {
            drawConnectors(canvas, rightEdge, stackX, anchorConnectorX, selectedMarker, null, true);
        }
        // Layout gives icons negative x, so translating by rightEdge puts them just left of that
        // edge.
        int c = canvas.save();
        canvas.translate(rightEdge, 0);
        for (int i = 0; i < shapes.size(); i++) {
            ChangeMarker marker = (ChangeMarker) shapes.get(i);
            marker.draw(canvas);
        }
        canvas.restoreToCount(c);
    }
    
    public final boolean addRevision(float x, float y, TextPosition position, Revision revision) {
        boolean added = false;
        // Rejects the call when the pool is full or y lies more than half an icon above or below
        // the page. The division is integer, so a 45px icon allows 22px.
        if (!markerPool.hasCapacity() || y < -iconHeight / 2 || y > pageControl.getHeight() + iconHeight / 2) {
        } else {
            // A repeated report of the same revision object replaces the previous marker, so a
            // change spanning several positions keeps only its latest one.
            if (shapes.size() > 0 && ((ChangeMarker) shapes.get(shapes.size() - 1)).getRevision() == revision) {
                shapes.remove(shapes.size() - 1);
            }
            ChangeMarker marker = markerPool.obtain(revision, position);
            // The int overload stores the anchor, and layout later sets the sprite position
            // through the float overload.
            marker.setPosition((int) x, (int) y);
            shapes.add(marker);
            added = true;
        }
        return added;
    }
    
    public final void clearBalloons() {
        shapes.clear();
        markerPool.reset();
    }
    
    public final void layoutBalloons() {
        int height;
        float picture;
        int maxy;
        ChangeMarker marker;
        if (shapes.size() == 0) {
            return;
        }
        // Sorting by anchor top lets a single pass build rows from top to bottom.
        Collections.sort(this.shapes, ChangeMarker.comparator);
        maxy = ((ChangeMarker) shapes.get(0)).getTop2();
        // Counts the icons already placed in the current row; hidden markers leave it unchanged.
        int counter = 0;
        selectedMarker = null;
        for (int i = 0; i < shapes.size(); i++) {
            marker = (ChangeMarker) shapes.get(i);
            // Once a row starts below the page, maxy can no longer grow, so every later marker
            // stays hidden.
            if (maxy > pageControl.getHeight() || marker.getTop2() > pageControl.getHeight() || marker.getTop2() < -RevisionBalloons.maskDrawable.getIntrinsicHeight()) {
                marker.setVisible(false);
            } else {
                marker.setVisible(true);
                // A new row starts when the anchor is below the current row or three icons fill
                // it, and the row drops at least one stackStep. Example with 40px icons, width w,
                // and four anchors at top 100: the first three take x = -w, -(40+w) and -(80+w) in
                // row 100, and the fourth opens row 140 at x = -w.
                if (marker.getTop2() > maxy || counter >= 3) {
                    counter = 0;
                    maxy = Math.max(maxy + stackStep, marker.getTop2());
                    // nudge
                    height = 0;
                    picture = height + marker.getScaledWidth();
                    // Negative x places the icon left of rightEdge, and y centers it on the row.
                    marker.setPosition(-picture, maxy - marker.getScaledHeight() / 2.0f);
                    counter++;
                } else {
                    height = iconWidth * counter;
                    picture = height + marker.getScaledWidth();
                    marker.setPosition(-picture, maxy - marker.getScaledHeight() / 2.0f);
                    counter++;
                }
            }
            // Reapplies selection by revision identity, since markers are re-obtained after each
            // clear; a hidden marker cannot stay selected.
            if (selectedRevision != null && marker.getRevision() == selectedRevision && marker.isVisible()) {
                selectedMarker = marker;
                marker.setSelected(true);
            } else {
                marker.setSelected(false);
            }
        }
    }
}

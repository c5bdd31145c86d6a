/*
 * Preallocates a fixed array of ChangeMarker objects and hands them out in order, reconfiguring
 * each with its revision, position and the owner's cached drawable. reset makes every marker
 * reusable again without allocating new ones.
 */
package com.qo.android.quickword.revisions;

import android.graphics.drawable.Drawable;
import android.view.Display;

import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TextPosition;

final class MarkerPool {
    private final ChangeMarker[] markers;
    private final int capacity;
    private int index;
    private RevisionBalloons owner;
    
    public MarkerPool(RevisionBalloons owner, Quickword activity) {
        this.owner = owner;
        Display d = activity.getWindowManager().getDefaultDisplay();
        int screen = Math.max(d.getWidth(), d.getHeight());
        // Enough markers to stack icons along three screen lengths
        capacity = screen * 3 / RevisionBalloons.maskDrawable.getIntrinsicHeight();
        markers = new ChangeMarker[capacity];
        for (int i = 0; i < markers.length; i++) {
            markers[i] = new ChangeMarker();
        }
    }
    
    public final void reset() {
        this.index = 0;
    }
    
    public final boolean hasCapacity() {
        return index < markers.length;
    }
    
    public final ChangeMarker obtain(Revision revision, TextPosition position) {
        ChangeMarker marker = null;
        // Returns null once every marker is handed out, so callers check hasCapacity first.
        if (!hasCapacity()) {
        } else {
            marker = markers[index];
            
            String author = revision.getAuthor();
            String type = revision.getType();
            Drawable d = owner.markerDrawable(author, type, owner.colors);
            
            marker.setDrawable(d);
            marker.setPositionAndRevision(position, revision);
            // Markers are reused after reset, so a reference held past reset is overwritten by the
            // next obtain.
            index++;
        }
        return marker;
    }
}

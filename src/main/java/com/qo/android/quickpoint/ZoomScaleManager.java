/*
 * Keeps a sorted array of allowed zoom steps and the current scale, and notifies listeners when
 * either boundary changes. The constructor loads the steps from resources as percentages and adds
 * the minimum and maximum scales, so those two become the ends of the array. The next and previous
 * getters walk the array from the current scale; setZoomScale clamps the new value and reports the
 * old and new scale plus boundary transitions; saveZoomScale wraps a scale in an undo action.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.res.Resources;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quickpoint.autosaverestore.UndoActionFactory;
import com.qo.android.quickpoint.autosaverestore.UndoRedoManager;
import com.qo.android.utils.ScreenSizeUtils;
import com.lormelio.android.R;

import java.util.Arrays;

public final class ZoomScaleManager
{
    private float currentZoomScale;
    /**
     * The steps are kept strictly ascending without duplicates; index 0 is the minimum and the
     * last index is the maximum, and the min and max getters and setZoomScale all assume the array
     * is not empty.
     */
    private float[] zoomScales;
    private float swapZoomScale;
    private float defaultZoomScale;
    private ZoomBoundaryListener boundaryListener;
    private ZoomChangeListener zoomChangeListener;
    
    public ZoomScaleManager(final Context context) {
        super();
        // Starting with an empty array lets addZoomScale's binary search work on a sorted array
        // from the first insert onward.
        this.zoomScales = new float[0];
        final Resources resources = context.getResources();
        final int[] intArray = resources.getIntArray(R.array.quickpoint_zoom_scales);
        for (int i = 0; i < intArray.length; ++i) {
            // Resource values are percentages, so 150 becomes 1.5f.
            this.addZoomScale(intArray[i] / 100.0f);
        }
        // Adding min and max after the list makes sure both are present; a value already in the
        // list is skipped by addZoomScale.
        this.addZoomScale(resources.getInteger(R.integer.quickpoint_min_zoom_scale) / 100.0f);
        this.addZoomScale(resources.getInteger(R.integer.quickpoint_max_zoom_scale) / 100.0f);
        this.swapZoomScale = resources.getInteger(R.integer.quickpoint_swap_zoom_scale) / 100.0f;
        this.defaultZoomScale = resources.getInteger(R.integer.quickpoint_default_zoom_scale) / 100.0f;
        // The current scale starts at the default without clamping or listener calls, and the
        // default is not inserted as a step.
        this.currentZoomScale = this.defaultZoomScale;
    }
    
    public final float getZoomScale() {
        return currentZoomScale;
    }

    public final float getDefaultZoomScale() {
        return this.defaultZoomScale;
    }
    
    /**
     * With an empty array this index throws ArrayIndexOutOfBoundsException; the same holds for
     * getMaxZoomScale.
     */
    public final float getMinZoomScale() {
        return this.zoomScales[0];
    }
    
    public final float getMaxZoomScale() {
        return this.zoomScales[this.zoomScales.length - 1];
    }
    
    public final float getNextZoomScale() {
        // Returns the first step strictly above the current scale, or the maximum when there is
        // none: with steps {0.5, 1.0, 2.0}, current 1.2 gives 2.0 and current 2.0 also gives 2.0.
        for (int n = 0; n < this.zoomScales.length; ++n) {
            if (this.zoomScales[n] > this.currentZoomScale) {
                return this.zoomScales[n];
            }
        }
        return this.zoomScales[this.zoomScales.length - 1];
    }
    
    public final float getPreviousZoomScale() {
        // Mirrors getNextZoomScale by returning the last step strictly below the current scale, or
        // the minimum: current 1.2 gives 1.0 and current 0.5 gives 0.5.
        for (int n = this.zoomScales.length - 1; n >= 0; --n) {
            if (this.zoomScales[n] < this.currentZoomScale) {
                return this.zoomScales[n];
            }
        }
        return this.zoomScales[0];
    }
    
    public final void addZoomScale(final float n) {
        // Zero is rejected as well as negative values.
        if (n <= 0.0f) {
            throw new IllegalArgumentException("Zoom scale can not be negative");
        }
        // binarySearch returns -(insertion point) - 1 for a missing value, so n2 is the insertion
        // point; for a value already present the result is at least 0 and n2 is negative, so
        // nothing is added. With {0.5, 2.0} and 1.0 the search returns -2, giving n2 = 1.
        final int n2 = -Arrays.binarySearch(this.zoomScales, n) - 1;
        if (n2 >= 0) {
            final float[] zoomScales = new float[this.zoomScales.length + 1];
            // Copies the prefix, shifts the tail one slot right, then fills the gap with the new
            // value.
            System.arraycopy(this.zoomScales, 0, zoomScales, 0, n2);
            System.arraycopy(this.zoomScales, n2, zoomScales, n2 + 1, this.zoomScales.length - n2);
            zoomScales[n2] = n;
            this.zoomScales = zoomScales;
            // A new first entry lowers the minimum, so the listener is told the minimum is no
            // longer reached, and a new last entry does the same for the maximum. When the array
            // was empty before, index 0 only triggers the minimum callback.
            if (this.boundaryListener != null) {
                if (n2 == 0) {
                    this.boundaryListener.onMinZoomStateChanged(false);
                }
                else if (n2 == this.zoomScales.length - 1) {
                    this.boundaryListener.onMaxZoomStateChanged(false);
                }
            }
        }
    }
    
    public final void removeZoomScale(final float n) {
        if (n <= 0.0f) {
            throw new IllegalArgumentException("Zoom scale can not be negative");
        }
        // Only an exact float match is removed; a missing value leaves the array unchanged.
        final int binarySearch = Arrays.binarySearch(this.zoomScales, n);
        if (binarySearch >= 0) {
            final float[] zoomScales = new float[this.zoomScales.length - 1];
            System.arraycopy(this.zoomScales, 0, zoomScales, 0, binarySearch);
            // Shifts the tail one slot left over the removed entry.
            System.arraycopy(this.zoomScales, binarySearch + 1, zoomScales, binarySearch, zoomScales.length - binarySearch);
            this.zoomScales = zoomScales;
            // The new length equals the old last index, so this test catches removal of either
            // end; the current scale is then passed to saveZoomScale with true.
            if (binarySearch == 0 || binarySearch == this.zoomScales.length) {
                saveZoomScale(this.currentZoomScale, true);
            }
        }
    }
    
    public final void setZoomScale(float n, final boolean b) {
        // Clamps into [min, max]: with steps from 0.5 to 4.0, 6.0 becomes 4.0 and 0.1 becomes 0.5.
        n = Math.max(Math.min(n, this.zoomScales[this.zoomScales.length - 1]), this.zoomScales[0]);
        // Changes smaller than 0.0001 are ignored, so repeated or nearly equal values fire no
        // listener.
        if (Math.abs(n - this.currentZoomScale) < 1.0E-4) {
            return;
        }
        final float currentZoomScale = this.currentZoomScale;
        this.currentZoomScale = n;
        if (this.zoomChangeListener != null) {
            this.zoomChangeListener.onZoomScaleChanged(currentZoomScale, this.currentZoomScale, b);
        }
        // A boundary gets true when the new value reaches it, and false only when the old value
        // sat on it and the new one does not. With minimum 0.5, going from 0.5 to 1.0 sends min
        // false, while going from 1.0 to 2.0 sends nothing.
        if (this.boundaryListener != null) {
            if (n <= this.zoomScales[0]) {
                this.boundaryListener.onMinZoomStateChanged(true);
            }
            else if (currentZoomScale <= this.zoomScales[0]) {
                this.boundaryListener.onMinZoomStateChanged(false);
            }
            if (n >= this.zoomScales[this.zoomScales.length - 1]) {
                this.boundaryListener.onMaxZoomStateChanged(true);
            }
            else if (currentZoomScale >= this.zoomScales[this.zoomScales.length - 1]) {
                this.boundaryListener.onMaxZoomStateChanged(false);
            }
        }
    }
    
    public final void setZoomBoundaryListener(final ZoomBoundaryListener boundaryListener) {
        // Only one boundary listener is kept; setting another replaces it, and null turns these
        // callbacks off.
        this.boundaryListener = boundaryListener;
    }
    
    public final void setZoomChangeListener(final ZoomChangeListener zoomChangeListener) {
        // Only one change listener is kept; null turns change callbacks off.
        this.zoomChangeListener = zoomChangeListener;
    }
    
    @Override
    public final String toString() {
        // Entries equal to the first get "min=" and entries equal to the last get "max=", so a
        // single entry prints as min=max=. Steps {0.5, 1.0, 2.0} with current 1.0 print as {
        // min=0.5, 1.0, max=2.0, swap=…, current=1.0 }.
        final StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        for (int i = 0; i < this.zoomScales.length; ++i) {
            if (this.zoomScales[i] == this.zoomScales[0]) {
                sb.append("min=");
            }
            if (this.zoomScales[i] == this.getMaxZoomScale()) {
                sb.append("max=");
            }
            sb.append(this.zoomScales[i]);
            sb.append(", ");
        }
        final float swapZoomScale = this.swapZoomScale;
        final StringBuilder sb2 = sb.append(new StringBuilder(20).append("swap=").append(swapZoomScale).toString());
        sb2.append(", ");
        final float currentZoomScale = this.currentZoomScale;
        final StringBuilder sb3 = sb2.append(new StringBuilder(23).append("current=").append(currentZoomScale).toString());
        sb3.append(" }");
        return sb3.toString();
    }
    
    /**
     * Creates a zoom undo action; it is recorded only when ScreenSizeUtils.isEditable returns
     * true.
     */
    public static void saveZoomScale(final float n, final boolean b) {
        final Undoable zoomAction = UndoActionFactory.getInstance().createZoomAction(n, b);
        if (ScreenSizeUtils.isEditable()) {
            UndoRedoManager.getInstance().recordAction(zoomAction);
        }
        else {
            // When the document is not editable, the action is executed directly instead of being
            // recorded, so the zoom still takes effect.
            zoomAction.execute();
        }
    }
}

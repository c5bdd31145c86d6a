/*
 * Keeps a density-scaled table of zoom levels and the current zoom in one of three forms:
 * targetZoom when it is not -1, else levels[zoomIndex], else currentZoom when zoomIndex is 100
 * (free zoom). getZoom reads them in that order, while setZoomIndex and stepZoom clear targetZoom
 * and setZoom switches to free zoom. canZoomIn, canZoomOut, stepZoom and findLevelIndex let the
 * button controller move between table entries; subclasses supply the press, timeout, visibility
 * and update callbacks.
 */
package com.qo.android.quickcommon.zoom;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.qo.logger.Logger2;

/**
 * Holds the zoom levels and the current zoom state.
 */
public abstract class ZoomLevels {

    /**
     * Static, so every instance shares it, and each constructor overwrites it with scaledDensity
     * before scaling its levels.
     */
    protected static float density = 1.0f;

    float targetZoom = -1f;// -1 when no target zoom is set

    protected float currentZoom;

    private int zoomIndex;

    /**
     * Read as ascending by findLevelIndex, stepZoom and the can-zoom checks.
     */
    float[] levels;

    private boolean enabled = false;

    public ZoomLevels( final Context context, final float[] levels, final int zoomIndex ) {
        this.zoomIndex = zoomIndex;
        targetZoom = -1f;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );
        // Must precede setLevels, which multiplies each level by this value.
        density = displayMetrics.scaledDensity;
        int heightPixels = displayMetrics.heightPixels;
        Logger2.debug( " displayMetrics.heightPixels  " + heightPixels );
        int widthPixels = displayMetrics.widthPixels;
        Logger2.debug( " displayMetrics.widthPixels  " + widthPixels );
        // This local shadows the static field, so the value logged here is density, not the
        // scaledDensity stored above.
        float density = displayMetrics.density;
        Logger2.debug( " displayMetrics.density  " + density );
        int densityDpi = displayMetrics.densityDpi;
        Logger2.debug( " displayMetrics.densityDpi  " + densityDpi );
        float scaledDensity = displayMetrics.scaledDensity;
        Logger2.debug( " displayMetrics.scaledDensity  " + scaledDensity );
        float xdpi = displayMetrics.xdpi;
        Logger2.debug( " displayMetrics.xdpi  " + xdpi );
        float ydpi = displayMetrics.ydpi;
        Logger2.debug( " displayMetrics.ydpi  " + ydpi );

        setLevels( levels );
        // Runs after setLevels so getZoom can index the scaled table; zoomIndex must be 100 or a
        // valid index here.
        currentZoom = getZoom();
    }

    public abstract void onZoomPressed();

    public abstract void onZoomTimeout();

    public abstract void onControlsTimeout();

    /**
     * Sets the visibility of the zoom controls.
     * 
     * @param visibility
     */
    public abstract void setControlsVisibility( int visibility );

    public abstract void onZoomUpdated();

    public final float getZoom() {
        // index 100 means a free zoom value held in currentZoom
        return targetZoom != -1f ? targetZoom : zoomIndex != 100 ? (float) levels[zoomIndex] : currentZoom;
    }

    public int getZoomIndex() {
        return zoomIndex;

    }

    public final void setZoomIndex( final int zoomIndex ) {
        this.zoomIndex = zoomIndex;
        targetZoom = -1f;
    }

    public final void setLevels( final float[] levels ) {
        // The caller's array is copied before scaling, e.g. 1 and 2 with density 1.5 become 1.5
        // and 3 while the caller's values stay unchanged.
        this.levels = new float[levels.length];
        System.arraycopy( levels, 0, this.levels, 0, levels.length );
        for ( int i = 0; i < this.levels.length; i++ ) {
            this.levels[i] = this.levels[i] * density;
        }
    }

    public final void stepZoom( final int stepSize ) {
        if ( stepSize >= 0 ) {
            // Zoom in from a target lands on the next level above it, e.g. target 3 between levels
            // 2 and 4 selects the index of 4; a target equal to a level or outside the table
            // leaves zoomIndex as it was.
            if ( targetZoom != -1 ) {
                for ( int i = 0; i < levels.length - 1; i++ ) {
                    if ( targetZoom > levels[i] && targetZoom < levels[i + 1] ) {
                        int l = i + 1;
                        zoomIndex = l;
                        break;
                    }
                }
            }
            else {
                if ( zoomIndex < levels.length - 1 ) {
                    // Clamped to the last index, e.g. index 1 of 3 levels with step 5 gives 2; a
                    // step of 0 leaves the index unchanged.
                    zoomIndex = Math.min( zoomIndex + stepSize, levels.length - 1 );
                }
            }
        }
        else {// for zoom out
            if ( targetZoom != -1 ) {
                for ( int i = 0; i < levels.length - 1; i++ ) {
                    if ( targetZoom > levels[i] && targetZoom < levels[i + 1] ) {
                        zoomIndex = i;
                        break;
                    }
                }
            }
            else {
                if ( zoomIndex > 0 ) {
                    zoomIndex = Math.max( zoomIndex + stepSize, 0 );
                }
            }
        }
        // The target is cleared on every path, so the next getZoom reads the table.
        targetZoom = -1;
    }

    public final int getLevelCount() {
        return levels.length;
    }

    public final float[] getLevels() {
        return levels;
    }

    public final boolean canZoomOut() {
        if ( targetZoom == -1 ) {
            if ( getZoomIndex() > 0 ) {
                return true;
            }
            else {
                return false;
            }
        }
        else if ( targetZoom > levels[0] ) {
            return true;
        }
        else {
            return false;
        }
    }

    public final boolean canZoomIn() {
        if ( targetZoom == -1 ) {
            if ( getZoomIndex() < levels.length - 1 ) {
                return true;
            }
            else {
                return false;
            }
        }
        else if ( targetZoom < levels[levels.length - 1] ) {
            return true;
        }
        else {
            return false;
        }
    }

    public final void setZoom( final float newZoom ) {
        setZoomIndex( 100 );
        currentZoom = newZoom;
    }

    public final float getMinZoom() {
        return levels[0];
    }

    public final float getMaxZoom() {
        return levels[levels.length - 1];
    }

    /**
     * Returns the first index whose level is at or above newZoom among all but the last level,
     * then the last index for values at or above the last level and the second-to-last otherwise;
     * e.g. levels 1, 2, 4 map 0.5, 1.5, 3 and 5 to 0, 1, 1 and 2.
     */
    public final int findLevelIndex( final float newZoom ) {
        int l;

        for ( int i = 0; i < levels.length - 1; i++ ) {
            if ( newZoom <= levels[i] ) {
                l = i;
                return l;
            }
        }

        if ( newZoom >= levels[levels.length - 1] ) {
            l = levels.length - 1;
        }
        else {
            l = levels.length - 2;
        }

        return l;
    }

    public final boolean setEnabled( final boolean b ) {
        enabled = b;
        return enabled;
    }
}

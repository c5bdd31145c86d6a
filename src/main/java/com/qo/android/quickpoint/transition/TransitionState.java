/*
 * Plain holder of per-slide transition values in public fields, with no logic beyond creating the
 * clip map.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.LinkedHashMap;

/** Data holder for slide transition state. */
public final class TransitionState {
    public LinkedHashMap<Path, Region.Op> clipPaths;
    public Float offsetX = null;
    public Float offsetY = null;
    public Float scale = null;
    public Float startValue;
    public Float endValue;
    public Matrix matrix;
    public Shader shader;

    public TransitionState() {
        // Created here so clipPaths starts empty. LinkedHashMap keeps the paths in insertion
        // order.
        clipPaths = new LinkedHashMap<Path, Region.Op>();
    }
}

/*
 * Contract for an engine that receives motion events for a zoomable view, remembers the last event
 * and is wired to a ZoomTouchState before use.
 */
package com.qo.android.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.quickcommon.zoom.Zoomable;

public interface TouchEngine {

    public MotionEvent getLastEvent();

    public void initialize(Context context, Zoomable zoomable);

    public void setZoomState(ZoomTouchState zoomState);

    public void setTouchDisabled(boolean disabled);

    public boolean onTouchEvent(MotionEvent ev);

    public void release();

}

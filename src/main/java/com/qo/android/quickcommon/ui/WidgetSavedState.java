/*
 * Saves and restores a view's enabled flag. writeToParcel writes the base state and then the flag,
 * and the Parcel constructor reads them back in the same order, so the two must stay in step.
 */
package com.qo.android.quickcommon.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Used to save the state of the view in the onSaveInstanceState() method.
 */
final class WidgetSavedState extends View.BaseSavedState
{
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<WidgetSavedState> CREATOR = new WidgetSavedStateCreator();
    
    boolean enabled;
    
    
    WidgetSavedState(Parcel in)
    {
        super(in);
        // The cast unboxes into a boolean, so a null value read here throws NullPointerException.
        enabled = (Boolean)in.readValue(null);
    }
    
    
    WidgetSavedState(Parcelable superState)
    {
        super(superState);
    }
    
    
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeValue(enabled);
    }
}

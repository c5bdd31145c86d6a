/*
 * Rebuilds WidgetSavedState objects from a parcel through their Parcel constructor, and makes
 * arrays of them, for the CREATOR field.
 */
package com.qo.android.quickcommon.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class WidgetSavedStateCreator implements Parcelable.Creator<WidgetSavedState>
{
    public WidgetSavedState createFromParcel(Parcel in)
    {
        return new WidgetSavedState(in);
    }
    
    
    public WidgetSavedState[] newArray(int size)
    {
        return new WidgetSavedState[size];
    }
}

package com.qo.android.quicksheet.chart.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enabled mode
 */
public final class EnabledMode implements ChartMode {
	/**
	 * The creator is a separate class that calls the package-private parcel constructor.
	 */
	public static final Parcelable.Creator<EnabledMode> CREATOR = new EnabledModeCreator();
	
	@Override
	public final boolean isEnabled() {
		return true;
	}
	/**
	 * Creates the mode from a parcel; nothing is read.
	 * @param in parcel
	 */
	EnabledMode(Parcel in) {
		//do nothing
	}

    public EnabledMode() {
		//do nothing
	}
	/**
	 * Returns the shared instance; unparcelled copies are new objects, so test isEnabled rather
	 * than identity.
	 */
	public static ChartMode getInstance() {
		return EnabledModeHolder.instance;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel arg0, int arg1) {
		// do nothing
        
	}
}

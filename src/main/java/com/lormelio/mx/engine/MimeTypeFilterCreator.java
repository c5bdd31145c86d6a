/*
 * Rebuilds MimeTypeFilter objects from a Parcel and creates MimeTypeFilter arrays for Parcelable
 * unmarshalling.
 */
package com.lormelio.mx.engine;

import android.os.Parcel;
import android.os.Parcelable;

final class MimeTypeFilterCreator implements Parcelable.Creator{
	@Override
	final public Object createFromParcel(Parcel in){
		// The constructor reads the single IntentFilter value writeToParcel wrote, which may be
		// null.
		return new MimeTypeFilter(in);
	}
	
	@Override
	final public Object[] newArray(int i){
		return new MimeTypeFilter[i];
	}
}

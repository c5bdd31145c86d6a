package android.support.v4.b;

import android.os.Parcel;

/**
 * What a parcelable class gives to have its creator made: reading an instance from a parcel (with
 * the class loader to use, or null) and making an array.
 */
public interface c<T> {

    T a(Parcel in, ClassLoader loader);

    T[] a(int size);
}

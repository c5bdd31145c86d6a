package android.support.v4.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcel creator that hands on to the class's callbacks with the class loader the platform
 * gives.
 */
final class d<T> implements Parcelable.ClassLoaderCreator<T> {

    private final c<T> callbacks;

    d(c<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return callbacks.a(source, null);
    }

    @Override
    public T createFromParcel(Parcel source, ClassLoader loader) {
        return callbacks.a(source, loader);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.a(size);
    }
}

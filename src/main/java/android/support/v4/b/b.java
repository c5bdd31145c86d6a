package android.support.v4.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcel creator that hands on to the class's callbacks, with no class loader.
 */
final class b<T> implements Parcelable.Creator<T> {

    private final c<T> callbacks;

    b(c<T> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public T createFromParcel(Parcel source) {
        return callbacks.a(source, null);
    }

    @Override
    public T[] newArray(int size) {
        return callbacks.a(size);
    }
}

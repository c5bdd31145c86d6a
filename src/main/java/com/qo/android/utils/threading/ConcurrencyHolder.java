package com.qo.android.utils.threading;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Allocates atomic holders and a lock object that are not retained.
 */
public final class ConcurrencyHolder {

    public ConcurrencyHolder() {
        new AtomicReference<Object>();
        new AtomicInteger();
        new Object();
    }

}

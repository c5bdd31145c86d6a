/*
 * Holds the one QSStateListener, created when this class is first initialised.
 */
package com.qo.android.quicksheet;

final class QSStateListenerHolder {
    public static final QSStateListener instance = new QSStateListener((byte) 0);
}

/*
 * Holds the one QSStateNotifier, created through its package-private constructor when this class
 * is first initialised.
 */
package com.qo.android.quicksheet;

final class QSStateNotifierHolder {
    public static final QSStateNotifier instance = new QSStateNotifier((byte) 0);
}

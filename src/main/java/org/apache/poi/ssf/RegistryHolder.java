/*
 * Holds the single ListenerRegistry, built when this class is first initialized.
 */
package org.apache.poi.ssf;

final class RegistryHolder {
    static final ListenerRegistry INSTANCE = new ListenerRegistry((byte) 0);
}

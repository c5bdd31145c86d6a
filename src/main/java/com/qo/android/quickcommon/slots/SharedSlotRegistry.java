/*
 * Adds no members to SlotRegistry, whose storage and methods are static.
 */
package com.qo.android.quickcommon.slots;

public final class SharedSlotRegistry extends SlotRegistry {
}

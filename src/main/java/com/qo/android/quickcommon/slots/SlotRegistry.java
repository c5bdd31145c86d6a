package com.qo.android.quickcommon.slots;

import com.qo.android.utils.threading.ConcurrencyHolder;

import java.io.Serializable;

/**
 * Holds a set of objects which are to be shared amongst different application
 * components.
 */
public class SlotRegistry {

  private static final Object lock = new Object();
  /**
   * 16384 is only the initial capacity. Size starts at 0, so get or set on an id not returned by
   * allocate() throws IndexOutOfBoundsException.
   */
  private static final java.util.ArrayList<Serializable> slots = new java.util.ArrayList<Serializable>(16384);

  public SlotRegistry() {
    final ConcurrencyHolder holder = new ConcurrencyHolder();
  }

  /**
   * A null id returns null instead of throwing.
   */
  public static Object get(Integer slotId) {
    if (slotId == null) {
      return null;
    }
    synchronized (lock) {
      return slots.get(slotId);
    }
  }

  public static void set(Integer slot, Serializable newObject) {
    synchronized (lock) {
      slots.set(slot, newObject);
    }
  }

  /**
   * Allocates and returns next free (unused) slot identifier.
   * 
   * @return free slot index.
   */
  public static int allocate() {
    // Ids are consecutive from 0 and are never reused.
    synchronized (lock) {
      slots.add(null);
      return slots.size() - 1;
    }
  }
}

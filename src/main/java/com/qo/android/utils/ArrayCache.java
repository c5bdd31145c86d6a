/*
 * Hands out shared zero-length arrays for a requested component type and rounds capacities up to
 * sizes of the form 2^n - 12. The empty arrays are cached in a fixed 73-slot table indexed by
 * identity hash, so repeated requests for the same class usually reuse one instance.
 */
package com.qo.android.utils;

import java.lang.reflect.Array;

public final class ArrayCache {
    private static Object[] EMPTY_ARRAY = new Object[0];
    private static Object[] pool = new Object[73];

    // Rounds up to the smallest (2^n - 12) value that is not below the given size.
    public static int roundUpSize(int size) {
        // Candidates start at 2^4 - 12 = 4. For example, a size of 10 is larger than 4, so the
        // loop moves on and returns 32 - 12 = 20. Any size of 4 or less, including zero or a
        // negative value, becomes 4.
        int i = 4;
        while (i < 32) {
            if (size <= (1 << i) - 12) {
                size = (1 << i) - 12;
                break;
            } else {
                i++;
            }
        }
        return size;
    }

    public static int roundUpHalfSize(int size) {
        // Rounds twice the size and then halves it. For example, 3 becomes 6, which rounds to 20,
        // and 10 is returned.
        return roundUpSize(size << 1) / 2;
    }

    public static int roundUpQuarterSize(int size) {
        return roundUpSize(size << 2) / 4;
    }

    public static <T> T[] obtainArray(Class<T> klass) {
        if (klass == Object.class) {
            return (T[]) (Object[]) EMPTY_ARRAY;
        }
        int hash = System.identityHashCode(klass);
        // Dividing, masking off the sign bit and taking the remainder keeps the slot within 0..72.
        hash = ((hash / 8) & Integer.MAX_VALUE) % 73;
        Object cached = pool[hash];
        // A slot that holds another class's array is overwritten, so two classes that land in the
        // same slot keep replacing each other.
        if (cached == null || cached.getClass().getComponentType() != klass) {
            cached = Array.newInstance(klass, 0);
            pool[hash] = cached;
        }
        return (T[]) (Object[]) cached;
    }
}

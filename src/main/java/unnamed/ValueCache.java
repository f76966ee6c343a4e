/*
 * Keeps any object under an int slot in one static SparseArray for the whole process. put and get
 * both lock the class, so calls from several threads don't corrupt the array.
 */
package unnamed;

import android.util.SparseArray;

/**
 * Process-wide values kept in numbered slots, read back with their type and a default.
 */
public final class ValueCache {
    private static final SparseArray<Object> VALUES = new SparseArray<>();

    private ValueCache() {
    }

    public static synchronized void put(int slot, Object value) {
        VALUES.put(slot, value);
    }

    /**
     * The default comes back when the slot is empty or holds another type.
     */
    public static synchronized <T> T get(int slot, Class<T> type, T defValue) {
        Object value = VALUES.get(slot);
        // isInstance is false for null, so a slot set to null also gives the default, as does an
        // Integer slot read as String.
        return type.isInstance(value) ? type.cast(value) : defValue;
    }
}

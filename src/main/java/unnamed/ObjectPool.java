/*
 * Holds up to capacity reusable objects as a stack: push adds an object if there is room and the
 * same instance isn't already stored, and pop takes the newest or returns null when empty. release
 * drops the array, and ensureArray builds an empty one again on the next call.
 */
package unnamed;

public class ObjectPool<T> implements Releasable {
    private Object[] pool;
    private int capacity;
    private int top;

    public ObjectPool(int capacity) {
        // The 4 is overwritten on the next line; a capacity of zero or less becomes 0, so push
        // then always returns false.
        this.capacity = 4;
        this.top = -1;
        this.capacity = capacity > 0 ? capacity : 0;
        this.pool = new Object[this.capacity];
    }

    public T pop() {
        this.ensureArray();
        if (this.top >= 0) {
            Object item = this.pool[this.top];
            this.pool[this.top] = null;
            --this.top;
            return (T)item;
        }
        return null;
    }

    public boolean push(T item) {
        if (item == null || this.contains(item)) {
            return false;
        }
        this.ensureArray();
        if (this.top < this.pool.length - 1) {
            this.pool[++this.top] = item;
            return true;
        }
        return false;
    }

    private boolean contains(T item) {
        this.ensureArray();
        for (int i = 0; i <= this.top; i++) {
            if (this.pool[i] == item) {
                return true;
            }
        }
        return false;
    }

    private void ensureArray() {
        if (this.pool == null) {
            this.pool = new Object[this.capacity];
            this.top = -1;
        }
    }

    @Override
    public void release() {
        this.pool = null;
        this.top = -1;
    }
}

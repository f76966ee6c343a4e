/*
 * obtain takes an instance from the pool or makes a new one, and sets every field, so a reused
 * entry keeps nothing from before. recycle puts it back. All pool access holds the class lock.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * What the user entered into one field of a verification screen: the field and how long the entry
 * is (the text itself is not kept). Entries are reused from a pool.
 */
final class TextInput {

    private static final ArrayDeque<TextInput> POOL = new ArrayDeque<>();

    int viewId;
    int length;
    long time;

    static synchronized TextInput obtain(int viewId, String text, long time) {
        TextInput input = POOL.isEmpty() ? new TextInput() : POOL.pop();
        input.viewId = viewId;
        // Only the length is kept, with null counting as 0; for example "1234" gives 4.
        input.length = text == null ? 0 : text.length();
        input.time = time;
        return input;
    }

    void recycle() {
        synchronized (TextInput.class) {
            POOL.push(this);
        }
    }

    static synchronized void clearPool() {
        POOL.clear();
    }
}

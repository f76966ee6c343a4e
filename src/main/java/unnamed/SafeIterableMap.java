/*
 * Insertion-ordered map on a doubly linked list that can be changed while it is being iterated.
 * Each iterator handed out is registered in a weak map, and remove notifies each live one so it
 * can step past the removed node. Lookups are linear scans with equals, entries are immutable, and
 * putIfAbsent never replaces a value.
 */
package unnamed;

import android.support.annotation.RestrictTo;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    private Node<K, V> head;
    private Node<K, V> tail;
    /**
     * Keys are the live iterators and the values are unused, so the map serves as a weak set that
     * drops iterators callers no longer hold.
     */
    private WeakHashMap<NodeRemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    private int size = 0;

    /**
     * Scans from head and returns null when the key is absent. Stored keys must be non-null
     * because equals is called on each of them.
     */
    protected Node<K, V> find(K key) {
        Node<K, V> current = head;
        while (current != null) {
            if (current.key.equals(key)) {
                break;
            }
            current = current.next;
        }
        return current;
    }

    /**
     * Returns the existing value unchanged when the key is present, or null after appending a new
     * tail node. A stored null value looks the same as an absent key here.
     */
    public V putIfAbsent(K key, V v) {
        Node<K, V> current = find(key);
        if (current != null) {
            return current.value;
        }
        appendNode(key, v);
        return null;
    }

    protected Node<K, V> appendNode(K key, V value) {
        Node<K, V> newNode = new Node<>(key, value);
        size++;
        // An empty list is recognised by a null tail, and the first node becomes both head and
        // tail.
        if (tail == null) {
            tail = newNode;
            head = tail;
            return newNode;
        } else {
            tail.next = newNode;
            newNode.previous = tail;
            tail = newNode;
            return newNode;
        }
    }

    public V remove(K key) {
        Node<K, V> node = find(key);
        if (node == null) {
            return null;
        }
        size--;
        // Iterators are told before the links change, so they can still follow the removed node's
        // pointers to move away from it.
        if (!iterators.isEmpty()) {
            for (NodeRemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(node);
            }
        }

        if (node.previous != null) {
            node.previous.next = node.next;
        } else {
            head = node.next;
        }

        if (node.next != null) {
            node.next.previous = node.previous;
        } else {
            tail = node.previous;
        }
        node.next = null;
        node.previous = null;
        return node.value;
    }

    public int size() {
        return size;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Start and end are captured now, so nodes appended later lie past end and are not
        // visited.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * This iterator reads head and each next link live, so nodes appended during iteration are
     * visited.
     */
    public IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions iterator = new IteratorWithAdditions();
        iterators.put(iterator, false);
        return iterator;
    }

    public Map.Entry<K, V> eldest() {
        return head;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    /**
     * Maps are equal when they have the same size and pairwise equal entries in the same order,
     * compared by Node.equals on key and value.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * next is the node to return next and end is the last node to visit; subclasses supply the
     * direction.
     */
    private static abstract class SafeIterator<K, V> implements NodeRemovalListener<K, V>, Iterator {

        Node<K, V> end;
        Node<K, V> next;

        SafeIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            end = expectedEnd;
            next = start;
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public void onNodeRemoved(Node<K, V> entry) {
            // Removing the only node left, which is both next and end, finishes the iteration.
            if (end == entry && entry == next) {
                next = null;
                end = null;
            }
            // A removed end pulls end back one step toward the start, and a removed next moves
            // next on. Example: iterating A, B, C ascending with next at B, removing B makes next
            // C.
            if (end == entry) {
                end = prevNode(end);
            }
            if (next == entry) {
                next = advance();
            }
        }

        private Node<K, V> advance() {
            // Returns null once end has been returned, so the walk stops at the end captured at
            // creation.
            if (next == end || end == null) {
                return null;
            }
            return nextNode(next);
        }

        @Override
        public Object next() {
            return nextEntry();
        }

        /**
         * When hasNext is false this returns null rather than throwing.
         */
        public Map.Entry<K, V> nextEntry() {
            Node<K, V> result = next;
            next = advance();
            return result;
        }

        abstract Node<K, V> nextNode(Node<K, V> node);

        abstract Node<K, V> prevNode(Node<K, V> node);
    }

    static class AscendingIterator<K, V> extends SafeIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> prevNode(Node<K, V> node) {
            return node.previous;
        }
    }

    /**
     * Walks from tail to head, so next and previous swap roles.
     */
    private static class DescendingIterator<K, V> extends SafeIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> nextNode(Node<K, V> node) {
            return node.previous;
        }

        @Override
        Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Tracks the last returned node instead of the next one; beforeStart means nothing has been
     * returned yet.
     */
    private class IteratorWithAdditions implements NodeRemovalListener<K, V>, Iterator {
        private Node<K, V> current;
        private boolean beforeStart = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // If the last returned node is removed, current steps back to its predecessor so the
            // following next() yields the removed node's successor. Removing the first node resets
            // to before-start so head is read again.
            if (node == current) {
                current = current.previous;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        public Map.Entry<K, V> nextEntry() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }

        @Override
        public Object next() {
            return nextEntry();
        }
    }

    /**
     * Entry of the linked list. Key and value are fixed, so setValue always throws.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;
        Node<K, V> next;
        Node<K, V> previous;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            // Key and value must both be non-null for this comparison.
            return key.equals(node.key)
                    && value.equals(node.value);
        }
    }

    interface NodeRemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }
}

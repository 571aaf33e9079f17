package collections;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Linked list of key-value entries that can be modified while it is being iterated.
 * Keys and values must not be null.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * head is the eldest entry and tail the newest; both are null when the map is empty.
     */
    Node<K, V> head;
    private Node<K, V> tail;
    // Iterators are held weakly, so they need no manual removal.
    private WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();
    private int count = 0;

    /**
     * Appends at the tail without checking for an existing key; putIfAbsent is what keeps keys
     * unique.
     */
    protected Node<K, V> put(@NonNull K k, @NonNull V v) {
        Node<K, V> entry = new Node<>(k, v);
        count++;
        if (tail == null) {
            head = entry;
            tail = head;
            return entry;
        }

        tail.next = entry;
        entry.prev = tail;
        tail = entry;
        return entry;
    }

    /**
     * If the key is already in the map, returns the value corresponding to it.
     * Otherwise adds the pair {key, v}.
     *
     * @return previous value, associated with a specified key,
     * or null if there was no mapping for the key.
     */
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> current = find(key);
        if (current != null) {
            return current.value;
        }
        put(key, v);
        return null;
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     *
     * @return the value of the removed mapping or null if key was not present in the map.
     */
    public V remove(@NonNull K key) {
        Node<K, V> toRemove = find(key);
        if (toRemove == null) {
            return null;
        }
        count--;
        // Iterators are notified before the links are cut, because they reposition using the
        // removed node's prev and next.
        if (!iterators.isEmpty()) {
            for (SupportRemove<K, V> iter : iterators.keySet()) {
                iter.onRemoved(toRemove);
            }
        }

        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }

        // The node is unlinked only after every iterator has moved off it.
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    public int size() {
        return count;
    }

    /**
     * Entries added after this iterator was created are not iterated;
     * entries removed meanwhile are skipped.
     *
     * @return an iterator which iterates from eldest to newest entry.
     */
    @NonNull
    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Captures the current head and tail as bounds. Entries appended later lie past that tail
        // and are never reached.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }
    /**
     * Entries added after this iterator was created are not iterated;
     * entries removed meanwhile are skipped.
     *
     * @return an iterator, which iterates from newest to eldest entry.
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iter = new DescendingIterator<>(tail, head);
        iterators.put(iter, false);
        return iter;
    }
    /**
     * @return an iterator from eldest to newest entry which also iterates
     * entries added while it runs.
     */
    public IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions iterator = new IteratorWithAdditions();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * @return eldest added entry
     */
    public Map.Entry<K, V> eldest() {
        return head;
    }

    /**
     * @return newest added entry
     */
    public Map.Entry<K, V> newest() {
        return tail;
    }

    /**
     * Lookup a node from the list or return null if not present
     *
     * @param k key of the node
     * @return an entry with key k in the collections
     */
    protected Node<K, V> find(K k) {
        // Linear scan using equals, taking O(n) steps.
        Node<K, V> cur = head;
        while (cur != null && !cur.key.equals(k)) {
            cur = cur.next;
        }
        return cur;
    }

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
        // Compares entries pairwise in insertion order, so the same pairs in a different order are
        // not equal.
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        // Sums entry hashes, so equal maps always get equal hash codes.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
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
     * beforeStart means head has not been returned yet. hasNext reads the live links, so entries
     * appended during iteration are also reached.
     */
    private class IteratorWithAdditions implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        private Node<K, V> current;
        private boolean beforeStart = true;

        @Override
        public void onRemoved(@NonNull Node<K, V> toRemove) {
            // If the current entry is removed, steps back to its prev so next() continues with its
            // successor. For A,B,C with current B, removing B makes current A, and next() returns
            // C. With no prev, beforeStart is set again and the walk resumes at the new head.
            if (toRemove == current) {
                current = current.prev;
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

        @Override
        public Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * start is the next node to return and end is the last node to return. forward steps in the
     * walk direction and backward steps against it.
     */
    private abstract static class SearchIterator<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        Node<K, V> start;
        Node<K, V> end;

        SearchIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.start = start;
        }

        abstract Node<K, V> backward(Node<K, V> node);

        abstract Node<K, V> forward(Node<K, V> node);

        private Node<K, V> advance() {
            // The walk stops once end has been returned; a null end means an empty range.
            if (start == end || end == null) {
                return null;
            }
            return forward(start);
        }

        @Override
        public boolean hasNext() {
            return start != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = start;
            start = advance();
            return result;
        }

        @Override
        public void onRemoved(@NonNull Node<K, V> toRemove) {
            // Removing the only node left in the range ends the walk.
            if (end == toRemove && toRemove == start) {
                start = null;
                end = null;
            }

            // Pulls end one step back so the range stays bounded. Walking A,B,C ascending with
            // start B and end C, removing C makes end B.
            if (end == toRemove) {
                end = backward(end);
            }

            // start skips ahead using links that are still intact, since notification precedes
            // unlinking.
            if (start == toRemove) {
                start = advance();
            }
        }
    }

    /**
     * Walks from head to tail through next links.
     */
    static class AscendingIterator<K, V> extends SearchIterator<K, V> {

        AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        Node<K, V> backward(Node<K, V> node) {
            return node.prev;
        }

        Node<K, V> forward(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Walks from tail to head through prev links.
     */
    private static class DescendingIterator<K, V> extends SearchIterator<K, V> {

        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> backward(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> forward(Node<K, V> node) {
            return node.prev;
        }

    }


    /**
     * Equality and hash depend only on key and value, never on the list links. The hash is key
     * hash XOR value hash, as for any Map.Entry.
     */
    @SuppressLint("RestrictedApi")
    static class Node<K, V> implements Map.Entry<K, V> {
        @NonNull
        final K key;
        @NonNull
        final V value;
        Node<K, V> next;
        Node<K, V> prev;
        Node(@NonNull K key, @NonNull V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (!(obj instanceof Node)) {
                return false;
            }

            Node entry = (Node) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @NonNull
        @Override
        public K getKey() {
            return key;
        }

        @NonNull
        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            // The value is final, so entries cannot be changed in place.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @NonNull
        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }
    }

    /**
     * Called on every live iterator just before a node is unlinked.
     */
    interface SupportRemove<K, V> {
        void onRemoved(@NonNull Node<K, V> node);
    }
}

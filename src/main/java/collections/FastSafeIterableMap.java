package collections;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 *  A {@link SafeIterableMap} with additional functionalities:
 *  a possibility to get an entry for a key
 *  a possibility to check for key presence
 */
public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    /**
     * Indexes every list node by key, so find() is a hash lookup instead of a linear scan. Entries
     * must be added through putIfAbsent here to keep the index and the list in step.
     */
    private HashMap<K, Node<K, V>> map = new HashMap<>();

    @Override
    public V remove(@NonNull K key) {
        V removed = super.remove(key);
        map.remove(key);
        return removed;
    }


    /**
     * Returns the entry added just before the entry for {@code key}. If there is no entry for
     * {@code key} or it is the eldest one, returns {@code null}.
     */
    public Map.Entry<K, V> ceil(K key) {
        // Returns the node's prev link, which is null for the eldest entry.
        if (contains(key)) {
            return map.get(key).prev;
        }
        return null;
    }
    public boolean contains(K key) {
        return map.containsKey(key);
    }

    @Override
    protected Node<K, V> find(K k) {
        return map.get(k);
    }

    @Override
    public V putIfAbsent(@NonNull K key, @NonNull V v) {
        Node<K, V> current = find(key);
        if (current != null) {
            return current.value;
        }
        // put() appends and returns the new node, which is then indexed under its key.
        map.put(key, put(key, v));
        return null;
    }
}

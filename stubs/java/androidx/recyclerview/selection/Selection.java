/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
 * members that the cloud module's timeline calls.
 */
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The selected keys, in the order of their selection.
 */
public class Selection<K> implements Iterable<K> {

    /**
     * One set only; the library also keeps a provisional selection, which contains() counts too.
     */
    final Set<K> keys = new LinkedHashSet<>();

    public boolean contains(K key) {
        return keys.contains(key);
    }

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }
}

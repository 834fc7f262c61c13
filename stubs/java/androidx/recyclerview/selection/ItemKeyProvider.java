/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
 * members that the cloud module's timeline calls.
 */
package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

/**
 * Maps the adapter positions of a list to the keys of its selection and back.
 */
public abstract class ItemKeyProvider<K> {

    /** Every key of the list can be mapped. */
    public static final int SCOPE_MAPPED = 0;
    /** Only keys of items near the screen can be mapped. */
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    /**
     * Any int is accepted as the scope here, unlike the library, which rejects values other than
     * SCOPE_MAPPED and SCOPE_CACHED.
     */
    protected ItemKeyProvider(int scope) {
        this.scope = scope;
    }

    public final boolean hasAccess(int scope) {
        return scope == this.scope;
    }

    @Nullable
    public abstract K getKey(int position);

    /** @return the position of the key, or {@link androidx.recyclerview.widget.RecyclerView#NO_POSITION} */
    public abstract int getPosition(K key);
}

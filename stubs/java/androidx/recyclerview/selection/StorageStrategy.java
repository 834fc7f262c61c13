/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (not served by the registry): only the
 * members that the cloud module's timeline calls.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Keeps a selection in a saved instance state.
 */
public abstract class StorageStrategy<K> {

    abstract Bundle asBundle(Selection<K> selection);

    abstract Selection<K> asSelection(Bundle bundle);

    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(Class<K> type) {
        return new StorageStrategy<K>() {
            @Override
            Bundle asBundle(Selection<K> selection) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("keys", new ArrayList<Parcelable>(selection.keys));
                return bundle;
            }

            @Override
            Selection<K> asSelection(Bundle bundle) {
                Selection<K> selection = new Selection<>();
                ArrayList<Parcelable> keys = bundle.getParcelableArrayList("keys");
                if (keys != null) {
                    for (Parcelable key : keys) {
                        selection.keys.add(type.cast(key));
                    }
                }
                return selection;
            }
        };
    }
}

/*
 * Checks the adapters of the key screens against key rings stored through KeyManager. Each test
 * imports key rings, loads a cursor by calling loadInBackground on the loader directly, and binds
 * rows by hand without a RecyclerView. The first test checks the order of the rows, the share
 * button and the click callbacks, which KeyListActivity records. The second checks that the
 * subkeys and user ids of one ring are listed once each.
 */
package com.meltarix.android.pgp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.CursorLoader;

import com.meltarix.android.pgp.PgpTestKeys;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.controller.key.KeyManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyRingAdapterTest {

    /** The key list screen. */
    public static class KeyListActivity extends FragmentActivity implements ItemClickListener {
        /**
         * Records each listener call in order, so a test can check which callbacks fired and how
         * often.
         */
        final List<String> clicks = new ArrayList<>();

        @Override
        public void onItemClicked(View view, int position) {
            clicks.add("item " + position);
        }

        @Override
        public void onShareOwnPublicKeyClicked() {
            clicks.add("share");
        }
    }

    @Test
    public void listsTheOwnKeyRingFirstAndOffersToShareIt() throws Exception {
        KeyListActivity activity = Robolectric.buildActivity(KeyListActivity.class).setup().get();
        KeyManager keyManager = KeyManager.fromAccountId(5);
        String bob = PgpTestKeys.armoredPublicKeyRing(PgpTestKeys.generate("Bob <bob@example.com>", "b".toCharArray()));
        keyManager.importStream(activity, new ByteArrayInputStream(bob.getBytes(StandardCharsets.US_ASCII)), false);
        keyManager.importMyOwnKeyRing(activity, PgpTestKeys.generate("Zoe <zoe@example.com>", "z".toCharArray()));

        // Calling loadInBackground on the calling thread returns the cursor at once, with no
        // LoaderManager involved.
        Cursor rings = ((CursorLoader) keyManager.getKeyRingLoader(activity)).loadInBackground();
        KeyRingAdapter adapter = new KeyRingAdapter(activity);
        adapter.changeCursor(rings);
        // With a private key count of 1, row 0 is expected to be Zoe's own ring, although it was
        // imported after Bob's ring.
        adapter.setPrivateKeyCount(1);
        assertEquals(2, adapter.getItemCount());

        KeyRingAdapter.KeyRingViewHolder own = bind(adapter, activity, 0);
        // The own row is checked by the email view; Bob's row is checked by the name, which holds
        // only "Bob" and not the address part.
        assertEquals("zoe@example.com", ((TextView) own.itemView.findViewById(R.id.keyring_item_email)).getText().toString());
        assertEquals(View.VISIBLE, own.share.getVisibility());
        KeyRingAdapter.KeyRingViewHolder other = bind(adapter, activity, 1);
        assertEquals("Bob", other.name.getText().toString());
        assertEquals(View.GONE, other.share.getVisibility());

        // The share click must come first in the list, and the item click of the other row adds
        // the second entry; the position text of that entry is not checked.
        own.share.performClick();
        other.itemView.performClick();
        assertEquals("share", activity.clicks.get(0));
        assertEquals(2, activity.clicks.size());
    }

    @Test
    public void detailsListTheKeysOfARingOnceEachAndItsUserIds() throws Exception {
        KeyListActivity activity = Robolectric.buildActivity(KeyListActivity.class).setup().get();
        KeyManager keyManager = KeyManager.fromAccountId(6);
        keyManager.importMyOwnKeyRing(activity, PgpTestKeys.generate("Zoe <zoe@example.com>", "z".toCharArray()));
        Cursor rings = ((CursorLoader) keyManager.getKeyRingLoader(activity)).loadInBackground();
        rings.moveToFirst();
        // The row id of the only ring is the key that the subkey and user id loaders below take.
        long keyRingRowId = rings.getLong(rings.getColumnIndex("key_ring_id"));

        SubkeysAdapter subkeys = new SubkeysAdapter(activity,
                ((CursorLoader) keyManager.getSubkeysLoader(activity, keyRingRowId)).loadInBackground());
        // A generated ring is expected to hold two keys, a signing master key and an encryption
        // subkey, each listed once and told apart by the end of its details text.
        assertEquals(2, subkeys.getCount());
        View master = subkeys.getView(0, null, new FrameLayout(activity));
        assertTrue(((TextView) master.findViewById(R.id.subkey_item_details)).getText().toString().endsWith(", signing"));
        View encryption = subkeys.getView(1, null, new FrameLayout(activity));
        assertTrue(((TextView) encryption.findViewById(R.id.subkey_item_details)).getText().toString().endsWith(", encryption"));

        UserIdsAdapter userIds = new UserIdsAdapter(activity,
                ((CursorLoader) keyManager.getUsersLoader(activity, keyRingRowId)).loadInBackground());
        assertEquals(1, userIds.getCount());
        View user = userIds.getView(0, null, new FrameLayout(activity));
        assertEquals("Zoe", ((TextView) user.findViewById(R.id.user_id_item_name)).getText().toString());
        assertEquals("zoe@example.com", ((TextView) user.findViewById(R.id.user_id_item_email)).getText().toString());
    }

    /**
     * Creates a holder with view type 0 under a throwaway parent and binds it to the given
     * position, as a RecyclerView would.
     */
    private KeyRingAdapter.KeyRingViewHolder bind(KeyRingAdapter adapter, FragmentActivity activity, int position) {
        KeyRingAdapter.KeyRingViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}

/*
 * Binds a cursor of key ring rows to RecyclerView items through PGPKeyInfoWrapper. The caller
 * hands in cursors by changeCursor, which takes ownership and closes the one it replaces. The
 * caller also sets privateKeyCount, so that the first rows, the own key rings, show the share
 * button. Taps go to the context given to the constructor, which must implement ItemClickListener.
 */
package com.meltarix.android.pgp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;

/**
 * Lists the key rings of an account, one row of the key ring info each, the own (private) ones
 * first. The context is the {@link ItemClickListener}; the own key rows offer to share the public
 * key.
 */
public class KeyRingAdapter extends RecyclerView.Adapter<KeyRingAdapter.KeyRingViewHolder> {

    private final ItemClickListener itemClickListener;
    /**
     * Owned by the adapter from changeCursor on; null means no rows.
     */
    private Cursor cursor;
    /**
     * Positions below this value count as own key rings, which holds only while the cursor lists
     * them first.
     */
    private int privateKeyCount;

    public KeyRingAdapter(Context context) {
        // The cast happens here, so a context that is not an ItemClickListener fails with
        // ClassCastException at construction rather than at the first tap.
        this.itemClickListener = (ItemClickListener) context;
    }

    /**
     * Shows the new rows and closes the cursor shown before.
     */
    public void changeCursor(Cursor newCursor) {
        // Without this check, passing the shown cursor again would close it while it is still in
        // use.
        if (cursor == newCursor) {
            return;
        }
        Cursor oldCursor = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        // Passing null empties the list and still closes the old cursor.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * @param privateKeyCount how many of the first rows are own key rings
     */
    public void setPrivateKeyCount(int privateKeyCount) {
        this.privateKeyCount = privateKeyCount;
        // Every row is rebound so the share buttons follow the new count; a count of 2 shows them
        // on positions 0 and 1 only.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public KeyRingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pgp_keyring_item, parent, false);
        return new KeyRingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final KeyRingViewHolder holder, int position) {
        // The wrapper is built after the move, so it reads the row at this position.
        cursor.moveToPosition(position);
        PGPKeyInfoWrapper keyInfo = new PGPKeyInfoWrapper(cursor);
        // A key ring without a name shows its e-mail in both text views.
        holder.name.setText(keyInfo.getName() != null ? keyInfo.getName() : keyInfo.getEmail());
        holder.email.setText(keyInfo.getEmail());
        holder.fingerprint.setText(keyInfo.getFingerprintEncoded());
        holder.share.setVisibility(position < privateKeyCount ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because a holder is reused for other rows.
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onShareOwnPublicKeyClicked();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than at bind time, so a row that moved
                // since binding reports where it is now; during a layout change it can be
                // NO_POSITION, which is -1.
                itemClickListener.onItemClicked(view, holder.getAdapterPosition());
            }
        });
    }

    static class KeyRingViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView email;
        final TextView fingerprint;
        final Button share;

        KeyRingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.keyring_item_name);
            email = itemView.findViewById(R.id.keyring_item_email);
            fingerprint = itemView.findViewById(R.id.keyring_item_fingerprint);
            share = itemView.findViewById(R.id.keyring_item_share);
        }
    }
}

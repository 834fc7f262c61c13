/*
 * Binds each key row of a cursor through PGPKeyInfoWrapper to two text views: the key id in hex,
 * and one details line built from the dates and flags. CursorAdapter calls newView for new rows
 * and bindView for every shown row. Flags 0 at construction mean the adapter registers no content
 * observer on the cursor.
 */
package com.meltarix.android.pgp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;

import java.util.Date;
import java.util.Locale;

/**
 * Lists the keys of a key ring: the key id, when it was made and expires, and what it is for.
 */
public class SubkeysAdapter extends CursorAdapter {

    public SubkeysAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.pgp_subkey_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PGPKeyInfoWrapper key = new PGPKeyInfoWrapper(cursor);
        ((TextView) view.findViewById(R.id.subkey_item_id)).setText(String.format(Locale.US, "%016X", key.getKeyId()));
        // Dates follow the device's date format setting; new Date takes the creation and expiry
        // values as milliseconds since the epoch.
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
        String details = dateFormat.format(new Date(key.getCreationDate()));
        // An expiry of 0 means no end date, so such a key shows only its creation date.
        if (key.getExpiresAt() != 0) {
            details += " – " + dateFormat.format(new Date(key.getExpiresAt()));
        }
        if (key.isSigningKey()) {
            details += ", " + context.getString(R.string.pgp_key_signing);
        }
        if (key.isEncryptionKey()) {
            details += ", " + context.getString(R.string.pgp_key_encryption);
        }
        // Revoked takes precedence over expired, so a key that is both shows only the revoked
        // label.
        if (key.isRevoked()) {
            details += ", " + context.getString(R.string.pgp_key_revoked);
        } else if (key.isExpired()) {
            details += ", " + context.getString(R.string.pgp_key_expired);
        }
        ((TextView) view.findViewById(R.id.subkey_item_details)).setText(details);
    }
}

/*
 * KeyRingAdapter calls these with a tapped row's view and position, or from the share button.
 */
package com.meltarix.android.pgp.adapter;

import android.view.View;

/**
 * Told when a key ring of the list is tapped, or the sharing of the own public key is asked for.
 */
public interface ItemClickListener {

    void onItemClicked(View view, int position);

    void onShareOwnPublicKeyClicked();
}

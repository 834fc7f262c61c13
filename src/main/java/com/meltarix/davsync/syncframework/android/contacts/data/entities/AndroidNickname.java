/*
 * Wraps one nickname data row so the Nickname contract reads the NAME column from the backing
 * ContentValues on each call, with the id derived from this instance by the shared TYPE.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Nickname;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidNickname extends AbstractAndroidEntity<Nickname> implements Nickname {
	public AndroidNickname(ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
	}

	@Override
	public String nickname() {
		return values.getAsString(ContactsContract.CommonDataKinds.Nickname.NAME);
	}

	@Override
	public Id<Nickname> id() {
		return TYPE.idOf(this);
	}
}

/*
 * Wraps one email data row so the Email contract reads its address and type straight from the
 * ContentValues, with the id derived from this instance by the shared TYPE.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidEmail extends AbstractAndroidEntity<Email> implements Email {
	public AndroidEmail(ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
	}

	@Override
	public String address() {
		return values.getAsString(ContactsContract.CommonDataKinds.Email.ADDRESS);
	}

	@Override
	public int type() {
		// The stored Integer is unboxed, so the TYPE column must be present.
		return values.getAsInteger(ContactsContract.CommonDataKinds.Email.TYPE);
	}

	@Override
	public Id<Email> id() {
		return TYPE.idOf(this);
	}
}

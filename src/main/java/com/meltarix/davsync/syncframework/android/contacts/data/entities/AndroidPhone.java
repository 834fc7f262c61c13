/*
 * Wraps one phone data row so the Phone contract reads its number and type from the backing
 * ContentValues, with the id derived from this instance by the shared TYPE.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidPhone extends AbstractAndroidEntity<Phone> implements Phone {
	public AndroidPhone(ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
	}

	@Override
	public String number() {
		return values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
	}

	@Override
	public int type() {
		// The stored Integer is unboxed, so the TYPE column must be present.
		return values.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE);
	}


	@Override
	public Id<Phone> id() {
		return TYPE.idOf(this);
	}
}

/*
 * Maps one instant messaging data row to the Im contract, reading the handle from the DATA column
 * along with its protocol and type.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidIm extends AbstractAndroidEntity<Im> implements Im {
	public AndroidIm(ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
	}

	@Override
	public String address() {
		return values.getAsString(ContactsContract.CommonDataKinds.Im.DATA);
	}

	@Override
	public int protocol() {
		// The stored PROTOCOL Integer is unboxed, so this expects the column to be set.
		return values.getAsInteger(ContactsContract.CommonDataKinds.Im.PROTOCOL);
	}

	@Override
	public int type() {
		final Integer type = values.getAsInteger(ContactsContract.CommonDataKinds.Im.TYPE);
		// Unlike protocol(), a missing TYPE is tolerated and reported as TYPE_OTHER.
		return type == null ? ContactsContract.CommonDataKinds.Im.TYPE_OTHER : type;
	}

	@Override
	public Id<Im> id() {
		return TYPE.idOf(this);
	}
}

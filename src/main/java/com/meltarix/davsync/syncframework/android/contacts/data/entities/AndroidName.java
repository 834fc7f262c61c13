/*
 * Exposes a structured name data row through the Name contract, reading each name part and the
 * display name on demand from its StructuredName column in the backing ContentValues. A part that
 * is not stored comes back as null from getAsString. The id comes from the shared TYPE applied to
 * this instance.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidName extends AbstractAndroidEntity<Name> implements Name {
	public AndroidName(ContentValues values) {
		super(values, StructuredName.CONTENT_ITEM_TYPE);
	}

	@Override
	public String prefix() {
		return values.getAsString(StructuredName.PREFIX);
	}

	@Override
	public String firstName() {
		return values.getAsString(StructuredName.GIVEN_NAME);
	}

	@Override
	public String middleName() {
		return values.getAsString(StructuredName.MIDDLE_NAME);
	}

	@Override
	public String lastName() {
		return values.getAsString(StructuredName.FAMILY_NAME);
	}

	@Override
	public String suffix() {
		return values.getAsString(StructuredName.SUFFIX);
	}

	@Override
	public String displayName() {
		return values.getAsString(StructuredName.DISPLAY_NAME);
	}

	@Override
	public Id<Name> id() {
		return TYPE.idOf(this);
	}
}

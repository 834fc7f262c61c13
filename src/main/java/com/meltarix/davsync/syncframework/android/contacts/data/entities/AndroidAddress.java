/*
 * Exposes one postal address data row, held as ContentValues, through the Address contract,
 * reading each part from its StructuredPostal column on every call instead of copying it at
 * construction. The superclass receives the values together with the StructuredPostal item type,
 * and the id is derived from this instance by the shared TYPE.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidAddress extends AbstractAndroidEntity<Address> implements Address {
	public AndroidAddress(ContentValues values) {
		super(values, StructuredPostal.CONTENT_ITEM_TYPE);
	}

	@Override
	public String street() {
		return values.getAsString(StructuredPostal.STREET);
	}


	@Override
	public String city() {
		return values.getAsString(StructuredPostal.CITY);
	}


	@Override
	public String postalCode() {
		return values.getAsString(StructuredPostal.POSTCODE);
	}


	@Override
	public String region() {
		return values.getAsString(StructuredPostal.REGION);
	}


	@Override
	public String country() {
		return values.getAsString(StructuredPostal.COUNTRY);
	}


	@Override
	public int type() {
		// The stored Integer is unboxed to int, so a row without a TYPE value cannot produce a
		// result here.
		return values.getAsInteger(StructuredPostal.TYPE);
	}


	@Override
	public String pobox() {
		return values.getAsString(StructuredPostal.POBOX);
	}


	@Override
	public String neighbourhood() {
		return values.getAsString(StructuredPostal.NEIGHBORHOOD);
	}


	@Override
	public Id<Address> id() {
		return TYPE.idOf(this);
	}
}

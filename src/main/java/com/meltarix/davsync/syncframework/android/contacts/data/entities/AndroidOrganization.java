/*
 * Presents an organization data row through the Organization contract, reading company and job
 * title from their columns in the backing ContentValues.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Organization;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidOrganization extends AbstractAndroidEntity<Organization> implements Organization {
	public AndroidOrganization(ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
	}

	@Override
	public String company() {
		return values.getAsString(ContactsContract.CommonDataKinds.Organization.COMPANY);
	}

	@Override
	public String title() {
		return values.getAsString(ContactsContract.CommonDataKinds.Organization.TITLE);
	}

	@Override
	public Id<Organization> id() {
		return TYPE.idOf(this);
	}

	/**
	 * Callers of the Organization contract receive 0 for every row, whatever TYPE the provider
	 * stored.
	 */
	@Override
	public int type() {
		// the type is not read from the stored values
		return 0;
	}
}

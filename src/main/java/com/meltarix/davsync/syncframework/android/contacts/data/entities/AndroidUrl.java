/*
 * Wraps one website data row for the Url contract, turning the stored URL text into a java.net.URI
 * and reading the website type from the same ContentValues.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Url;
import com.meltarix.davsync.syncframework.model.Id;

import java.net.URI;

public final class AndroidUrl extends AbstractAndroidEntity<Url> implements Url {
	public AndroidUrl(ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
	}

	@Override
	public URI uri() {
		final String field = values.getAsString(ContactsContract.CommonDataKinds.Website.URL);
		try {
			return TextUtils.isEmpty(field) ? null : URI.create(field);
		} catch (IllegalArgumentException e) {
			// URI.create throws IllegalArgumentException on text that breaks URI syntax, such as a
			// value containing a space, and such a URL is reported as absent.
			return null;
		}
	}

	@Override
	public int type() {
		return values.getAsInteger(ContactsContract.CommonDataKinds.Website.TYPE);
	}

	@Override
	public Id<Url> id() {
		return TYPE.idOf(this);
	}
}

/*
 * Reads a contact event row's start date and turns it into an RFC 5545 DateTime for the Birthday
 * contract.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.contacts.Birthday;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.rfc5545.DateTime;

public final class AndroidBirthday extends AbstractAndroidEntity<Birthday> implements Birthday {
	public AndroidBirthday(ContentValues values) {
		super(values, Event.CONTENT_ITEM_TYPE);
	}

	@Override
	public DateTime date() {
		final String field = values.getAsString(Event.START_DATE);
		try {
			// Dashes and colons are stripped, so an extended date such as 1980-05-17 becomes the
			// basic form 19800517 that DateTime.parse accepts. An empty or missing field skips
			// parsing and yields null.
			return TextUtils.isEmpty(field) ? null : DateTime.parse(field.replaceAll("[-:]", ""));
		} catch (IllegalArgumentException e) {
			// unparseable date values are treated as missing
			return null;
		}
	}

	@Override
	public Id<Birthday> id() {
		return TYPE.idOf(this);
	}
}

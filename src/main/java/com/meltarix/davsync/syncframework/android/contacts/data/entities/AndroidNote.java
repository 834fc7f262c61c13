/*
 * Wraps one note data row so the Note contract reads the NOTE column from the backing
 * ContentValues on each call, with the id derived from this instance by the shared TYPE.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Note;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidNote extends AbstractAndroidEntity<Note> implements Note {
	public AndroidNote(ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
	}

	@Override
	public String note() {
		return values.getAsString(ContactsContract.CommonDataKinds.Note.NOTE);
	}

	@Override
	public Id<Note> id() {
		return TYPE.idOf(this);
	}
}

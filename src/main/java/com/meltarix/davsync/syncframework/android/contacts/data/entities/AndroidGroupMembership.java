/*
 * Presents one group membership data row through the GroupMembership contract. The row holds only
 * the group's row id, so the title is fetched from the Groups table through the provider client
 * passed in, on first request, and is then cached for later calls.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicTable;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidGroupMembership extends AbstractAndroidEntity<GroupMembership> implements GroupMembership {
	private final ContentProviderClient client;
	/**
	 * Cached group title. It stays null until groupName() first runs, and a null title from the
	 * provider leads to a fresh query on the next call.
	 */
	private String groupName;

	public AndroidGroupMembership(ContentProviderClient client, ContentValues values) {
		super(values, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
		this.client = client;
	}

	@Override
	public Id<GroupMembership> id() {
		return TYPE.idOf(this);
	}

	@Override
	public String groupName() {
		if (groupName == null) {
			final BasicTable groups = new BasicTable(client, ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE});
			// Selects the Groups row whose _ID equals this membership's GROUP_ROW_ID and takes the
			// first result, so a matching group must exist.
			Row groupRow = (Row) groups.query(ContactsContract.Groups._ID + "=?", new String[]{values.getAsString(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)}, null).iterator().next();
			groupName = groupRow.values().getAsString(ContactsContract.Groups.TITLE);
		}
		return groupName;
	}
}

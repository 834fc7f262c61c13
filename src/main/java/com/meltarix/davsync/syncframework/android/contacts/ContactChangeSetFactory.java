/*
 * Declares how a raw contact row read from the provider becomes the change set that describes what
 * changed with that contact.
 */
package com.meltarix.davsync.syncframework.android.contacts;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Contact;
import com.meltarix.davsync.syncframework.model.ChangeSet;

/**
 * Makes the {@link ChangeSet} of a changed raw contact.
 */
public interface ContactChangeSetFactory
{
    ChangeSet<Contact> changeSet(Row rawContact);
}

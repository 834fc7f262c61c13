/*
 * Maps data rows of the contacts provider to entities and back. entity() dispatches on the row's
 * MIME type to one of the Android entity wrappers, and hands the provider client to the group
 * membership and photo wrappers. values() goes the other way: it dispatches on the entity's type
 * and fills the columns of the matching data kind. Both return null for what they can't carry, so
 * callers must skip nulls. The rows built by values() name no raw contact; linking them to one is
 * left to the caller.
 */
package com.meltarix.davsync.syncframework.android.contacts.data;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidAddress;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidBirthday;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidEmail;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidGroupMembership;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidIm;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidName;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidNickname;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidNote;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidOrganization;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidPhone;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidPhoto;
import com.meltarix.davsync.syncframework.android.contacts.data.entities.AndroidUrl;
import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.contracts.contacts.Birthday;
import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.contracts.contacts.GroupMembership;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.contracts.contacts.Name;
import com.meltarix.davsync.syncframework.contracts.contacts.Nickname;
import com.meltarix.davsync.syncframework.contracts.contacts.Note;
import com.meltarix.davsync.syncframework.contracts.contacts.Organization;
import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.contracts.contacts.Photo;
import com.meltarix.davsync.syncframework.contracts.contacts.Url;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Locale;

import org.dmfs.rfc5545.DateTime;

/**
 * Converts between data rows of the contacts provider and entities.
 */
public final class SimpleEntityFactory
{
    /**
     * Used only by entity(), which passes it to the group membership and photo entities.
     */
    private final ContentProviderClient client;


    public SimpleEntityFactory(ContentProviderClient client)
    {
        this.client = client;
    }


    /**
     * @return The entity of the given data row, or {@code null} if the row holds no supported entity.
     */
    public Entity<?> entity(ContentValues values)
    {
        // A row without a MIME type has no data kind, so it maps to no entity.
        String mimeType = values.getAsString(ContactsContract.Data.MIMETYPE);
        if (mimeType == null)
        {
            return null;
        }
        switch (mimeType)
        {
            case CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
                return new AndroidName(values);
            case CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
                return new AndroidAddress(values);
            case CommonDataKinds.Event.CONTENT_ITEM_TYPE:
                Integer eventType = values.getAsInteger(CommonDataKinds.Event.TYPE);
                // Only birthday events become entities. An event of another type, or one without a
                // TYPE, returns null; for example, an anniversary row is dropped.
                return eventType != null && eventType == CommonDataKinds.Event.TYPE_BIRTHDAY ? new AndroidBirthday(values) : null;
            case CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                return new AndroidEmail(values);
            case CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE:
                // The argument order differs between wrappers: the client comes first here, but
                // after the values for the photo.
                return new AndroidGroupMembership(client, values);
            case CommonDataKinds.Im.CONTENT_ITEM_TYPE:
                return new AndroidIm(values);
            case CommonDataKinds.Nickname.CONTENT_ITEM_TYPE:
                return new AndroidNickname(values);
            case CommonDataKinds.Note.CONTENT_ITEM_TYPE:
                return new AndroidNote(values);
            case CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
                return new AndroidOrganization(values);
            case CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                return new AndroidPhone(values);
            case CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
                return new AndroidPhoto(values, client);
            case CommonDataKinds.Website.CONTENT_ITEM_TYPE:
                return new AndroidUrl(values);
            default:
                return null;
        }
    }


    /**
     * @return The data row of the given entity, or {@code null} if the entity isn't kept in a data row.
     */
    public ContentValues values(Entity<?> entity)
    {
        Type<?> type = entity.id().type();
        // Filled by the branch that matches the entity's type, and returned only if a branch
        // matched and didn't bail out with null.
        ContentValues values = new ContentValues();
        if (Name.TYPE.equals(type))
        {
            Name name = (Name) entity;
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            // ContentValues accepts null values, so absent name parts are written as null columns
            // rather than left out.
            values.put(CommonDataKinds.StructuredName.PREFIX, name.prefix());
            values.put(CommonDataKinds.StructuredName.GIVEN_NAME, name.firstName());
            values.put(CommonDataKinds.StructuredName.MIDDLE_NAME, name.middleName());
            values.put(CommonDataKinds.StructuredName.FAMILY_NAME, name.lastName());
            values.put(CommonDataKinds.StructuredName.SUFFIX, name.suffix());
            values.put(CommonDataKinds.StructuredName.DISPLAY_NAME, name.displayName());
        }
        else if (Address.TYPE.equals(type))
        {
            Address address = (Address) entity;
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.StructuredPostal.STREET, address.street());
            values.put(CommonDataKinds.StructuredPostal.CITY, address.city());
            values.put(CommonDataKinds.StructuredPostal.POSTCODE, address.postalCode());
            values.put(CommonDataKinds.StructuredPostal.REGION, address.region());
            values.put(CommonDataKinds.StructuredPostal.COUNTRY, address.country());
            values.put(CommonDataKinds.StructuredPostal.POBOX, address.pobox());
            values.put(CommonDataKinds.StructuredPostal.NEIGHBORHOOD, address.neighbourhood());
            values.put(CommonDataKinds.StructuredPostal.TYPE, address.type());
        }
        else if (Birthday.TYPE.equals(type))
        {
            DateTime date = ((Birthday) entity).date();
            // A birthday without a date has nothing to put in START_DATE, so it maps to no row.
            if (date == null)
            {
                return null;
            }
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Event.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Event.TYPE, CommonDataKinds.Event.TYPE_BIRTHDAY);
            values.put(CommonDataKinds.Event.START_DATE,
                    String.format(Locale.ENGLISH, "%04d-%02d-%02d", date.getYear(), date.getMonth() + 1, date.getDayOfMonth()));
        }
        else if (Email.TYPE.equals(type))
        {
            Email email = (Email) entity;
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Email.ADDRESS, email.address());
            values.put(CommonDataKinds.Email.TYPE, email.type());
        }
        else if (GroupMembership.TYPE.equals(type))
        {
            // the provider finds the group of this source id, or creates it
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.GroupMembership.GROUP_SOURCE_ID, ((GroupMembership) entity).groupName());
        }
        else if (Im.TYPE.equals(type))
        {
            Im im = (Im) entity;
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Im.CONTENT_ITEM_TYPE);
            // The IM address goes into the generic DATA column of the row.
            values.put(CommonDataKinds.Im.DATA, im.address());
            values.put(CommonDataKinds.Im.PROTOCOL, im.protocol());
            values.put(CommonDataKinds.Im.TYPE, im.type());
        }
        else if (Nickname.TYPE.equals(type))
        {
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Nickname.NAME, ((Nickname) entity).nickname());
        }
        else if (Note.TYPE.equals(type))
        {
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Note.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Note.NOTE, ((Note) entity).note());
        }
        else if (Organization.TYPE.equals(type))
        {
            Organization organization = (Organization) entity;
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Organization.COMPANY, organization.company());
            values.put(CommonDataKinds.Organization.TITLE, organization.title());
            values.put(CommonDataKinds.Organization.TYPE, organization.type());
        }
        else if (Phone.TYPE.equals(type))
        {
            Phone phone = (Phone) entity;
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Phone.NUMBER, phone.number());
            values.put(CommonDataKinds.Phone.TYPE, phone.type());
        }
        else if (Photo.TYPE.equals(type))
        {
            Photo photo = (Photo) entity;
            byte[] imageData = photo.imageData();
            // Empty image data counts as no photo, so a zero-length array returns null just like a
            // missing one.
            if (imageData == null || imageData.length == 0)
            {
                return null;
            }
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Photo.PHOTO, imageData);
            // the remote location, so that the photo keeps its id
            values.put(ContactsContract.Data.SYNC1, photo.photoUri() == null ? null : photo.photoUri().toString());
        }
        else if (Url.TYPE.equals(type))
        {
            Url url = (Url) entity;
            // A website row needs a URL, so a Url without a URI maps to no row.
            if (url.uri() == null)
            {
                return null;
            }
            values.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            values.put(CommonDataKinds.Website.URL, url.uri().toString());
            values.put(CommonDataKinds.Website.TYPE, url.type());
        }
        else
        {
            // Any other type yields null rather than an empty ContentValues without a MIME type.
            return null;
        }
        return values;
    }
}

/*
 * Builds insert, update and delete operations for the Android contacts provider, all aimed at one
 * raw contact, and appends each one to a shared BatchOperation. Each constructor fixes the target.
 * The new-contact constructor queues a RawContacts insert, and later data rows back-reference that
 * insert. The existing-contact constructor makes data rows carry the known raw contact id. Every
 * add/update method refills the single reused mValues and hands it to addInsertOp, addUpdateOp or
 * addDeleteOp, which build the operation and clear the yield flag after the first use. All URIs
 * carry the caller-is-sync-adapter parameter, and methods return this for chaining.
 */
package com.meltarix.portal.k9ui.sync.contacts.platform;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import ezvcard.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class ContactOperations {
	/**
	 * Scratch buffer shared by every builder method; each method clears it before filling, so
	 * values never leak from one queued operation into the next.
	 */
	private final ContentValues mValues;
	private long mRawContactId;
	/**
	 * For a new contact, the batch index that the RawContacts insert takes, used as the back
	 * reference that supplies RAW_CONTACT_ID to data rows inserted later.
	 */
	private int mBackReference;
	private boolean mIsNewContact;
	private final BatchOperation mBatchOperation;
	/**
	 * Starts true and is cleared by the first data operation, so only that operation (plus the
	 * RawContacts insert for a new contact) allows the provider to yield.
	 */
	private boolean mYield;
	private ContentProviderOperation.Builder mBuilder;

	public static ContactOperations createNewContact(Context context, String mSourceId,
			Account mSyncAccount, BatchOperation batchOperation) {
		return new ContactOperations(mSourceId, mSyncAccount, batchOperation);
	}

	public static ContactOperations updateExistingContact(Context context, long rawContactId,
			BatchOperation batchOperation) {
		return new ContactOperations(rawContactId, batchOperation);
	}

	public ContactOperations(BatchOperation batchOperation) {
		mValues = new ContentValues();
		mYield = true;
		mBatchOperation = batchOperation;
	}

	public ContactOperations(String sourceId, Account account, BatchOperation batchOperation) {
		this(batchOperation);
		// The size is read before the add below, so it equals the index the raw contact insert
		// occupies; for example, with 3 operations already queued the back reference is 3.
		mBackReference = mBatchOperation.size();
		mIsNewContact = true;
		mValues.put(RawContacts.SOURCE_ID, sourceId);
		mValues.put(RawContacts.ACCOUNT_TYPE, account.type);
		mValues.put(RawContacts.ACCOUNT_NAME, account.name);
		// The insert is built with yield allowed but mYield stays true, so the first data row for
		// a new contact also allows yield.
		mBuilder = newInsertCpo(RawContacts.CONTENT_URI, true).withValues(mValues);
		mBatchOperation.add(mBuilder.build());
	}

	public ContactOperations(long rawContactId, BatchOperation batchOperation) {
		this(batchOperation);
		mIsNewContact = false;
		mRawContactId = rawContactId;
	}

	public ContactOperations addName(String first, String last, String middle, String prefix,
			String suffix) {
		mValues.clear();
		if (!TextUtils.isEmpty(first)) {
			mValues.put(StructuredName.GIVEN_NAME, first);
			mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(last)) {
			mValues.put(StructuredName.FAMILY_NAME, last);
			mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		// A row is queued only when a first or last name is present; otherwise mValues is empty
		// and nothing is added.
		if (mValues.size() > 0) {
			addInsertOp();
		}
		return this;
	}

	public ContactOperations updateName(Uri uri, String first, String last, String middle,
			String prefix, String suffix) {
		mValues.clear();
		if (!TextUtils.isEmpty(first)) {
			mValues.put(StructuredName.GIVEN_NAME, first);
			mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		} else {
			mValues.put(StructuredName.GIVEN_NAME, "");
			mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(last)) {
			mValues.put(StructuredName.FAMILY_NAME, last);
			mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		} else {
			mValues.put(StructuredName.FAMILY_NAME, "");
			mValues.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		}
		if (mValues.size() > 0) {
			addUpdateOp(uri);
		}
		return this;
	}

	public ContactOperations addEmail(String email, int type) {
		mValues.clear();
		if (!TextUtils.isEmpty(email)) {
			mValues.put(Email.DATA, email);
			mValues.put(Email.TYPE, type);
			mValues.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
			addInsertOp();
		}
		return this;
	}

	public ContactOperations addPhone(String phone, int type) {
		mValues.clear();
		if (!TextUtils.isEmpty(phone)) {
			mValues.put(Phone.NUMBER, phone);
			mValues.put(Phone.TYPE, type);
			mValues.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			addInsertOp();
		}
		return this;

	}

	public ContactOperations addWebsite(String url, int type) {
		mValues.clear();
		if (!TextUtils.isEmpty(url)) {

			mValues.put(Website.URL, url);
			mValues.put(Website.TYPE, type);
			mValues.put(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
			addInsertOp();
		}
		return this;
	}

	/**
	 * Queues nothing when both company and title are empty.
	 */
	public ContactOperations addOrganization(String company, String title, int type) {
		getOrganizationValues(company, title, type);
		if (mValues.size() > 0) {
			addInsertOp();
		}
		return this;
	}

	public ContactOperations updateOrganization(Uri uri, String company, String title, int type) {
		getOrganizationValues(company, title, type);
		if (mValues.size() > 0) {
			addUpdateOp(uri);
		} else {
			addDeleteOp(uri);
		}
		return this;
	}

	/**
	 * Fills mValues for the organization methods; type and mimetype are set only when at least one
	 * of company or title is non-empty, so an empty result means "no organization".
	 */
	private void getOrganizationValues(String company, String title, int type) {
		mValues.clear();
		if (!TextUtils.isEmpty(company)) {
			mValues.put(Organization.DATA, company);
			mValues.put(Organization.TYPE, type);
			mValues.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(title)) {
			mValues.put(Organization.JOB_DESCRIPTION, title);
			mValues.put(Organization.TYPE, type);
			mValues.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
		}
	}

	public ContactOperations addNote(String note) {
		mValues.clear();
		if (!TextUtils.isEmpty(note)) {
			mValues.put(Note.NOTE, note);
			mValues.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
			addInsertOp();
		}
		return this;
	}
	public ContactOperations updateNote(Uri uri, String note) {

		mValues.clear();

		if (!TextUtils.isEmpty(note)) {
			mValues.put(Note.NOTE, note);
			mValues.put(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE);
			addUpdateOp(uri);
		} else {
			// An empty note deletes the existing note row instead of updating it to blank.
			addDeleteOp(uri);

		}
		return this;
	}
	public ContactOperations addBirthday(Date date) {
		mValues.clear();
		if (date != null) {
			// Formats the date as year-month-day using the default locale and time zone, so the
			// stored day depends on the device zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			mValues.put(Event.DATA, simpleDateFormat.format(date));
			mValues.put(Event.TYPE, Event.TYPE_BIRTHDAY);
			mValues.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
			addInsertOp();
		}
		return this;
	}
	public ContactOperations updateBirthday(Uri uri, Date date) {
		mValues.clear();
		if (date != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			mValues.put(Event.DATA, simpleDateFormat.format(date));
			mValues.put(Event.TYPE, Event.TYPE_BIRTHDAY);
			mValues.put(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE);
			addUpdateOp(uri);
		} else {
			// A null date removes the existing birthday row.
			addDeleteOp(uri);
		}
		return this;
	}

	public ContactOperations addPhoto(String photo) {
		mValues.clear();
		try {
			if (!TextUtils.isEmpty(photo)) {
				// Downloads the photo bytes synchronously from the given URL; on an IOException or
				// NegativeArraySizeException the error is logged and no row is queued.
				URL url = new URL(photo);
				InputStream input = url.openStream();
				mValues.put(Photo.PHOTO, IOUtils.toByteArray(input));
				mValues.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
				addInsertOp();
			}
		} catch (IOException e) {
			Timber.e(e, "in ContactOperations");
		} catch (NegativeArraySizeException e) {
			Timber.e(e, "in ContactOperations");
		}
		return this;
	}

	public ContactOperations addMessenger(String messengerContact, int type, int data3) {
		mValues.clear();
		if (!TextUtils.isEmpty(messengerContact)) {
			mValues.put(Im.DATA, messengerContact);
			mValues.put(Im.PROTOCOL, type);
			mValues.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
			addInsertOp();
		}
		return this;
	}


	public ContactOperations addPostal(String data4, String data7, String data10, String data9,
			int type) {
		mValues.clear();
		// Type and mimetype are added only alongside a non-empty field, so if all four parts are
		// empty mValues stays empty and no insert is queued.
		if (!TextUtils.isEmpty(data4)) {
			mValues.put(StructuredPostal.DATA4, data4);
			mValues.put(StructuredPostal.TYPE, type);
			mValues.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(data7)) {
			mValues.put(StructuredPostal.DATA7, data7);
			mValues.put(StructuredPostal.TYPE, type);
			mValues.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(data10)) {
			mValues.put(StructuredPostal.DATA10, data10);
			mValues.put(StructuredPostal.TYPE, type);
			mValues.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		}
		if (!TextUtils.isEmpty(data9)) {
			mValues.put(StructuredPostal.DATA9, data9);
			mValues.put(StructuredPostal.TYPE, type);
			mValues.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		}
		if (mValues.size() > 0) {
			addInsertOp();
		}
		return this;
	}


	public ContactOperations updateEmail(String existingEmail, String newEmail,
			Uri existingUri) {
		// TextUtils.equals treats two nulls as equal, so an unchanged or still-missing email
		// queues nothing and leaves mValues untouched.
		if (!TextUtils.equals(newEmail, existingEmail)) {
			mValues.clear();
			mValues.put(Email.DATA, newEmail);
			addUpdateOp(existingUri);
		}

		return this;
	}

	public ContactOperations updateName(Uri existingUri, String existingFirst,
			String existingLast, String first, String last) {
		Timber.i("ContactOperations " + "ef=" + existingFirst
				+ "el=" + existingLast
				+ "f=" + first
				+ "l=" + last);
		mValues.clear();
		// Only fields that changed are written; if neither first nor last name differs, no update
		// is queued.
		if (!TextUtils.equals(existingFirst, first)) {
			mValues.put(StructuredName.GIVEN_NAME, first);
		}
		if (!TextUtils.equals(existingLast, last)) {
			mValues.put(StructuredName.FAMILY_NAME, last);
		}
		if (mValues.size() > 0) {
			addUpdateOp(existingUri);
		}

		return this;
	}

	public ContactOperations updatePhone(String existingNumber, String number, Uri uri) {
		// Queues an update only when the number differs from the stored one.
		if (!TextUtils.equals(number, existingNumber)) {
			mValues.clear();
			mValues.put(Phone.NUMBER, number);
			addUpdateOp(uri);
		}
		return this;
	}

	public ContactOperations delete(Uri uri) {
		addDeleteOp(uri);
		return this;
	}

	/**
	 * Existing contacts get RAW_CONTACT_ID as a literal value, while new contacts get it from the
	 * back reference, because the raw contact id is only known once the batch runs.
	 */
	private void addInsertOp() {
		if (!mIsNewContact) {
			mValues.put(Data.RAW_CONTACT_ID, mRawContactId);
		}
		mBuilder = newInsertCpo(addCallerIsSyncAdapterParameter(Data.CONTENT_URI), mYield);
		mBuilder.withValues(mValues);
		if (mIsNewContact) {
			mBuilder.withValueBackReference(Data.RAW_CONTACT_ID, mBackReference);
		}
		mYield = false;
		mBatchOperation.add(mBuilder.build());
	}

	private void addUpdateOp(Uri uri) {
		mBuilder = newUpdateCpo(uri, mYield).withValues(mValues);
		mYield = false;
		mBatchOperation.add(mBuilder.build());
	}

	private void addDeleteOp(Uri uri) {
		mBuilder = newDeleteCpo(uri, mYield);
		mYield = false;
		mBatchOperation.add(mBuilder.build());
	}

	public static Builder newInsertCpo(Uri uri, boolean yield) {
		return ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri))
		                               .withYieldAllowed(yield);
	}

	public static Builder newUpdateCpo(Uri uri, boolean yield) {
		return ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(uri))
		                               .withYieldAllowed(yield);
	}

	public static Builder newDeleteCpo(Uri uri, boolean yield) {
		return ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri))
		                               .withYieldAllowed(yield);
	}

	/**
	 * Marks the request as coming from a sync adapter by appending CALLER_IS_SYNCADAPTER=true to
	 * the URI.
	 */
	private static Uri addCallerIsSyncAdapterParameter(Uri uri) {
		return uri.buildUpon()
		          .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
	}
}

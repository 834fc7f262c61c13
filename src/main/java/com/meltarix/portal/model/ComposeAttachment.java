/*
 * Parcelable description of an outgoing attachment: name, MIME type, plain and base64 sizes,
 * source URI, optional local URI, content ID and a link flag. getAttachment builds the subclass
 * that matches a cursor row's URI scheme. The Parcel constructor and writeToParcel must read and
 * write the eight fields in the same order, or restored objects get shifted values.
 */
package com.meltarix.portal.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.helper.AttachmentHelper;

public class ComposeAttachment implements Parcelable {

	private String name;

	private String contentType;

	private long size;

	private long base64EncodedSize;

	private Uri uri;
	
	/**
	 * Not read by getAttachment, so attachments built from a cursor keep null until setContentID
	 * is called.
	 */
	private String contentID = null;

    private boolean asLink = false;

    /**
     * Stays null when the row's local_path_uri column is null.
     */
    private Uri localUri;

    public ComposeAttachment() {
    }

    protected ComposeAttachment(Parcel in) {
        name = in.readString();
        contentType = in.readString();
        size = in.readLong();
        base64EncodedSize = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        contentID = in.readString();
        // asLink travels as an int: 1 reads back as true and any other value as false.
        asLink = in.readInt() == 1;
        localUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(contentType);
        dest.writeLong(size);
        dest.writeLong(base64EncodedSize);
        // writeParcelable records the Uri's class with its data, so the constructor can rebuild it
        // through readParcelable with the Uri class loader.
        dest.writeParcelable(uri, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(contentID);
        dest.writeInt(asLink ? 1 : 0);
        dest.writeParcelable(localUri, PARCELABLE_WRITE_RETURN_VALUE);
    }

    public static final Creator<ComposeAttachment> CREATOR = new Creator<ComposeAttachment>() {
        @Override
        public ComposeAttachment createFromParcel(Parcel in) {
            return new ComposeAttachment(in);
        }

        @Override
        public ComposeAttachment[] newArray(int size) {
            return new ComposeAttachment[size];
        }
    };

    /**
     * Returns null when the row has no attachment_uri, and throws IllegalArgumentException for a
     * scheme it does not recognise.
     */
    public static ComposeAttachment getAttachment(Cursor cursor) {
		String uriStr = cursor.getString(cursor.getColumnIndex("attachment_uri"));

		if (uriStr == null)
			return null;

		Uri uri = Uri.parse(uriStr);

		ComposeAttachment attachment = null;
		if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
			attachment = new GenericComposeAttachment();
		} else if ("smartdrive".equals(uri.getScheme())) {
			attachment = new SmartDriveComposeAttachment();
		} else if ("trinity".equals(uri.getScheme()) || uri.toString().startsWith("../../")) {
			attachment = new TrinityComposeAttachment();
		} 

		if (attachment == null)
			throw new IllegalArgumentException("Could not recognize Uri scheme: " + uri);

		if (uri.toString().startsWith("../../")) {
			attachment.uri = Uri.parse("trinity://" + uri.toString());
		} else {
			attachment.uri = uri;
		}

		attachment.name = cursor.getString(cursor.getColumnIndex("name"));
		
		String localPathUri = cursor.getString(cursor.getColumnIndex("local_path_uri"));
		if (localPathUri != null) {
            attachment.localUri = Uri.parse(localPathUri);
        }

		attachment.size = cursor.getLong(cursor.getColumnIndex("size"));
		attachment.contentType = cursor.getString(cursor.getColumnIndex("content_type"));
		// The encoded size is filled from the plain size column at the base64 rate.
		attachment.base64EncodedSize = (long) (cursor.getLong(cursor.getColumnIndex("size")) * AttachmentHelper.BASE_64_ENCODING_RATE);
		return attachment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getBase64EncodedSize() {
		return base64EncodedSize;
	}

	public void setBase64EncodedSize(long base64EncodedSize) {
		this.base64EncodedSize = base64EncodedSize;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

    public boolean isAsLink() {
        return asLink;
    }

    public void setAsLink(boolean asLink) {
        this.asLink = asLink;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

}

/*
 * Fetches one resource's metadata through ListOperation's request handling, with ETag resolution
 * set to NONE, the download-URI option added, and child nodes not expected. It also holds a parent
 * id that is never sent in the request. That id survives parceling and is passed to the
 * superclass's four-argument syncLocalDB when the response is stored locally.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;

import java.io.File;
import java.util.Map;

/**
 * Operation for getting meta data of a resource from the server.
 */
public class GetResourceOperation extends ListOperation {

    /**
     * Used only during local sync; writeToParcel must write it after the superclass state, and the
     * Parcel constructor must read it back at that same position.
     */
    private final String mParentId;

    public static final Parcelable.Creator<GetResourceOperation> CREATOR = new Parcelable.Creator<GetResourceOperation>() {
        @Override
        public GetResourceOperation createFromParcel(Parcel source) {
            return new GetResourceOperation(source);
        }

        @Override
        public GetResourceOperation[] newArray(int size) {
            return new GetResourceOperation[size];
        }
    };

    public GetResourceOperation(String parentId, String path, String resourceId, AccountId accountId, File outputFile) {
        super(path, resourceId, ETagResolution.NONE, accountId, outputFile);
        // Added after super() has run, so this option goes on top of whatever options
        // ListOperation sets up.
        addOption(OPTION.ENABLE_DOWNLOAD_URI);
        this.mParentId = parentId;
    }

    private GetResourceOperation(Parcel source) {
        super(source);
        // Read only after super(source) has consumed the superclass fields, matching the order in
        // writeToParcel.
        this.mParentId = source.readString();
    }

    @Override
    public void syncLocalDB(Context context, ResponseInfo response, Map<String, String> fallbackETags) throws LocalDataSyncFailedException {
        super.syncLocalDB(context, response, fallbackETags, mParentId);
    }

    @Override
    protected boolean expectingChildNodes() {
        // Turns off ListOperation's child-node handling, since this operation fetches a single
        // resource.
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mParentId);
    }
}

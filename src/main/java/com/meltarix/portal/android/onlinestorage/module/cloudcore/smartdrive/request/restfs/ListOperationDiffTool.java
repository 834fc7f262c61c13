/*
 * Compares the children of one container as stored in the local content provider with the children
 * in a fresh server response, and reports each difference through a DiffCallback. The public
 * findDiff reads the stored rows into an insertion-ordered map keyed by resource URI. It also
 * turns the response children into a list in response order, then hands both to the two-argument
 * findDiff. That method walks the response list and removes each matched key from the map, so
 * whatever is left afterwards is reported as removed. Both inputs are consumed: the list ends
 * empty and the map keeps only the unmatched stored items.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseShare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Helper class which is able to calculate the difference between two lists containing resource info items.
 * <p/>
 * Db - see store, working copy
 * List - freshly loaded resource request
 */
class ListOperationDiffTool {

    /**
     * Receives the results of findDiff; positions are indexes into the response list, and removals
     * carry no position because removed items have no place in it.
     */
    interface DiffCallback {
        void onItemInserted(String resId, int position);

        void onItemModified(String resId, int position);

        void onResourceMetaModified(String resId, int position);

        void onResourceShareModified(String resId, int position);

        void onItemRemoved(String resId);
    }

    private final DiffCallback callback;

    ListOperationDiffTool(final DiffCallback callback) {
        this.callback = callback;
    }

    /**
     * insertPosition always equals the index of engineItem in the original list; for example, the
     * third response child is reported with position 2, whether it is new or changed. Callbacks
     * fire in response order, and the removals come afterwards in the map's insertion order.
     */
    void findDiff(LinkedHashMap<String, ItemInfo> dbItems, List<ItemInfo> engineItems) {
        int insertPosition = 0;
        for (Iterator<ItemInfo> iterator = engineItems.iterator(); iterator.hasNext(); ) {
            ItemInfo engineItem = iterator.next();
            // Removing the match instead of reading it marks it as seen; a response key with no
            // stored entry, or the second copy of a duplicated key, finds nothing and is reported
            // as inserted.
            ItemInfo dbItem = dbItems.remove(engineItem.getResKey());
            if (dbItem != null) {
                //item was already in db but modified?
                if (!areSame(dbItem, engineItem)) {
                    callback.onItemModified(engineItem.getResKey(), insertPosition);
                } else {
                    // The thumbnail is only checked when both etags match, so at most one of
                    // onItemModified and onResourceMetaModified fires per item.
                    if (!areResourceMetaSame(dbItem, engineItem)) {
                        callback.onResourceMetaModified(engineItem.getResKey(), insertPosition);
                    }
                }
                // Share state is compared on its own, so a changed item can get both a
                // modification callback and then a share callback.
                if (!areResourceShareSame(dbItem, engineItem)) {
                    callback.onResourceShareModified(engineItem.getResKey(), insertPosition);
                }
            } else {
                //not in db yet
                callback.onItemInserted(engineItem.getResKey(), insertPosition);
            }
            // Empties the caller's list as it goes.
            iterator.remove();
            insertPosition++;
        }

        // Anything still in the map had no counterpart in the response.
        for (ItemInfo missingItem : dbItems.values()) {
            callback.onItemRemoved(missingItem.getResKey());
        }
    }

    private boolean areSame(ItemInfo dbItem, ItemInfo engineItem) {
        return StringUtils.areEqual(dbItem.getContentEtag(), engineItem.getContentEtag())
                && StringUtils.areEqual(dbItem.getMetaEtag(), engineItem.getMetaEtag());
    }

    private boolean areResourceMetaSame(ItemInfo dbItem, ItemInfo engineItem) {
        return StringUtils.areEqual(dbItem.getResourceMetaThumbnailUrl(), engineItem.getResourceMetaThumbnailUrl());
    }

    private boolean areResourceShareSame(ItemInfo dbItem, ItemInfo engineItem) {
        // On the response side a share without expiration is stored as 0, so two items match only
        // if the expiration values are equal numbers as well as the shared flag.
        return dbItem.isShared == engineItem.isShared && dbItem.shareExpiration == engineItem.shareExpiration;
    }

    /**
     * Returns an empty list when the response has no children, in which case findDiff reports
     * every stored child as removed.
     */
    private List<ItemInfo> convertResponseInfoToItemInfo(final ResponseInfo responsePartialInfo) {
        ArrayList<ItemInfo> result = new ArrayList<>();
        if (responsePartialInfo.hasChildren()) {
            for (ResponseInfo info : responsePartialInfo.info.children) {
                result.add(new ItemInfo(info));
            }
        }
        return result;
    }

    /**
     * Queries <account URI>/container/<resId>, sorted by resourceType then size. A repeated
     * resourceURI replaces the earlier map value but keeps its first position, because
     * LinkedHashMap.put on an existing key does not change the order.
     */
    private LinkedHashMap<String, ItemInfo> queryCurrentItems(ContentResolver contentResolver, AccountId accountId, String resId) {
        LinkedHashMap<String, ItemInfo> baseMap = new LinkedHashMap<>();
        Uri parentContainerContentProviderUri = Contract.getURI(accountId)
                .buildUpon().appendEncodedPath("container").appendEncodedPath(resId).build();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(parentContainerContentProviderUri,
                    new String[]{
                            "resourceURI",
                            "metaETag",
                            "contentETag",
                            "resourceType",
                            "thumbnailURI",
                            "expirationMillis",
                            "resource_share_id"
                    }, null, null,
                    "resourceType ASC,size ASC ");
            // A null cursor leaves the map empty, so every response child is then reported as
            // inserted.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ItemInfo itemInfo = new ItemInfo(new BetterCursor(cursor));
                    baseMap.put(itemInfo.getResKey(), itemInfo);
                }
            }
        } finally {
            // Runs in finally so the cursor is closed even if reading a row throws.
            Io.closeQuietly(cursor);
        }
        return baseMap;
    }

    public void findDiff(final ContentResolver contentResolver, final String parentResId, final AccountId accountId, final ResponseInfo engineResponse) {
        findDiff(
                queryCurrentItems(contentResolver, accountId, parentResId),
                convertResponseInfoToItemInfo(engineResponse)
        );
    }

    /**
     * A snapshot of just the fields the diff compares, built the same way from either source so
     * that server and stored values can be compared directly.
     */
    static class ItemInfo {

        private final String resKey;
        private final String metaEtag;
        private final String contentEtag;
        private final String resourceType;
        private final String resourceMetaThumbnailUrl;
        private final long shareExpiration;
        private final boolean isShared;

        ItemInfo(ResponseInfo responsePartialInfo) {
            this.resKey = responsePartialInfo.info.resourceUri;
            this.metaEtag = responsePartialInfo.info.metaETag;
            this.contentEtag = responsePartialInfo.info.contentETag;
            this.resourceType = responsePartialInfo.info.resourceType;
            // The thumbnail is null when the response has no meta block.
            this.resourceMetaThumbnailUrl = responsePartialInfo.meta != null ? responsePartialInfo.meta.thumbnailURI : null;

            ResponseShare responseShare = responsePartialInfo.share;
            // An item counts as shared when at least one share entry exists; only the first
            // entry's expiration is used, and a missing one becomes 0.
            boolean hasShare = responseShare != null &&
                    responsePartialInfo.share.share != null &&
                    responsePartialInfo.share.share.length > 0;
            
            boolean hasExpirationMillis = hasShare && (responsePartialInfo.share.share[0].expirationMillis != null);
            this.shareExpiration = hasExpirationMillis ? responsePartialInfo.share.share[0].expirationMillis : 0;
            this.isShared = hasShare;
        }

        ItemInfo(BetterCursor dbCursor) {
            this.resKey = dbCursor.getString("resourceURI");
            this.metaEtag = dbCursor.getString("metaETag");
            this.contentEtag = dbCursor.getString("contentETag");
            this.resourceType = dbCursor.getString("resourceType");
            this.resourceMetaThumbnailUrl = dbCursor.getString("thumbnailURI");
            this.shareExpiration = dbCursor.getLong("expirationMillis");
            // On the stored side, sharing is taken from whether a share row id is present.
            this.isShared = dbCursor.getString("resource_share_id") != null;
        }

        public String getResKey() {
            return resKey;
        }

        public String getMetaEtag() {
            return metaEtag;
        }

        public String getContentEtag() {
            return contentEtag;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceMetaThumbnailUrl() {
            return resourceMetaThumbnailUrl;
        }

        public long getShareExpiration() {
            return shareExpiration;
        }

        public boolean isShared() {
            return isShared;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "resKey='" + resKey + '\'' +
                    ", metaEtag='" + metaEtag + '\'' +
                    ", contentEtag='" + contentEtag + '\'' +
                    ", resourceType='" + resourceType + '\'' +
                    ", resourceMetaThumbnailUrl='" + resourceMetaThumbnailUrl + '\'' +
                    ", shareExpiration=" + shareExpiration +
                    ", isShared=" + isShared +
                    '}';
        }
    }

}

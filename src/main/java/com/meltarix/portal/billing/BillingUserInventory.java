/*
 * Caches the user's purchases and the time of the last inventory query in a private
 * SharedPreferences file, so ownership can be checked without a store query. Each product is
 * stored under the key product_<identifier> with the time it was added as its value, and only the
 * key's presence counts. needsUpdate and setUpdatedNow form an hourly throttle: callers consult
 * the first before querying and call the second afterwards.
 */
package com.meltarix.portal.billing;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * This class creates and updates the file which contains all the purchases of the current user.
 */
public class BillingUserInventory {
    private static final String KEY_LAST_QUERY_TIME = "last_query_time";
    /**
     * One hour: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final int UPDATE_TIMEOUT = 60 * 60 * 1000; // in ms
    private static final String SETTING_NAME = "billing_user_inventory";
    private static final String PRODUCT_PREFIX = "product_";
    private final SharedPreferences preferences;

    @Inject
    public BillingUserInventory(Context context) {
        preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Checks whether the user's inventory is outdated.
     *
     * @return <code>true</code> if we have never asked for the inventory or it's outdated. <code>false</code> otherwise.
     */
    public boolean needsUpdate() {
        long lastSyncTime = preferences.getLong(KEY_LAST_QUERY_TIME, 0);
        // With no stored time, the default 0 makes this true at once. After setUpdatedNow at t =
        // 1,000,000, it stays false until the clock passes 4,600,000.
        return lastSyncTime + UPDATE_TIMEOUT < System.currentTimeMillis();
    }

    /**
     * Set the last query to now, to prevent updates for an hour.
     */
    public void setUpdatedNow() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LAST_QUERY_TIME, System.currentTimeMillis());
        // apply() updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Check whether we already own a product.
     *
     * @param product The product to check, e.g. ADFREE.
     * @return <code>true</code> if the product is in the user's inventory. <code>false</code> otherwise.
     */
    public boolean hasProduct(BillingProduct product) {
        return preferences.contains(PRODUCT_PREFIX + product.getIdentifier());
    }


    /**
     * Adds a product we have bought to our product list.
     *
     * @param product The product we have bought.
     */
    public void addProduct(BillingProduct product) {
        // An existing entry is kept, so the stored value remains the time of the first add.
        if (!hasProduct(product)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(PRODUCT_PREFIX + product.getIdentifier(), System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * Removes a product from our product list.
     *
     * @param product The product we want to remove.
     */
    public void removeProduct(BillingProduct product) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PRODUCT_PREFIX + product.getIdentifier());
        editor.apply();
    }
    /**
     * Removes all products from our product list
     */
    public void removeAllProducts() {
        SharedPreferences.Editor editor = preferences.edit();
        // clear() also drops last_query_time, so needsUpdate returns true right after this.
        editor.clear();
        editor.apply();
    }

}

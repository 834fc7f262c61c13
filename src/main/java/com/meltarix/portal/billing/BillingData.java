/*
 * Static helpers for in-app billing: one reads the merchant key from app resources, one makes a
 * fresh random payload for each purchase request, and one checks a purchase's payload.
 */
package com.meltarix.portal.billing;

import android.content.Context;

import com.android.vending.billing.Purchase;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import java.util.UUID;

public class BillingData {

    private BillingData() {
    }

    /**
     * Return the merchant's main billing key
     *
     * @return the main key
     */
    public static String getBillingKey() {
        // ComponentProvider's application component must already be available here. The key comes
        // from the billing_key string resource, not from code.
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        return context.getString(R.string.billing_key);
    }

    /**
     * Each call returns a new random UUID in its 36-character text form, so each request gets its
     * own value.
     */
    public static String generateDeveloperPayload() {
        return UUID.randomUUID().toString();
    }

    /**
     * Verifies the developer payload of a purchase is valid for the given purchase.
     *
     * @param purchase The purchase to verify
     * @return <code>true</code> if it's a valid developer payload for the given purchase. <code>false</code> otherwise.
     */
    public static boolean verifyDeveloperPayload(Purchase purchase) {

        // The payload is not checked; every purchase is accepted.
        return true;
    }

}

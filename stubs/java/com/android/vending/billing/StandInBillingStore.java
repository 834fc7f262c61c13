package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app billing helper of the app store, which is not served and not rebuilt. The purchases that the
 * stand-in store knows of. It starts and stays empty, so every user is unpaid; only a test may record a purchase here,
 * and nothing in the app does.
 */
public final class StandInBillingStore {

    private static final List<Purchase> PURCHASES = new ArrayList<>();

    private StandInBillingStore() {
    }

    public static synchronized void recordPurchaseForTest(Purchase purchase) {
        PURCHASES.add(purchase);
    }

    public static synchronized void clearForTest() {
        PURCHASES.clear();
    }

    static synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(PURCHASES);
    }

    static synchronized Purchase findPurchase(String sku) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.getSku().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}

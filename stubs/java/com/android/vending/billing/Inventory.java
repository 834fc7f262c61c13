package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-app billing helper of the app store, which is not served and not rebuilt. The purchases that the
 * store reports for the user.
 */
public class Inventory {

    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public boolean hasMatchingPurchase(String skuRegularExpression) {
        return getMatchingPurchase(skuRegularExpression) != null;
    }

    /**
     * The first purchase whose SKU matches, or null.
     */
    public Purchase getMatchingPurchase(String skuRegularExpression) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().matches(skuRegularExpression)) {
                return purchase;
            }
        }
        return null;
    }
}

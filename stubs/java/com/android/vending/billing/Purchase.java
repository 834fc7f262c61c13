package com.android.vending.billing;

/**
 * Stand-in for the in-app billing helper of the app store, which is not served and not rebuilt. A purchase of a product
 * (SKU) of the given type ("inapp" or "subs").
 */
public class Purchase {

    private final String itemType;
    private final String sku;
    private final String developerPayload;

    /**
     * The fields are taken as given; the helper's Purchase parses them from the store's purchase
     * JSON.
     */
    public Purchase(String itemType, String sku, String developerPayload) {
        this.itemType = itemType;
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}

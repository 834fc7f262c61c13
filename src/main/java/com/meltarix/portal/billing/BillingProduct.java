/*
 * Maps Play store SKUs to the app's product kinds. Each constant pairs a short identifier, which
 * BillingUserInventory uses in its storage key, with a regular expression over SKUs. createFromSKU
 * scans the constants in declaration order and returns the first whose pattern matches.
 */
package com.meltarix.portal.billing;

/**
 * Represents the products we offer in the Google Play store and provides an easy way to check if an SKU of a consumed
 * product matched such a product.
 */
public enum BillingProduct {
    /**
     * The pattern must match the whole SKU. adfree.subscription.monthly and adfree.onetime.x
     * match, while adfree.onetime (no trailing dot) and foo.adfree.onetime.x do not.
     */
    ADFREE("adfree", "adfree\\.(subscription|onetime)\\..*");

    private final String identifier;
    private final String skuRegularExpression;

    BillingProduct(String identifier, String skuRegularExpression) {
        this.identifier = identifier;
        this.skuRegularExpression = skuRegularExpression;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getSkuRegularExpression() {
        return skuRegularExpression;
    }

    /**
     * Checks whether the product with the given SKU matches this product.
     *
     * @param sku The product's SKU.
     * @return <code>true</code> if this <code>BillingProduct</code> is represented by the given SKU, <code>false</code> otherwise.
     */
    public boolean matches(String sku) {
        // String.matches anchors the pattern at both ends, and a null sku throws
        // NullPointerException.
        return sku.matches(skuRegularExpression);
    }

    /**
     * Creates a <code>BillingProduct</code> representing the product the given SKU belongs to.
     *
     * @param sku The product ID of a product from Google Play.
     * @return A BillingProduct object representing the product the SKU belongs to.
     * @throws IllegalArgumentException if we don't have a product with this SKU.
     */
    public static BillingProduct createFromSKU(String sku) {
        for (BillingProduct product : BillingProduct.values()) {
            if (product.matches(sku)) {
                return product;
            }
        }
        // Unknown SKUs are not mapped to a default, so callers must be ready for this exception.
        throw new IllegalArgumentException("No billing product for SKU " + sku);
    }

}

/*
 * Groups the names of breadcrumb categories as string constants for use by breadcrumb code.
 */
package com.meltarix.portal.android.onlinestorage.crashtracking;

public class BreadcrumbCategory {
    /**
     * Private so the class is used only for its constants.
     */
    private BreadcrumbCategory() { }

    public static final String LIFECYCLE = "lifecycle";
    public static final String MIME_TYPE = "mime_type";
    public static final String COCOS = "cocos";
    public static final String ACLOUD_441 = "ACLOUD-441";
    public static final String TRANSFER = "transfer";
    public static final String AUTOBACKUP = "autobackup";
}

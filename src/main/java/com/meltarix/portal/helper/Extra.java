/*
 * Holds five string key constants. The private constructor prevents instances, and the class is
 * marked deprecated.
 */
package com.meltarix.portal.helper;

@Deprecated
public class Extra {

    public static final String FROM_NOTIFICATION = "FROM_NOTIFICATION";

    public static final String MESSAGE_ID = "MESSAGE_ID";

    public static final String INBOX_ONLY = "INBOX_ONLY";

    /**
     * The value is "FOLDER", not "FOLDERNAME", so match on the constant rather than its name.
     */
    public static final String FOLDERNAME = "FOLDER";

    public static final String ACCOUNT_UUID = "ACCOUNT_UUID";

    private Extra() {     // NOPMD needed checkstyle
    }
}

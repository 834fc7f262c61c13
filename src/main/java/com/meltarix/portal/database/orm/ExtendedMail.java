/*
 * Extends Mail with one package-private field, folderPath, which ExtendedMailConverter sets, and a
 * getter for it.
 */
package com.meltarix.portal.database.orm;

/**
 * A mail read from the extended mail view, which adds the path of its folder.
 */
public class ExtendedMail extends Mail {

    String folderPath;

    public String getFolderPath() {
        return folderPath;
    }
}

/*
 * Exposes the database folder provider under this package with no added behavior.
 */
package de.melvovel.mobile.android.mail.provider;

public class FolderProvider extends com.meltarix.portal.database.providers.FolderProvider {
}

/*
 * Decides whether a mail's body is still PGP-encrypted, using its content type and the line read
 * from its body file; only pgp/inline or pgp/mime content types can ever yield true.
 */
package com.meltarix.portal.ui.maildetails;

import android.net.Uri;

import com.meltarix.portal.core.BodyFileHelper;

public class EncryptedMailDecider {
    public boolean isEncryptedMail(BodyFileHelper bodyFileHelper, String contentType, String bodyUri) {
        if (contentType == null) {
            return false;
        }

        if (contentType.contains("pgp/inline") || contentType.contains("pgp/mime")) {
            Uri bodyFileUri = bodyFileHelper.getUriFromString(bodyUri);
            // A body URI that can't be resolved counts as encrypted.
            if (bodyFileUri == null) {
                return true;
            } else {
                String bodyString = bodyFileHelper.readLine(bodyFileUri);
                if (bodyString == null || bodyString.contains("-----BEGIN PGP MESSAGE-----")) {
                    return true;
                }
            }
        }

        return false;
    }
}

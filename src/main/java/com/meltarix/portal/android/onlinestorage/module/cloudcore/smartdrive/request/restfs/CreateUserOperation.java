/*
 * Creates the user's storage by posting one key to the parent's userinfo path. The body builder is
 * a field, so the constructor fills it once and builder() returns that filled instance.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.KeyValueBodyBuilder;

import java.util.Locale;

/**
 * Sets up the storage of a user the server does not know yet (POST userinfo {"language": ...});
 * the answer is the new user's info.
 */
public class CreateUserOperation extends UserinfoOperation {

    private final KeyValueBodyBuilder builder = new KeyValueBodyBuilder();

    public CreateUserOperation(Locale locale, AccountId accountId) {
        super(Method.POST, accountId);
        // Locale.toString joins language and country with an underscore, for example en_US, or
        // gives just en when there is no country.
        builder.put("language", locale.toString());
    }

    @Override
    public KeyValueBodyBuilder builder() {
        return builder;
    }
}

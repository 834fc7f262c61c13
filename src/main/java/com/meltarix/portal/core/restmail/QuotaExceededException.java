package com.meltarix.portal.core.restmail;

import com.meltarix.portal.core.exception.MessagingException;

/**
 * A mail is larger than the account's quota allows.
 */
public class QuotaExceededException extends MessagingException {

    public QuotaExceededException(String message) {
        super(message);
    }
}

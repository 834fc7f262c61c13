package com.meltarix.portal.core.restmail.sync;

/**
 * The server lists mails of a folder that its incremental sync did not bring; they are fetched by
 * a search.
 */
class MissingMailsException extends Exception {

    MissingMailsException(String message) {
        super(message);
    }
}

/*
 * Immutable holder for the mail base URI, the separate mail submission URI and the at-hint,
 * created by Jackson through the annotated constructor.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The mail REST service of the mobile context.
 */
public class MailInfoContext {

    private final String baseUri;
    private final String mailSubmissionUri;
    private final String atHint;

    /**
     * JSON keys come from the annotations, e.g. "mailSubmissionURI" fills mailSubmissionUri; a
     * missing key leaves its value null.
     */
    @JsonCreator
    public MailInfoContext(@JsonProperty("baseURI") String baseUri,
                           @JsonProperty("mailSubmissionURI") String mailSubmissionUri,
                           @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.mailSubmissionUri = mailSubmissionUri;
        this.atHint = atHint;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getMailSubmissionUri() {
        return mailSubmissionUri;
    }

    public String getAtHint() {
        return atHint;
    }
}

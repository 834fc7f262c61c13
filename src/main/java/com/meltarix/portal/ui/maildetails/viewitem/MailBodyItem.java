/*
 * Holds a displayed mail's body uri, text body and state code without changing them. The getters
 * wrap the possibly null strings in Optional, and the predicates read the state code.
 */
package com.meltarix.portal.ui.maildetails.viewitem;

import com.meltarix.portal.android.lib.util.Optional;

/**
 * The body of a displayed mail with its download state (the body_downloaded column): 0 no body,
 * 1 html body stored at the body uri, 2 text body, 3 downloading, 4 not available (decrypting or
 * failed), 5 not downloaded.
 */
public class MailBodyItem {

    private final String bodyUri;
    private final String textBody;
    private final int state;

    public MailBodyItem(String bodyUri, String textBody, int state) {
        this.bodyUri = bodyUri;
        this.textBody = textBody;
        this.state = state;
    }

    public Optional<String> getBodyUri() {
        // A null uri becomes an empty Optional, so callers need no null check.
        return Optional.ofNullable(bodyUri);
    }

    public Optional<String> getTextBody() {
        return Optional.ofNullable(textBody);
    }

    public boolean isEmpty() {
        return state == 0;
    }

    public boolean isBodyReady() {
        // States 1 and 2 count as ready; 4 and 5 make all three predicates false, so callers must
        // handle them separately.
        return state == 1 || state == 2;
    }

    public boolean isLoading() {
        return state == 3;
    }

    @Override
    public String toString() {
        // The text body is left out of the string, which keeps message content out of logs built
        // from it.
        return "MailBodyItem{bodyUri=" + bodyUri + ", state=" + state + "}";
    }
}

/*
 * Holds one mail provider's server settings as plain mutable fields with getters and setters.
 * OldLoginFragment reads the uri templates and username templates to build an account's store and
 * transport uris, and copies the two remaining values onto the account. copy() gives a separate
 * holder with the same values.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import java.net.URI;

/**
 * The server settings of a mail provider, as the provider list (res/raw/providers.json) gives them
 * for a domain. The templates' "$email" stands for the address being set up.
 */
public class Provider {

    private String domain;
    /**
     * Read as a string and used as the base for the account's store uri, so it must contain "://"
     * for the credentials to land after the scheme.
     */
    private URI incomingUriTemplate;
    /**
     * serverUri also replaces "$user" and "$domain" here, not just "$email".
     */
    private String incomingUsernameTemplate;
    private URI outgoingUriTemplate;
    private String outgoingUsernameTemplate;
    /**
     * Copied unchanged onto the account by OldLoginFragment.createAccount.
     */
    private String euebrand;
    private int nedstataccounttype;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public URI getIncomingUriTemplate() {
        return incomingUriTemplate;
    }

    public void setIncomingUriTemplate(URI incomingUriTemplate) {
        this.incomingUriTemplate = incomingUriTemplate;
    }

    public String getIncomingUsernameTemplate() {
        return incomingUsernameTemplate;
    }

    public void setIncomingUsernameTemplate(String incomingUsernameTemplate) {
        this.incomingUsernameTemplate = incomingUsernameTemplate;
    }

    public URI getOutgoingUriTemplate() {
        return outgoingUriTemplate;
    }

    public void setOutgoingUriTemplate(URI outgoingUriTemplate) {
        this.outgoingUriTemplate = outgoingUriTemplate;
    }

    public String getOutgoingUsernameTemplate() {
        return outgoingUsernameTemplate;
    }

    public void setOutgoingUsernameTemplate(String outgoingUsernameTemplate) {
        this.outgoingUsernameTemplate = outgoingUsernameTemplate;
    }

    public String getEuebrand() {
        return euebrand;
    }

    public void setEuebrand(String euebrand) {
        this.euebrand = euebrand;
    }

    public int getNedstataccounttype() {
        return nedstataccounttype;
    }

    public void setNedstataccounttype(int nedstataccounttype) {
        this.nedstataccounttype = nedstataccounttype;
    }

    /**
     * Every field is either an immutable String or URI or a primitive, so the copy shares no
     * mutable state with the original.
     */
    public Provider copy() {
        Provider copy = new Provider();
        copy.domain = domain;
        copy.incomingUriTemplate = incomingUriTemplate;
        copy.incomingUsernameTemplate = incomingUsernameTemplate;
        copy.outgoingUriTemplate = outgoingUriTemplate;
        copy.outgoingUsernameTemplate = outgoingUsernameTemplate;
        copy.euebrand = euebrand;
        copy.nedstataccounttype = nedstataccounttype;
        return copy;
    }

    @Override
    public String toString() {
        // Only the domain and the two uri templates are shown; the username templates and the
        // other values are left out.
        return domain + " " + incomingUriTemplate + " " + outgoingUriTemplate;
    }
}

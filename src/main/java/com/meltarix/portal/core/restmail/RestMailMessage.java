/*
 * Builds the JSON body of a mail for the mail service. Callers chain setters, each of which
 * returns the same instance, and add attachments one by one. Jackson then writes only the fields
 * that are not null, so a field that was never set is left out of the body.
 */
package com.meltarix.portal.core.restmail;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail as the mail service takes it for sending and for storing drafts. Addresses are RFC 822
 * address lists; attachments carry their content base64 encoded.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RestMailMessage {

    /**
     * Address fields hold a whole address list as one string. Any field left null is not written.
     */
    @JsonProperty("from")
    private String from;
    @JsonProperty("to")
    private String to;
    @JsonProperty("cc")
    private String cc;
    @JsonProperty("bcc")
    private String bcc;
    @JsonProperty("replyTo")
    private String replyTo;
    @JsonProperty("subject")
    private String subject;
    @JsonProperty("htmlBody")
    private String htmlBody;
    @JsonProperty("textBody")
    private String textBody;
    @JsonProperty("dispositionNotificationTo")
    private String dispositionNotificationTo;
    /**
     * Starts as an empty list rather than null, so the attachments key is still written, as an
     * empty array, when no attachment was added.
     */
    @JsonProperty("attachments")
    private List<Attachment> attachments = new ArrayList<>();

    /**
     * Each setter returns this so that a message can be built in one chained expression. Calling a
     * setter again replaces the earlier value, and passing null drops the field from the JSON.
     */
    public RestMailMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public RestMailMessage setTo(String to) {
        this.to = to;
        return this;
    }

    public RestMailMessage setCc(String cc) {
        this.cc = cc;
        return this;
    }

    public RestMailMessage setBcc(String bcc) {
        this.bcc = bcc;
        return this;
    }

    public RestMailMessage setReplyTo(String replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    public RestMailMessage setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public RestMailMessage setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
        return this;
    }

    public RestMailMessage setTextBody(String textBody) {
        this.textBody = textBody;
        return this;
    }

    public RestMailMessage setDispositionNotificationTo(String dispositionNotificationTo) {
        this.dispositionNotificationTo = dispositionNotificationTo;
        return this;
    }

    /**
     * The data must already be base64 encoded because it is stored as given. Attachments keep the
     * order in which they were added, and a file added twice appears twice.
     */
    public RestMailMessage addAttachment(String filename, String contentType, String base64Data) {
        attachments.add(new Attachment(filename, contentType, base64Data));
        return this;
    }

    /**
     * One entry of the attachments array, written through its JsonProperty names. Only code in
     * this package can create one.
     */
    public static class Attachment {
        @JsonProperty("filename")
        private final String filename;
        @JsonProperty("contentType")
        private final String contentType;
        @JsonProperty("data")
        private final String data;

        Attachment(String filename, String contentType, String data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }
}

/*
 * A mutable bean with three strings that stay null until set. Callers fill the recipient, subject
 * and body through the setters before use.
 */
package com.meltarix.portal.model;

/**
 * A feedback mail to the app's makers: recipient, subject and body.
 */
public class MailFeedback {

    private String to;
    private String subject;
    private String body;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}

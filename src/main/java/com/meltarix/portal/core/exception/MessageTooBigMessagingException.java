/*
 * Signals a mail over the sending size limit, with a fixed message.
 */
package com.meltarix.portal.core.exception;

/**
 * A mail is larger than the app may send.
 */
public class MessageTooBigMessagingException extends MessagingException {

    public MessageTooBigMessagingException() {
        super("Message is too big");
    }
}

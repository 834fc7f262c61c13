/*
 * Holds the parts of a reply page as strings and joins them in toString, with the user's text
 * placed before or after the quote.
 */
package com.meltarix.portal.html;

import java.io.Serializable;

/**
 * The HTML of a quoted mail into which the user's own text is inserted, before or after the quote.
 * The quote may be framed by a header and a footer (for example the opening and closing tags of its
 * page), which stay outside the inserted text and the quote.
 */
public class InsertableHtmlContent implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String header = "";
    private String quotedContent = "";
    private String footer = "";
    private String userContent = "";
    private InsertionLocation insertionLocation = InsertionLocation.BEFORE_QUOTE;

    /**
     * The whole page: header, the user's text and the quote in the chosen order, footer.
     */
    @Override
    public String toString() {
        // With AFTER_QUOTE, header '<html><body>', user text 'Hi' and quote '<p>Q</p>', this gives
        // '<html><body><p>Q</p>Hi' then the footer; unset parts add nothing.
        return insertionLocation == InsertionLocation.BEFORE_QUOTE
                ? header + userContent + quotedContent + footer
                : header + quotedContent + userContent + footer;
    }

    /**
     * Where the user's text goes relative to the quote.
     */
    public enum InsertionLocation {
        BEFORE_QUOTE,
        AFTER_QUOTE
    }
}

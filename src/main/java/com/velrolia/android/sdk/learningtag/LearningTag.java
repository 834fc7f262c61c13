package com.velrolia.android.sdk.learningtag;

import com.velrolia.android.sdk.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Learning Tag.
 * <p/>
 * This is a feature that aims to loosen content coupling to ad teams by passing in attributes of the page/content into
 * the ad creative, and allowing the creative to adapt to page context without any intervention by the editorial team.
 * <p/>
 * Every learning tag cannot have more than 5 attributes.
 */
public class LearningTag {

    private static final String ALLOWED_CHARS_REGEX = "^[a-zA-Z0-9_\\-.\\/]+$";
    private static final int MAX_ATTRIBUTES = 5;

    private Map<String, String> attributes;

    /**
     * Constructor.
     */
    public LearningTag() {
        attributes = new HashMap<>();
    }

    /**
     * Explicit constructor.
     *
     * @param attributes The map of attributes to use for the tag.
     */
    public LearningTag(Map<String, String> attributes) {
        // With more than 5 entries, the first 5 in the map's iteration order are kept without
        // validation. For a HashMap that order is unspecified, so which ones survive cannot be
        // predicted.
        if (attributes.size() > MAX_ATTRIBUTES) {
            this.attributes = new HashMap<>();
            for (String key : attributes.keySet()) {
                if (this.attributes.size() >= MAX_ATTRIBUTES) {
                    break;
                }
                this.attributes.put(key, attributes.get(key));
            }
            Log.d(messageForTooManyArguments());
        } else {
            // With 5 or fewer entries, one invalid pair discards all of them and leaves the tag
            // empty.
            for (String key : attributes.keySet()) {
                String value = attributes.get(key);
                if (!validate(key, value)) {
                    Log.d(messageForInvalidAttribute(key, value));
                    this.attributes = new HashMap<>();
                    return;
                }
            }
            // The caller's map is kept by reference here, so later changes the caller makes to it
            // alter this tag.
            this.attributes = attributes;
        }
    }

    /**
     * Sets an attribute for the given passed in key 'key' and value 'value'.
     *
     * @param key   The key to set.
     * @param value The value to set.
     */
    public void setAttribute(String key, String value) {
        if (!validate(key, value)) {
            Log.d(messageForInvalidAttribute(key, value));
        } else if (attributes.containsKey(key)) {
            attributes.put(key, value);
        } else if (!isFull()) {
            attributes.put(key, value);
        } else {
            Log.d(messageForTooManyArguments());
        }
    }

    public boolean validate(String key, String value) {
        // Keys may have up to 100 characters and values up to 255. Both must be non-empty and use
        // only letters, digits, underscore, hyphen, dot and slash. A null key or value throws
        // NullPointerException.
        if (key.length() > 100 || value.length() > 255) {
            return false;
        } else {
            return key.matches(ALLOWED_CHARS_REGEX) && value.matches(ALLOWED_CHARS_REGEX) ? true : false;
        }
    }

    /**
     * Is full?
     *
     * @return TRUE if it already contains the max number of attributes
     */
    public boolean isFull() {
        return attributes.size() >= MAX_ATTRIBUTES;
    }

    /**
     * Converts the Learning Tag to it's URL representation.
     *
     * @return URL representation of the learning tag
     */
    public String asUrlComponent() {
        String result = "";

        // Pairs are concatenated in map iteration order with no separator. For example, {a=1, b=x}
        // gives "a(1)b(x)".
        for (String key : attributes.keySet()) {
            result += key + "(" + attributes.get(key) + ")";
        }

        return result;
    }

    private String messageForTooManyArguments() {
        return String.format("Learning Tag cannot have more than %d attributes.", MAX_ATTRIBUTES);
    }

    private String messageForInvalidAttribute(String key, String value) {
        return String.format("Attribute %s with value %s is not valid.", key, value);
    }

}

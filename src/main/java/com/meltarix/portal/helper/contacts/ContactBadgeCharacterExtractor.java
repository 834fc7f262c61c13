/*
 * Scans a name or address for the character a contact badge shows, falling back to a question
 * mark.
 */
package com.meltarix.portal.helper.contacts;

import javax.inject.Inject;

/**
 * Picks the character that a contact badge shows for a name or address.
 */
public class ContactBadgeCharacterExtractor {

    @Inject
    public ContactBadgeCharacterExtractor() {
    }

    /**
     * @return the first letter or digit, upper case, or "?" if there is none.
     */
    public String extractCharacter(String nameOrAddress) {
        if (nameOrAddress != null) {
            // Steps by code point rather than by char, so a letter outside the basic plane counts
            // as one character.
            for (int i = 0; i < nameOrAddress.length(); i = nameOrAddress.offsetByCodePoints(i, 1)) {
                final int codePoint = nameOrAddress.codePointAt(i);
                if (Character.isLetterOrDigit(codePoint)) {
                    // For example, "  élan" gives "É" and "#1" gives "1". toChars keeps a
                    // surrogate pair whole.
                    return new String(Character.toChars(Character.toUpperCase(codePoint)));
                }
            }
        }
        return "?";
    }
}

/*
 * Lists the module kinds, each carrying a label that toString returns; every label equals the
 * constant's own name, so ONLINE_STORAGE prints as "ONLINE_STORAGE".
 */
package com.meltarix.portal.modules;

/**
 * Type definition for module types.
 */
public enum ModuleType {

    MAIL("MAIL"),
    MESSENGER("MESSENGER"),
    ONLINE_STORAGE("ONLINE_STORAGE"),
    NEWS_READER("NEWS_READER"),
    OTHER("OTHER");

    private final String text;

    ModuleType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

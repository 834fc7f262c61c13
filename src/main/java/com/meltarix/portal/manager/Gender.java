/*
 * Stored by ordinal, so reordering or inserting constants changes what stored values mean.
 */
package com.meltarix.portal.manager;

/**
 * Gender from the user data. Its ordinal is what MobsiManager stores, and UNKNOWN comes first, so
 * nothing stored reads as UNKNOWN.
 */
public enum Gender {
    UNKNOWN,
    MALE,
    FEMALE
}

/*
 * Single-value enum; CLOUD is the only extra service listed.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

/**
 * Services that an account can use besides mail.
 */
public enum Capability {
    CLOUD
}

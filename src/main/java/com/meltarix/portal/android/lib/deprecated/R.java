package com.meltarix.portal.android.lib.deprecated;

/**
 * Empty placeholder class; it holds no resources and cannot be instantiated.
 */
public final class R {
    private R(){}
}

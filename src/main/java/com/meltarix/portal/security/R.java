package com.meltarix.portal.security;

public final class R {

    private R() { }
}

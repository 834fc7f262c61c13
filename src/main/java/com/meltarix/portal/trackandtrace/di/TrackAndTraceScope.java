package com.meltarix.portal.trackandtrace.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Lifetime of the track and trace component: one database for the app's process.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface TrackAndTraceScope {
}

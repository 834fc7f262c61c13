/*
 * Runtime-retained scope that ties bindings marked with it to the lifetime of one
 * MailHostApiComponent.
 */
package com.meltarix.portal.modules.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface MailHostApiScope {
}

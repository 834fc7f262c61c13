/*
 * Marks Dagger bindings shared once per known-receivers component.
 */
package com.meltarix.portal.android.mail.knownreceivers

import javax.inject.Scope

@Retention(AnnotationRetention.RUNTIME)
@Scope
internal annotation class KnownReceiversScope

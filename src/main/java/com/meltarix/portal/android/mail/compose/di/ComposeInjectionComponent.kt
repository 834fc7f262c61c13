/*
 * Declares member injection for ComposeActivityCompose, the only target this compose component
 * fills.
 */
package com.meltarix.portal.android.mail.compose.di

import com.meltarix.portal.android.mail.compose.ComposeActivityCompose

internal interface ComposeInjectionComponent {
    fun inject(composeActivityCompose: ComposeActivityCompose)
}

/*
 * Lists the priority levels a composed mail can carry.
 */
package com.meltarix.portal.android.mail.compose.data

enum class ComposeMailPriority {
    NORMAL,
    LOW,
    HIGH
}

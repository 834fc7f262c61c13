/*
 * Enumerates the two targets an app message can be shown at, with no data attached to either.
 */
package com.meltarix.portal.event.stream

/**
 * Where an app message is shown; GLOBAL messages show at every location.
 */
enum class AppMessageLocation {
    GLOBAL,
    MAIL_LIST
}

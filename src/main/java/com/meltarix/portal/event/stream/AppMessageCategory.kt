/*
 * The two kinds of app message, informational and error; neither constant carries data.
 */
package com.meltarix.portal.event.stream

enum class AppMessageCategory {
    INFO,
    ERROR
}

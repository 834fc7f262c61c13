/*
 * The graph compares ordinals, so reordering these constants changes which operation runs first.
 */
package com.meltarix.portal.queue

/**
 * Order of ready operations: FIRST ones run before NORMAL ones, LAST ones after all others.
 */
enum class OperationPriority {
    FIRST,
    NORMAL,
    LAST
}

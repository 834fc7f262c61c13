/*
 * Holds only the two constants, with no properties or behaviour attached.
 */
package com.meltarix.portal.pcl

/**
 * How an account reaches its mail: the REST store or IMAP; the remote config's context names it.
 */
enum class Protocol {
    REST,
    IMAP
}

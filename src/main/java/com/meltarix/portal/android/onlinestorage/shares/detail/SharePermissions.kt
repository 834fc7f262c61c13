/*
 * Holds a share's write flag and pin for SharePermissionPinValidator.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

class SharePermissions(val isWritable: Boolean, val pin: String)

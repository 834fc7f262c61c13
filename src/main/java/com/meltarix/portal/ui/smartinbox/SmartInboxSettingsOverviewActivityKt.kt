/*
 * Holds a private key constant, ACCOUNT_UUID, visible only within this file.
 */
package com.meltarix.portal.ui.smartinbox

private const val ACCOUNT_UUID = "ACCOUNT_UUID"

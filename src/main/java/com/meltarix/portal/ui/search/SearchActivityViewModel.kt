package com.meltarix.portal.ui.search

/**
 * Private to this file, so other files cannot reference it.
 */
private const val CURSOR_ID = -1

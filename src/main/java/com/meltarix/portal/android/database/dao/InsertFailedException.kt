package com.meltarix.portal.android.database.dao

/**
 * Thrown when an insert operation into the Database was not successful.
 */
class InsertFailedException(message: String? = null, cause: Exception? = null) : Exception(message, cause)

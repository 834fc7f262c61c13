/*
 * Reports a CoCoS request's outcome: one document on success, else a CocosException.
 */
package com.meltarix.portal.android.cocos

/**
 * Receives the outcome of a CoCoS request: the requested document, or the error.
 */
interface CocosCallback<DOCUMENT> {

    fun onSuccess(result: DOCUMENT)

    fun onError(exception: CocosException)
}

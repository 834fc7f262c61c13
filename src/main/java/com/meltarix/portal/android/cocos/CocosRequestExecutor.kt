/*
 * Runs a CoCoS lookup synchronously and reports its document or its error to the given callback.
 */
package com.meltarix.portal.android.cocos

/**
 * Requests a configuration document from CoCoS; blocks until the callback has been called.
 */
interface CocosRequestExecutor<DOCUMENT> {

    fun executeCocosRequest(callback: CocosCallback<DOCUMENT>)
}

/*
 * A sealed pair of outcomes, so a when over Success and Error is exhaustive; the error value of
 * Error is nullable.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils

/**
 * The outcome of a step that can fail in a known way: data on success, an error value otherwise.
 */
sealed class Result<T, E> {

    class Success<T, E>(val data: T) : Result<T, E>()

    class Error<T, E>(val error: E?) : Result<T, E>()
}

/*
 * Reports whether any throwable in Guava's causal chain, starting with the given throwable itself,
 * is an instance of the required class. It returns at the first match.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils

import com.google.common.base.Throwables

class ThrowableHelper {

    companion object {
        fun <T> containsCause(throwable: Throwable, required: Class<T>): Boolean {
            Throwables.getCausalChain(throwable).forEach { current ->
                if (required.isInstance(current)) {
                    return true
                }
            }

            return false
        }
    }
}

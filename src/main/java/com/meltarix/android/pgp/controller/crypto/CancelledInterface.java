/*
 * A polled flag: the implementer answers true once the work should end.
 */
package com.meltarix.android.pgp.controller.crypto;

/**
 * Asked by a running decryption whether it should stop.
 */
public interface CancelledInterface {

    boolean isCancelled();
}

package com.meltarix.davsync.syncframework.exceptions;

/**
 * Thrown when a change no longer fits the current state of its target.
 */
public final class OutOfSyncException extends Exception
{
}

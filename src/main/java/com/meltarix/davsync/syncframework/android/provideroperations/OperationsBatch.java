package com.meltarix.davsync.syncframework.android.provideroperations;

/**
 * {@link Operation}s that are applied together, in one transaction.
 */
public interface OperationsBatch extends Iterable<Operation>
{
}

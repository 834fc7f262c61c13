/*
 * Result-less counterpart of Command; failures surface as CommandException.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of work without a result; run it directly or through {@link RxCommandExecutor}.
 */
public interface CompletableCommand {

    void doCommand() throws CommandException;
}

/*
 * Single-method unit of work; RxCommandExecutor treats a null result as no value.
 */
package com.meltarix.portal.android.lib.commands;

/**
 * A unit of work that produces a result; run it directly or through {@link RxCommandExecutor}.
 */
public interface Command<T> {

    T doCommand() throws CommandException;
}

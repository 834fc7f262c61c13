/*
 * A Dagger factory that builds a PgpBodyDelegate from providers of a command executor and a
 * command factory. Each get() resolves both providers again and returns a new delegate, so
 * delegates never share decryption state.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.CommandFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PgpBodyDelegate_Factory implements Factory<PgpBodyDelegate>  {

    /**
     * Held as providers and resolved only inside get().
     */
    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
    private final Provider<CommandFactory> commandFactoryProvider;

    public PgpBodyDelegate_Factory(Provider<RxCommandExecutor> rxCommandExecutorProvider,
                                   Provider<CommandFactory> commandFactoryProvider) {
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.commandFactoryProvider = commandFactoryProvider;
    }

    @Override
    public PgpBodyDelegate get() {
        return newPgpBodyDelegate(rxCommandExecutorProvider.get(), commandFactoryProvider.get());
    }

    /**
     * Wraps the given providers in a new factory on each call.
     */
    public static PgpBodyDelegate_Factory create(Provider<RxCommandExecutor> rxCommandExecutorProvider,
                                                 Provider<CommandFactory> commandFactoryProvider) {
        return new PgpBodyDelegate_Factory(rxCommandExecutorProvider, commandFactoryProvider);
    }

    /**
     * Passes both dependencies straight to the injected constructor, in the same order.
     */
    public static PgpBodyDelegate newPgpBodyDelegate(RxCommandExecutor rxCommandExecutor,
                                                     CommandFactory commandFactory) {
        return new PgpBodyDelegate(rxCommandExecutor, commandFactory);
    }
}

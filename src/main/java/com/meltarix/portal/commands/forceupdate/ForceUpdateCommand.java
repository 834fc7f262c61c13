/*
 * Wraps a force-update check as a command; the controller is injected lazily, so it is created
 * only when doCommand runs, and the force flag from the constructor is passed through unchanged.
 */
package com.meltarix.portal.commands.forceupdate;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Lazy;

import javax.inject.Inject;

/**
 * Asks the force update service whether this version of the app must or should be updated; the
 * controller shows the update screen when it must.
 */
public class ForceUpdateCommand implements CompletableCommand {

    @Inject
    Lazy<ForceUpdateController> forceUpdateController;

    private final boolean force;

    public ForceUpdateCommand(boolean force) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.force = force;
    }

    @Override
    public void doCommand() {
        // get() creates the controller on first use and returns the same one afterwards.
        forceUpdateController.get().check(force);
    }
}

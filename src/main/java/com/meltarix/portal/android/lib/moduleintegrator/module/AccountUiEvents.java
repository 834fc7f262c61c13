/*
 * Narrower than AccountEvents: a module's screen hears only of selection, through the listener
 * from ModuleFragmentApi.getAccountEventListener.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

/**
 * Account events that the host reports to a module's screen.
 */
public interface AccountUiEvents {

    void onAccountSelected(HostAccount account);
}

/*
 * Manager with no modules: the messenger is reported disabled, and every tab lookup answers -1
 * without searching.
 */
package com.meltarix.portal.modules;

import android.content.Context;

/**
 * Modules manager without any modules.
 */

public class EmptyModulesManager extends AbstractModulesManager {

    @Override
    public boolean shouldMessengerBeEnabled(Context context) {
        return false;
    }

    @Override
    public int getIndexOfTab(ModuleType type) {
        return -1;
    }
}

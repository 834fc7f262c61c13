/*
 * Supplies a DeveloperOptions instance built with false as its only constructor argument.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.developer.DeveloperOptions;

import javax.inject.Singleton;

public class DeveloperModule {

    @Singleton
    DeveloperOptions provideDeveloperOptions() {
        return new DeveloperOptions(false);
    }
}

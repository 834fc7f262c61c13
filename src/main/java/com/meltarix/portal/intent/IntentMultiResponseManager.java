/*
 * An injectable type with no fields or methods; its no-argument constructor is marked for Dagger
 * to call.
 */
package com.meltarix.portal.intent;

import javax.inject.Inject;

/**
 * The app-wide manager that the compose screen is given for intents answered more than once; one
 * instance serves the whole application.
 */
public class IntentMultiResponseManager {

    @Inject
    public IntentMultiResponseManager() {
    }
}

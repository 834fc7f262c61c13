/*
 * Application subclass that supplies ModulesManager as MailApplication's modules manager.
 */
package com.meltarix.portal;

import com.meltarix.portal.modules.AbstractModulesManager;
import com.meltarix.portal.modules.ModulesManager;

/**
 * The application class of the webde flavor: the mail app with its modules (mail, cloud, magazine,
 * messenger).
 */
public class WebdeMailApplication extends MailApplication {

    @Override
    protected AbstractModulesManager createModulesManager() {
        // The manager gets this application as its context.
        return new ModulesManager(this);
    }
}

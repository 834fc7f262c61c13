/*
 * Builds the mail, messenger, online storage and magazine adapters in its constructor, then
 * records them in the inherited allModules and orderedEnabledModules lists. Mail always runs.
 * Messenger's flag starts from the module's own check and is then passed through ConfigHandler.
 * Storage and magazine flags come straight from ConfigHandler. Every adapter goes into allModules,
 * but only enabled ones are added to the ordered list.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.mobilemessenger.library.communication.MessengerModule;

import de.melvovel.mobile.android.mail.R;

/**
 * Modules handling class.
 */
public class ModulesManager extends AbstractModulesManager {

    /**
     * Null-object defaults; the constructor replaces all four before initializeModulesMap reads
     * them.
     */
    private ModulesAdapter mailModule = ModulesAdapter.NULL_OBJECT;
    private ModulesAdapter messengerModule = ModulesAdapter.NULL_OBJECT;
    private ModulesAdapter magazineModule = ModulesAdapter.NULL_OBJECT;
    private ModulesAdapter fileModule = ModulesAdapter.NULL_OBJECT;

    public ModulesManager(Context context) {
        mailModule = new ModulesAdapter(
                new MailModule(), context, true, ModuleType.MAIL,
                context.getString(R.string.module_mail_name),
                R.drawable.selector_ic_tab_mail);
        boolean messengerModuleCanRun = MessengerModule.INSTANCE.shouldModuleBeEnabled(context);
        // The module's own answer is passed into ConfigHandler, which returns the final flag.
        messengerModuleCanRun = ConfigHandler.isMessengerModuleEnabled(messengerModuleCanRun);
        messengerModule = new ModulesAdapter(
                MessengerModule.INSTANCE, context, messengerModuleCanRun, ModuleType.MESSENGER,
                context.getString(R.string.module_messenger_name),
                R.drawable.selector_ic_tab_messenger);

        fileModule = new ModulesAdapter(
                new FileModule(false), context, ConfigHandler.isCloudEnabled(), ModuleType.ONLINE_STORAGE,
                context.getString(R.string.module_cloud_name),
                R.drawable.selector_ic_tab_os);

        magazineModule = new ModulesAdapter(
                new MagazineModule(), context, ConfigHandler.isMagazineEnabled(), ModuleType.NEWS_READER,
                context.getString(R.string.module_magazine_name),
                R.drawable.selector_ic_tab_magazine);

        // Has to run last; called earlier, it would add the NULL_OBJECT placeholders instead of
        // the real adapters.
        initializeModulesMap();
    }

    private void initializeModulesMap() {
        // Mail goes first and unconditionally. The order is then file, magazine, messenger. For
        // example, with cloud off and magazine and messenger on, the enabled list is mail,
        // magazine, messenger, while allModules holds all four.
        orderedEnabledModules.add(mailModule);
        allModules.add(mailModule);

        if (fileModule.isEnabled()) {
            orderedEnabledModules.add(fileModule);
        }
        allModules.add(fileModule);

        if (magazineModule.isEnabled()) {
            orderedEnabledModules.add(magazineModule);
        }
        allModules.add(magazineModule);

        if (messengerModule.isEnabled()) {
            orderedEnabledModules.add(messengerModule);
        }
        allModules.add(messengerModule);
    }

    @Override
    public boolean shouldMessengerBeEnabled(Context context) {
        // Asks the messenger module again rather than returning the stored flag, so the
        // ConfigHandler step applied in the constructor is not reflected here.
        return messengerModule.shouldModuleBeEnabled(context);
    }

}

/*
 * Checks that the module tabs follow the app config. At first start the application's modules
 * manager enables mail, online storage and news reader, in that order. The test then serves an
 * edited copy of the stub config with the cloud off and the messenger on, triggers a config update
 * and builds a new modules manager from the saved config. It hands that manager to the application
 * by reflection and opens the host screen, whose third tab must show the messenger. tearDown stops
 * the stub infrastructure and clears the data property so that later tests see the default stub
 * data.
 */
package com.meltarix.portal.modules;

import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.view.AnimatedBottomNavigationView;
import com.meltarix.portal.util.InfraTestSupport;
import com.squareup.picasso.PicassoProvider;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job: the module tabs are built from the config: at the first start mail, cloud and magazine; a served
 * config that turns the cloud off and the messenger on gives the application's modules manager the mail,
 * magazine and messenger tabs, and the host screen shows them and opens the messenger's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class ModuleTabsJobTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private final InfraTestSupport support = new InfraTestSupport();

    @After
    public void tearDown() {
        support.stop();
        System.clearProperty("stubs.data");
    }

    @Test
    public void tabsFollowTheServedConfig() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        AbstractModulesManager atStart = ComponentProvider.getApplicationComponent().getMailApplication()
                .getModulesManager();
        assertEquals(Arrays.asList(ModuleType.MAIL, ModuleType.ONLINE_STORAGE, ModuleType.NEWS_READER),
                types(atStart));

        ObjectMapper json = new ObjectMapper();
        // The config is read from a path relative to the working directory, and only its modules
        // section is changed before the copy is written to the temporary folder.
        ObjectNode document = (ObjectNode) json.readTree(new File("stubs/server/data/cocos/mail.config.json"));
        ((ObjectNode) document.get("modules")).put("cloudEnabled", false).put("messengerEnabled", true);
        File folder = new File(data.getRoot(), "cocos");
        folder.mkdirs();
        json.writeValue(new File(folder, "mail.config.json"), document);
        // The property points at the temporary data root and is set before support.start, so it is
        // in place when the stub infrastructure starts.
        System.setProperty("stubs.data", data.getRoot().getPath());
        support.start();
        new UserActionPerformer().doAppConfigUpdate(true);
        // A stored recheck time above zero marks that the config update has finished.
        waitUntil(() -> context.getSharedPreferences(CocosConfigHandler.PREFS, Context.MODE_PRIVATE)
                .getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0) > 0);

        // A new manager is built from the saved config, while the application's manager still
        // holds the modules it had at start.
        AbstractModulesManager configured = new ModulesManager(context);
        assertEquals(Arrays.asList(ModuleType.MAIL, ModuleType.NEWS_READER, ModuleType.MESSENGER),
                types(configured));
        // The messenger is the third enabled module, index 2, and its tab name is the messenger
        // string.
        assertEquals(context.getString(R.string.module_messenger_name),
                configured.getOrderedEnabledModules().get(2).getTabName());

        // the app's next start makes its modules manager so
        Method setModulesManager = MailApplication.class.getDeclaredMethod("setModulesManager",
                AbstractModulesManager.class);
        // setModulesManager is private, so access has to be opened before it is invoked on the
        // application.
        setModulesManager.setAccessible(true);
        setModulesManager.invoke(ComponentProvider.getApplicationComponent().getMailApplication(), configured);
        support.signIn();
        // Picasso's provider is registered before the host activity is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        AnimatedBottomNavigationView tabs = host.findViewById(R.id.bottom_navigation_linear_layout);
        // Three menu items show that the bottom navigation uses the configured manager. Selecting
        // the third must make the messenger's name the host title while the host stays open.
        waitUntil(() -> tabs.getMenu().size() == 3);
        tabs.setSelectedItemId(tabs.getMenu().getItem(2).getItemId());
        waitUntil(() -> context.getString(R.string.module_messenger_name).contentEquals(host.getTitle()));
        assertFalse(host.isFinishing());
    }

    private static List<ModuleType> types(AbstractModulesManager manager) {
        // types keeps the manager's order, so the assertions check the order of the tabs as well
        // as which tabs there are.
        List<ModuleType> types = new ArrayList<>();
        for (ModulesAdapter adapter : manager.getOrderedEnabledModules()) {
            types.add(adapter.getModuleType());
        }
        return types;
    }
}

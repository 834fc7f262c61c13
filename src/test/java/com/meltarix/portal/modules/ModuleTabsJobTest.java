package com.meltarix.portal.modules;

import static com.meltarix.portal.util.InfraTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.util.InfraTestSupport;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the module tabs are built from the config: at the first start mail, cloud and magazine; once the
 * served config enables the messenger, the application's modules manager adds its tab after them.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleTabsJobTest {

    private final InfraTestSupport support = new InfraTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void tabsFollowTheServedConfig() {
        Context context = ApplicationProvider.getApplicationContext();
        AbstractModulesManager atStart = ComponentProvider.getApplicationComponent().getMailApplication()
                .getModulesManager();
        assertEquals(Arrays.asList(ModuleType.MAIL, ModuleType.ONLINE_STORAGE, ModuleType.NEWS_READER),
                types(atStart));

        new UserActionPerformer().doAppConfigUpdate(true);
        waitUntil(() -> context.getSharedPreferences(CocosConfigHandler.PREFS, Context.MODE_PRIVATE)
                .getLong(CocosConfigHandler.PREFERENCE_RECHECK_TIME, 0) > 0);

        AbstractModulesManager configured = new ModulesManager(context);
        assertEquals(Arrays.asList(ModuleType.MAIL, ModuleType.ONLINE_STORAGE, ModuleType.NEWS_READER,
                ModuleType.MESSENGER), types(configured));
        assertEquals(context.getString(R.string.module_messenger_name),
                configured.getOrderedEnabledModules().get(3).getTabName());
    }

    private static List<ModuleType> types(AbstractModulesManager manager) {
        List<ModuleType> types = new ArrayList<>();
        for (ModulesAdapter adapter : manager.getOrderedEnabledModules()) {
            types.add(adapter.getModuleType());
        }
        return types;
    }
}

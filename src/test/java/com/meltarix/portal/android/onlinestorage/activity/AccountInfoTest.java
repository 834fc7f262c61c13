/*
 * Drives the cloud tab of a signed-in host through the account screens and checks the quota
 * figures along the way. A 3 MB file is uploaded to the stub cloud first. The test then reaches
 * the drawer's free-space line, the settings list, the account info activity and its upselling
 * button in the order a user would tap them. Each activity is built by Robolectric from the intent
 * the previous screen fired, so every step checks that intent's target before using it.
 */
package com.meltarix.portal.android.onlinestorage.activity;

import static com.meltarix.portal.android.onlinestorage.CloudModuleTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.CloudModuleTestHost;
import com.meltarix.portal.android.onlinestorage.fragment.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsActivity;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.cloud.CloudStorage;

/**
 * Job: the drawer shows the storage space left after sign-in; the cloud settings, opened from the
 * drawer, list the account; it opens the account info with the quota that the server reports, and
 * its offer of more storage opens the upselling page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class AccountInfoTest {

    /**
     * A fresh host for each test: setUp signs it in and tearDown stops it, so no cloud state
     * carries over between tests.
     */
    private CloudModuleTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new CloudModuleTestHost();
        host.signIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theAccountInfoShowsTheServersQuota() {
        CloudStorage storage = host.cloud.storage();
        CloudStorage.Node notes = storage.create(host.user, host.user.root(), "notes.txt", false, false).node;
        // 3 MiB of zeros, committed with its cdash64 checksum; the account info later reports it
        // as 3.0 MB used.
        byte[] content = new byte[3 * 1024 * 1024];
        storage.upload(storage.uploadToken(host.user, notes), content, (long) content.length, CloudStorage.cdash64(content));
        HostActivity activity = host.openCloudTab();

        waitUntil(() -> drawer(activity) instanceof NavigationDrawerFragment && drawer(activity).getView() != null);
        TextView spaceLeft = drawer(activity).getView().findViewById(R.id.drawer_space_left);
        // The 3 MB used vanishes at one decimal. 2 GB less 3 MB is about 1.997 GB, which formats
        // as 2.0, so both figures read 2.0 GB.
        waitUntil(() -> spaceLeft.getText().toString().equals(String.format("%.1f GB of %.1f GB free", 2f, 2f)));
        drawer(activity).getView().findViewById(R.id.drawer_item_settings).performClick();
        Intent settingsIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        ListView entries = settings.findViewById(R.id.list_settings);
        // Header rows take the first list positions, so the header count is the position of the
        // first real row.
        int accountRow = entries.getHeaderViewsCount();
        // Exactly one row besides headers and footers: the signed-in account.
        assertEquals(1, entries.getCount() - entries.getHeaderViewsCount() - entries.getFooterViewsCount());
        entries.performItemClick(entries.getAdapter().getView(accountRow, null, entries), accountRow, 0);
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), info.getComponent().getClassName());
        // Built from the fired intent, so the activity gets whatever extras the settings screen
        // put into it.
        AccountInfoActivity accountInfo = Robolectric.buildActivity(AccountInfoActivity.class, info).setup().get();

        TextView used = accountInfo.findViewById(R.id.TextView_storage_used_number);
        TextView overall = accountInfo.findViewById(R.id.TextView_storage_overall_number);
        // The used figure is polled because it is filled in later; the overall figure is then read
        // once, without waiting.
        waitUntil(() -> used.getText().toString().equals(String.format("%.1f MB", 3f)));
        assertEquals(String.format("%.1f GB", 2f), overall.getText().toString());

        accountInfo.findViewById(R.id.button_upselling).performClick();
        Intent upselling = shadowOf(accountInfo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, upselling.getAction());
        assertEquals("https://localhost:18080/upselling/cloud/infoscreen?versionCode=404200", upselling.getDataString());
    }

    private static Fragment drawer(HostActivity activity) {
        // The drawer container id comes from the mail app's R class, not the module's.
        return activity.getSupportFragmentManager().findFragmentById(de.melvovel.mobile.android.mail.R.id.navigation_drawer_container);
    }
}

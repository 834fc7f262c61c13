/*
 * Sends TROP tracking pixels. For a section that has a TROP pixel section, it reads the default
 * account and fills a string-resource URL template with a portal key, the section, a hashed
 * account id, the version code, the advertising id, the country, a CRX parameter and the opt-out
 * flag. It then queues the URI on TrackerCommon. Cookies are enabled only when a default account
 * exists and has not opted out. Fields are injected from the application component in the
 * constructor, so that component must exist before this class is created.
 */
package com.meltarix.portal.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;

import de.melvovel.mobile.android.mail.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import javax.inject.Inject;

import timber.log.Timber;

public class TropEndpoint implements TrackerEndpoint {

    @Inject
    Preferences preferences;

    @Inject
    MailApplication mailApplication;

    @Inject
    VersionCodeProvider versionCodeProvider;

    public TropEndpoint() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void submitPixel(Context context, Account currentAccount, HostTrackerSection section,
            String source) throws Exception {

        // Sections without a TROP pixel section send nothing.
        if (section.getTropPixelSection() != null) {
            Account defaultAccount = getDefaultAccount();
            String tropUrl = generateTropUrl(context, section, defaultAccount);
            enquePixel(tropUrl, !isUserOptOut(defaultAccount));
        }
    }

    private boolean isUserOptOut(Account defaultAccount) {
        // No default account counts as opted out, which matches the opt-out default of 1 in
        // generateTropUrl.
        return defaultAccount == null || 1 == getMobsiManager(defaultAccount).getOptOut();
    }

    String generateTropUrl(Context context, HostTrackerSection section, Account account) {
        String tropPixelSection = section.getTropPixelSection();
        // Without an account these defaults stay in place: opt-out 1 and empty country, id and
        // CRX.
        int optOut = 1;
        String crx = "";
        String countryIso = "";
        String hashedId = "";
        if (account != null) {
            MobsiManager mobsiManager = getMobsiManager(account);
            countryIso = mobsiManager.getAddressCountryIso();
            // A country code of "_" is treated as having no country.
            if ("_".equalsIgnoreCase(countryIso)) {
                countryIso = "";
            }
            hashedId = mobsiManager.getHashedAccountId();
            optOut = mobsiManager.getOptOut();
            //Only create Soziodemographics parameters CRX string
            if (TextUtils.equals(TrackerSection.APP_STATES.getTropPixelSection(), tropPixelSection)) {
                crx = new TropSoziodemProvider(mobsiManager, new Random()).getCRXParameter();
            }
        }
        final String baseUrl = getBaseUrl(context, tropPixelSection, countryIso, hashedId, crx, optOut);
        // nextInt(10000) appends a value from 0 to 9999, so two pixels for the same section
        // usually end up with different URLs.
        return baseUrl + "&d=" + new Random().nextInt(10000);
    }

    private String getBaseUrl(Context context, String tropPixelSection, String countryIso, String hashedId, String crx, int optOut) {
        // The country is lowercased before the portal key lookup, and that lowercase form is also
        // written into the URL.
        countryIso = countryIso.toLowerCase();
        String greenIconPortalKey = PortalParameter.getPortalParameter(BrandHelper.detectBrand((ComponentProvider.getApplicationComponent().getMailApplication())), countryIso);
        String appInstallSource = String.valueOf(versionCodeProvider.provideVersionCode());
        String adId = mailApplication.getAdvertisingId();
        // With opt-out 1, the hashed id, advertising id and CRX are blanked. The country, portal
        // key and version code are still sent.
        if (optOut == 1) {
            hashedId = "";
            adId = "";
            crx = "";
        }
        final String FAKE_AD_ID = "USER_OPTED_OUT";
        
        // The advertising id value "USER_OPTED_OUT" is sent as an empty string.
        if (adId.equals(FAKE_AD_ID)) {
            adId = "";
        }
        // The argument order must match the placeholders of the resource template.
        return String.format(context.getString(R.string.einsundeins_tracking_url_trop), greenIconPortalKey, tropPixelSection, hashedId, appInstallSource,
                adId, countryIso, crx, optOut);

    }

    protected Account getDefaultAccount() {
        return preferences.getDefaultAccount();
    }

    MobsiManager getMobsiManager(Account account) {
        return new MobsiManager(account);
    }

    /**
     * A malformed URL throws URISyntaxException out of submitPixel before anything is queued. The
     * cookie setting is applied before the URI is added to the queue.
     */
    void enquePixel(String pixelUrl, boolean useCookies) throws URISyntaxException {
        URI uri = new URI(pixelUrl);
        Timber.d("TROP Tracking: %s", uri);
        TrackerCommon.setUseCookies(useCookies);
        TrackerCommon.addToWorkQueue(uri);
    }
}

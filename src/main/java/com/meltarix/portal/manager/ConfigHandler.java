package com.meltarix.portal.manager;

import android.content.Context;
import android.content.res.Resources;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.helper.messenger.MessengerHelper;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Define utils methods to access backend-driven configuration properties.
 */
public class ConfigHandler {

    /**
     * Defines the source of interstitial.
     */
    public enum InterstitialSource {

        /**
         * Interstitials should be retrieved using the mail REST API.
         */
        REST,

        /**
         * Interstitials should be retrieved using Aditon SDK
         */
        ADITION,

        /**
         * Interstitials should be retrieved using Double Click.
         */
        DOUBLECLICK
    }


    /**
     * All typed getters read the same preferences file, so a key set by the backend config is
     * visible to every getter; the second argument is the value itself, returned when the key is
     * absent.
     */
    private static String getString(String key, String defaultValueResId) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
                .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", 0)
                .getString(key, defaultValueResId);
    }

    private static int getInt(String key, int defaultValueResId) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
                .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", 0).getInt(key,
                        defaultValueResId);
    }

    /**
     * The int default widens to long, so 0 here means a stored check time that was never written.
     */
    private static long getLong(String key, int defaultValue) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
                .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", 0).getLong(key,
                        defaultValue);
    }

    private static boolean getBoolean(String key, boolean defaultValueResId) {
        return ComponentProvider.getApplicationComponent().getApplicationContext()
                .getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", 0)
                .getBoolean(key, defaultValueResId);
    }

    public static boolean isInboxAdEnabled() {
        return getBoolean("nma.messagelist.enabled", false);
    }

    /**
     * Returns 0 until a recheck time has been stored, which makes any time comparison treat the
     * check as due.
     */
    public static long getNextConfigCheckTime(){
        return getLong("recheckConfigTime", 0);
    }

    public static String getRegistrationUrl(Context context){
        return getString("classical_registration.url", context.getString(R.string.loginRegisterUrl));
    }

    /**
     * A true flag in the separate debug preferences file forces interstitials on even when the
     * backend value is false.
     */
    public static boolean isInterstitialEnabled() {
        boolean interstitialOverridden = ComponentProvider.getApplicationComponent()
                .getApplicationContext().getSharedPreferences("debug.interstitials",
                        0).getBoolean("interstitials_debug_override", false);

        return getBoolean("adition.interstitial.messagelist.enabled", false)
                || interstitialOverridden;
    }

    /**
     * Get the interstitial frequency (how often an interstitial is displayed in the defined time
     * period).
     *
     * @return int
     */

    public static int getInterstitialFrequency() {
        // Default of 2 applies when the backend never sent a frequency.
        return getInt("adition.interstitial.messagelist.frequency", 2);
    }

    /**
     * Get the interstitial frequency period in hours.
     *
     * @return int
     */
    public static int getInterstitialFrequencyPeriod() {
        // 168 hours is one week.
        final int defaultPeriod = 168;
        return getInt("adition.interstitial.messagelist.frequency.period", defaultPeriod);
    }

    public static boolean isInterstitialCappingSkipped() {
        return false;
    }

    /**
     * Unknown or misspelt source ids fall through to ADITION, the same as the default, so no value
     * ever yields null.
     */
    public static InterstitialSource getInterstitialSource() {
        InterstitialSource source = InterstitialSource.ADITION;

        String sourceId =
                getString("interstitial.source", "adition");
        switch (sourceId) {
            case "rest":
                source = InterstitialSource.REST;
                break;
            case "adition":
                source = InterstitialSource.ADITION;
                break;
            case "doubleclick":
                source = InterstitialSource.DOUBLECLICK;
                break;
            default:
                break;
        }

        return source;
    }

    /**
     * Check whether interceptions are enabled.
     *
     * @return true if interceptions are enabled.
     */
    public static boolean isInterceptionEnabled() {
        return getBoolean("interceptions.enabled", false);
    }

    /**
     * A dach user is a user with an existing account from Germany, Austria or Switzerland
     * Or one who has no account yet, but has selected Germany, Austria or Switzerland
     * in the first location dialog after install the app.
     *
     * @return true if current user is from Germany, Austria or Switzerland.
     */
    private static boolean isDachUser() {
        // With no accounts the location choice from resources decides; once any account exists
        // only the accounts count, and a single DACH account is enough.
        Context context =
                ComponentProvider.getApplicationComponent().getApplicationContext();

        Account[] accounts =
                ComponentProvider.getApplicationComponent().getPreferences().getAccounts();

        boolean isDach = accounts.length == 0 &&
                context.getResources().getBoolean(R.bool.isDachLocation);

        for (Account account : accounts) {
            if (account.isDach()) {
                isDach = true;
                break;
            }
        }

        return isDach;
    }

    /**
     * Check if it is allowed to open MessengerModule.
     * If it is allowed compose button is available in MessageList.
     */
    public static boolean isMessengerModuleEnabled(boolean isRegisteredForIntent) {
        Resources resources =
            ComponentProvider.getApplicationComponent().getApplicationContext().getResources();
        // Tablets always return false before any backend flag is read.
        if (resources.getBoolean(R.bool.isTablet)) {
            Timber.d("isMessengerModuleEnabled: returning false, because this is a tablet.");
            return false;
        }
        boolean isEnabledFromBackend =
            getBoolean("messenger.enabled", resources.getBoolean(R.bool.messenger_enabled));
        boolean isEnabledFromMexit = getBoolean("mexit.enabled",false);
        boolean isEnabledFromMessengerHelper = MessengerHelper.isMessengerEnabled();
        // mexit.enabled overrides everything: when true the module is off even if registered for
        // the intent or enabled elsewhere.
        return (isRegisteredForIntent || isEnabledFromMessengerHelper || isEnabledFromBackend) && !isEnabledFromMexit;
    }

    /**
     * Check whether magazine button should be enabled or not.
     * Magazine is enabled only for dach users.
     *
     * @return true if magazine is enabled
     */
    public static boolean isMagazineEnabled() {
        Resources res =
                ComponentProvider.getApplicationComponent().getApplicationContext().getResources();
        // Backend value wins over the resource default; both this and the DACH check must be true.
        boolean isEnabledFromConfig = getBoolean("magazine.enabled", res.getBoolean(R.bool.magazin_enabled));
        boolean isDachUser = isDachUser();

        Timber.d("isMagazineEnabled + isDachUser: %s", isDachUser);
        Timber.d("isMagazineEnabled + enabledInConfig: %s", isEnabledFromConfig);

        return isDachUser && isEnabledFromConfig;
    }

    /**
     * Get the interception frequency cap.
     *
     * @return int
     */
    public static int getInterceptionFrequencyCap() {
        final int defaultCap = 24;
        return getInt("interceptions.frequency.cap", defaultCap);
    }

    /**
     * Checks for online storage availability.
     *
     * @return if online storage true else false
     */
    public static boolean isCloudEnabled(){
        // Defaults to true, so the cloud stays available until the backend sends false.
        return getBoolean("cloud.enabled", true);
    }
}

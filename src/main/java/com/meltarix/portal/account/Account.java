/*
 * Holds one mail account's settings in memory and persists them to shared preferences, each under
 * a key prefixed by the account's uuid. A new account gets a random uuid and a number from
 * Preferences; a stored one is rebuilt by load from the same keys that save writes, so a new field
 * needs the same key name in both methods. The injected fields are filled through
 * ComponentProvider before anything else runs. The authentication method, brand and capabilities
 * are derived from storeUri and euebrand, and the platform account and the database row id are
 * fetched on demand.
 */
package com.meltarix.portal.account;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.core.store.LocalStore;
import com.meltarix.portal.core.store.Store;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Lazy;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.network.auth.LoginTokenProvider;
import com.meltarix.portal.notifications.NotificationSetting;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import de.melvovel.mobile.android.mail.R;
import timber.log.Timber;

/**
 * A mail account and its settings. The settings live in {@link Preferences#getPreferences()} under
 * keys of the form "&lt;uuid&gt;.&lt;name&gt;" and are written by {@link #save(Preferences)}; the
 * account's row in the mail database (its id) is found by the uuid.
 */
public class Account implements HostAccount, LoginTokenProvider {

    /**
     * Stored by constant name under folderPushMode, so renaming a constant makes load's valueOf
     * throw for accounts saved with the old name.
     */
    public enum FolderMode {
        FIRST_CLASS,
        NONE
    }

    /**
     * Computed by getAuthenticationMethod from the store URI on each call and never stored.
     */
    public enum AuthenticationMethod {
        OAUTH2,
        LEGACY_TOKEN,
        IMAP
    }

    /**
     * Serves both as the field's initial value and as load's fallback, so a new account and one
     * without a stored inbox name agree.
     */
    private static final String DEFAULT_INBOX_FOLDER_NAME = "INBOX";
    /**
     * Number of mails per folder that resetVisibleLimits sets again for IMAP accounts.
     */
    private static final int DEFAULT_DISPLAY_COUNT = 25;

    /**
     * The four injected fields are filled by the inject call in the private constructor, which
     * every constructor runs first, so they are set before load or any getter.
     */
    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    MailApplication application;

    @Inject
    Context context;

    /**
     * Identity of the account: prefix of every preference key, lookup key for the database row,
     * and the only input to equals and hashCode.
     */
    private final String uuid;
    /**
     * Cached row id; -1 means not yet found, and getId queries again as long as it stays -1.
     */
    private long id = -1;
    /**
     * Set once by the public constructor from generateAccountNumber, or read back by load.
     */
    private int accountNumber;
    private String name;
    private String email;
    private String loginName;
    private String password;
    private String signature;
    private boolean signatureUse;
    /**
     * Its scheme decides REST or IMAP, and for REST accounts its user info can hold the encrypted
     * legacy login token.
     */
    private String storeUri;
    private String transportUri;
    /**
     * Brand key compared with fixed strings by the brand tests and inserted into the resource
     * strings of the endpoint getters.
     */
    private String euebrand;
    private int nedstatAccountType;
    private String inboxFolderName = DEFAULT_INBOX_FOLDER_NAME;
    private String draftsFolderName;
    private String sentFolderName;
    private String trashFolderName;
    private String spamFolderName;
    private String archiveFolderName;
    private String outboxFolderName;
    private String foldersEtag;
    private FolderMode folderPushMode = FolderMode.NONE;
    private boolean usingPush;
    private int automaticCheckIntervalMinutes;
    private long lastAutomaticCheckTime;
    private long lastNotifiedInternalDate;
    private long lastTimeUserEnteredAccount;
    /**
     * Final and changed in place by load; getNotificationSetting hands out this same instance, so
     * changes made through it are written by the next save.
     */
    private final NotificationSetting notificationSetting = new NotificationSetting();
    private boolean canUseContactSync;
    /**
     * Set by getAndroidAccount when it adds the platform account; it lasts across restarts only
     * once save runs.
     */
    private boolean hasAndroidAccount;
    private boolean loadExternalImagesEnabled;
    private boolean trackAndTraceActive;
    private boolean smartInboxEnergyActive;
    /**
     * Null when never set; save writes null and load maps a missing key back to null.
     */
    private SpamSetting.SpamMode spamSettingMode;
    private long spamSettingNextCheck;
    private boolean lastLoginFailed;
    private boolean alreadyAskedForPGPActivation;
    /**
     * An EnumSet, so iteration follows the enum order; persisted as a set of constant names.
     */
    private final Set<Capability> capabilities = EnumSet.noneOf(Capability.class);

    /**
     * A new account with a fresh uuid and the next free account number.
     */
    public Account() {
        // The private constructor runs first so injection happens before the number is drawn;
        // nothing of the account itself is written until save is called.
        this(UUID.randomUUID().toString());
        accountNumber = ComponentProvider.getApplicationComponent().getPreferences().generateAccountNumber();
    }

    /**
     * Loads the stored account with this uuid.
     */
    Account(Preferences preferences, String uuid) {
        this(uuid);
        // The uuid is set by this(uuid) before load, which needs it to build every key.
        load(preferences.getPreferences());
    }

    private Account(String uuid) {
        // Every constructor path passes here, so all instances get their injected fields.
        ComponentProvider.getApplicationComponent().inject(this);
        this.uuid = uuid;
    }

    /**
     * For example uuid "abc" and name "email" give "abc.email"; delete finds the account's keys by
     * this prefix.
     */
    private String key(String name) {
        return uuid + "." + name;
    }

    /**
     * Each default matches the field's initial value, so a key that was never written loads as the
     * same value a new account holds.
     */
    private void load(SharedPreferences prefs) {
        accountNumber = prefs.getInt(key("accountNumber"), 0);
        name = prefs.getString(key("name"), null);
        email = prefs.getString(key("email"), null);
        loginName = prefs.getString(key("loginName"), null);
        password = prefs.getString(key("password"), null);
        signature = prefs.getString(key("signature"), null);
        signatureUse = prefs.getBoolean(key("signatureUse"), false);
        storeUri = prefs.getString(key("storeUri"), null);
        transportUri = prefs.getString(key("transportUri"), null);
        euebrand = prefs.getString(key("euebrand"), null);
        nedstatAccountType = prefs.getInt(key("nedstatAccountType"), 0);
        inboxFolderName = prefs.getString(key("inboxFolderName"), DEFAULT_INBOX_FOLDER_NAME);
        draftsFolderName = prefs.getString(key("draftsFolderName"), null);
        sentFolderName = prefs.getString(key("sentFolderName"), null);
        trashFolderName = prefs.getString(key("trashFolderName"), null);
        spamFolderName = prefs.getString(key("spamFolderName"), null);
        archiveFolderName = prefs.getString(key("archiveFolderName"), null);
        outboxFolderName = prefs.getString(key("outboxFolderName"), null);
        foldersEtag = prefs.getString(key("foldersEtag"), null);
        // A stored name that is no longer a FolderMode constant throws IllegalArgumentException
        // here and the account fails to load.
        folderPushMode = FolderMode.valueOf(prefs.getString(key("folderPushMode"), FolderMode.NONE.name()));
        usingPush = prefs.getBoolean(key("usingPush"), false);
        automaticCheckIntervalMinutes = prefs.getInt(key("automaticCheckIntervalMinutes"), 0);
        lastAutomaticCheckTime = prefs.getLong(key("lastAutomaticCheckTime"), 0);
        lastNotifiedInternalDate = prefs.getLong(key("lastNotifiedInternalDate"), 0);
        lastTimeUserEnteredAccount = prefs.getLong(key("lastTimeUserEnteredAccount"), 0);
        notificationSetting.setMailNotificationEnabled(prefs.getBoolean(key("notifyNewMail"), true));
        notificationSetting.setRing(prefs.getBoolean(key("ring"), true));
        // The fallback is the ringtone NotificationSetting already holds, so its own default stays
        // when nothing was stored.
        notificationSetting.setRingtone(prefs.getString(key("ringtone"), notificationSetting.getRingtone()));
        notificationSetting.setVibrate(prefs.getBoolean(key("vibrate"), false));
        notificationSetting.setLed(prefs.getBoolean(key("led"), true));
        notificationSetting.setLedColor(prefs.getInt(key("ledColor"), 0));
        canUseContactSync = prefs.getBoolean(key("canUseContactSync"), false);
        hasAndroidAccount = prefs.getBoolean(key("hasAndroidAccount"), false);
        loadExternalImagesEnabled = prefs.getBoolean(key("loadExternalImagesEnabled"), false);
        trackAndTraceActive = prefs.getBoolean(key("trackAndTraceActive"), false);
        smartInboxEnergyActive = prefs.getBoolean(key("smartInboxEnergyActive"), false);
        final String spamMode = prefs.getString(key("spamSettingMode"), null);
        // Null is kept as null instead of being passed to valueOf, which would throw on it.
        spamSettingMode = spamMode != null ? SpamSetting.SpamMode.valueOf(spamMode) : null;
        spamSettingNextCheck = prefs.getLong(key("spamSettingNextCheck"), 0);
        lastLoginFailed = prefs.getBoolean(key("lastLoginFailed"), false);
        alreadyAskedForPGPActivation = prefs.getBoolean(key("alreadyAskedForPGPActivation"), false);
        // The set is only added to here; load runs once, from the constructor, while the set is
        // still empty.
        for (String capability : prefs.getStringSet(key("capabilities"), new HashSet<String>())) {
            capabilities.add(Capability.valueOf(capability));
        }
    }

    /**
     * Writes all settings; the changes reach the disk in the background.
     */
    public void save(Preferences preferences) {
        // The in-memory preferences change at once and the disk write happens asynchronously
        // through apply.
        save(preferences, false);
    }

    /**
     * Writes all settings.
     *
     * @param immediately true to write them to disk before returning.
     */
    public synchronized void save(Preferences preferences, boolean immediately) {
        // Preferences hold string sets, not enums, so constants are written by name and load maps
        // them back with valueOf.
        final Set<String> capabilityNames = new HashSet<>();
        for (Capability capability : capabilities) {
            capabilityNames.add(capability.name());
        }
        // All keys go into one editor, so the settings change together in one commit or apply;
        // putString with null removes that key, and load then falls back to the default.
        final SharedPreferences.Editor editor = preferences.getPreferences().edit()
                .putInt(key("accountNumber"), accountNumber)
                .putString(key("name"), name)
                .putString(key("email"), email)
                .putString(key("loginName"), loginName)
                .putString(key("password"), password)
                .putString(key("signature"), signature)
                .putBoolean(key("signatureUse"), signatureUse)
                .putString(key("storeUri"), storeUri)
                .putString(key("transportUri"), transportUri)
                .putString(key("euebrand"), euebrand)
                .putInt(key("nedstatAccountType"), nedstatAccountType)
                .putString(key("inboxFolderName"), inboxFolderName)
                .putString(key("draftsFolderName"), draftsFolderName)
                .putString(key("sentFolderName"), sentFolderName)
                .putString(key("trashFolderName"), trashFolderName)
                .putString(key("spamFolderName"), spamFolderName)
                .putString(key("archiveFolderName"), archiveFolderName)
                .putString(key("outboxFolderName"), outboxFolderName)
                .putString(key("foldersEtag"), foldersEtag)
                .putString(key("folderPushMode"), folderPushMode.name())
                .putBoolean(key("usingPush"), usingPush)
                .putInt(key("automaticCheckIntervalMinutes"), automaticCheckIntervalMinutes)
                .putLong(key("lastAutomaticCheckTime"), lastAutomaticCheckTime)
                .putLong(key("lastNotifiedInternalDate"), lastNotifiedInternalDate)
                .putLong(key("lastTimeUserEnteredAccount"), lastTimeUserEnteredAccount)
                .putBoolean(key("notifyNewMail"), notificationSetting.isMailNotificationEnabled())
                .putBoolean(key("ring"), notificationSetting.shouldRing())
                .putString(key("ringtone"), notificationSetting.getRingtone())
                .putBoolean(key("vibrate"), notificationSetting.shouldVibrate())
                .putBoolean(key("led"), notificationSetting.isLed())
                .putInt(key("ledColor"), notificationSetting.getLedColor())
                .putBoolean(key("canUseContactSync"), canUseContactSync)
                .putBoolean(key("hasAndroidAccount"), hasAndroidAccount)
                .putBoolean(key("loadExternalImagesEnabled"), loadExternalImagesEnabled)
                .putBoolean(key("trackAndTraceActive"), trackAndTraceActive)
                .putBoolean(key("smartInboxEnergyActive"), smartInboxEnergyActive)
                .putString(key("spamSettingMode"), spamSettingMode != null ? spamSettingMode.name() : null)
                .putLong(key("spamSettingNextCheck"), spamSettingNextCheck)
                .putBoolean(key("lastLoginFailed"), lastLoginFailed)
                .putBoolean(key("alreadyAskedForPGPActivation"), alreadyAskedForPGPActivation)
                .putStringSet(key("capabilities"), capabilityNames);
        // commit blocks until the write is done and returns whether it succeeded, which is ignored
        // here; apply returns at once.
        if (immediately) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Removes all settings of this account.
     */
    void delete(Preferences preferences) {
        final SharedPreferences prefs = preferences.getPreferences();
        final SharedPreferences.Editor editor = prefs.edit();
        // Removes every key with this uuid's prefix, whatever wrote it, not only the ones save
        // writes.
        for (String prefKey : prefs.getAll().keySet()) {
            if (prefKey.startsWith(uuid + ".")) {
                editor.remove(prefKey);
            }
        }
        // commit makes the removal reach disk before the method returns.
        editor.commit();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    /**
     * @return the id of the account's row in the mail database, or -1 while it has none.
     */
    public synchronized long getId() {
        // Only -1 triggers the query, so a found id is cached for the life of the object while a
        // missing row is looked up again on every call; synchronized keeps two threads from
        // querying at the same time.
        if (id == -1) {
            Cursor cursor = null;
            try {
                cursor = ComponentProvider.getApplicationComponent().getAccountProviderClient().getAccount(uuid);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first matching row is read.
                    id = cursor.getLong(cursor.getColumnIndex("_id"));
                }
            } finally {
                // Runs in finally so the cursor is released even when the query or the read
                // throws.
                Io.closeQuietly(cursor);
            }
        }
        return id;
    }

    public int getAccountNumber() {
        return accountNumber;
    }

    /**
     * Identifies the account in intents, so that pending intents of two accounts differ.
     */
    public Uri getContentUri() {
        return Uri.parse("content://accounts/" + uuid);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isSignatureUse() {
        return signatureUse;
    }

    public void setSignatureUse(boolean signatureUse) {
        this.signatureUse = signatureUse;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    /**
     * A prefix test on the raw string; a null storeUri counts as neither REST nor IMAP.
     */
    public boolean isUsingRestStore() {
        return storeUri != null && storeUri.startsWith(RESTStore.SCHEME);
    }

    /**
     * Any store URI whose text starts with "imap" matches, including longer schemes such as
     * "imaps".
     */
    public boolean isUsingImapStore() {
        return storeUri != null && storeUri.startsWith("imap");
    }

    public boolean isUsingRestTransport() {
        return transportUri != null && transportUri.startsWith(RESTStore.SCHEME);
    }

    /**
     * Gives the same answer as isUsingRestStore; the transport URI is not consulted.
     */
    public boolean hasRestInfrastructure() {
        return isUsingRestStore();
    }

    /**
     * IMAP accounts log in with their password. A REST account's store URI holds its credential:
     * a legacy login token is the whole user info (no "login:password" pair) of a URI whose host is
     * the provider's; OAuth2 accounts, and new ones that have not logged in yet, use OAuth2.
     */
    public AuthenticationMethod getAuthenticationMethod() {
        // Any account whose store is not REST, including one with no storeUri, reports IMAP.
        if (!isUsingRestStore()) {
            return AuthenticationMethod.IMAP;
        }
        final URI uri = parseStoreUri();
        // Example: user info "t0k" with host "x" while euebrand is "webde" has no colon and a
        // different host, so LEGACY_TOKEN; user info "u:p", no user info, an unparsable URI or a
        // host equal to euebrand all fall through to OAUTH2.
        if (uri != null && uri.getUserInfo() != null && !uri.getUserInfo().contains(":")
                && !TextUtils.equals(uri.getHost(), euebrand)) {
            return AuthenticationMethod.LEGACY_TOKEN;
        }
        return AuthenticationMethod.OAUTH2;
    }

    /**
     * Returns null instead of throwing for a malformed URI, so callers treat it like a missing
     * one; the error is only logged.
     */
    private URI parseStoreUri() {
        try {
            return storeUri != null ? new URI(storeUri) : null;
        } catch (URISyntaxException e) {
            Timber.e(e, "Invalid store URI");
            return null;
        }
    }

    /**
     * The decrypted legacy login token from the store URI, or null if there is none.
     */
    @Override
    public String getLoginToken() {
        final URI uri = parseStoreUri();
        // The user info is passed to decryptToken whatever the authentication method, including a
        // "login:password" pair.
        if (uri == null || uri.getUserInfo() == null) {
            return null;
        }
        return EncryptHelper.getInstance(context).decryptToken(uri.getUserInfo());
    }

    public Store getRemoteStore() throws MessagingException {
        return Store.getRemoteInstance(this);
    }

    public String getEuebrand() {
        return euebrand;
    }

    public void setEuebrand(String euebrand) {
        this.euebrand = euebrand;
    }

    /**
     * Each brand test compares euebrand with one fixed key and is false when euebrand is null.
     */
    public boolean isWEBDE() {
        return "webde".equals(euebrand);
    }

    public boolean isGMXNet() {
        return "gmxde".equals(euebrand);
    }

    public boolean isGMXCom() {
        return "gmxcom".equals(euebrand);
    }

    public boolean isMailcom() {
        return "mailcom".equals(euebrand);
    }

    public boolean isEue() {
        return "eue".equals(euebrand);
    }

    /**
     * The brands of Germany, Austria and Switzerland.
     */
    public boolean isDach() {
        // Only webde and gmxde count; gmxcom shares brand id 0 with gmxde in getBrand but is not
        // DACH.
        return isWEBDE() || isGMXNet();
    }

    /**
     * The brand id (see {@link com.meltarix.portal.android.lib.brand.Brand}); 4 for accounts of
     * other providers.
     */
    @Override
    public int getBrand() {
        // Both GMX keys, gmxde and gmxcom, map to 0; a null or unknown euebrand falls through to
        // 4.
        if (isGMXNet() || isGMXCom()) {
            return 0;
        } else if (isWEBDE()) {
            return 1;
        } else if (isMailcom()) {
            return 2;
        } else if (isEue()) {
            return 3;
        }
        return 4;
    }

    public int getTrackingAccountType() {
        return nedstatAccountType;
    }

    public void setNedstatAccountType(int nedstatAccountType) {
        this.nedstatAccountType = nedstatAccountType;
    }

    public boolean supportsMyAccount() {
        return isWEBDE() || isGMXNet() || isGMXCom();
    }

    /**
     * eue REST accounts are left out, and IMAP accounts never qualify.
     */
    public boolean hasServerSideIdentities() {
        return isUsingRestStore() && !isEue();
    }

    public boolean hasRemoteUserData() {
        // The same condition under which initCapabilities grants CLOUD.
        return isUsingRestStore() && isDach();
    }

    /**
     * The cloud storage belongs to the REST accounts of the DACH brands.
     */
    public void initCapabilities() {
        // Cleared first so a change of brand or store drops CLOUD; the result lasts across
        // restarts only after save, because load restores the stored set.
        capabilities.clear();
        if (isUsingRestStore() && isDach()) {
            capabilities.add(Capability.CLOUD);
        }
    }

    @Override
    public Set<Capability> getCapabilities() {
        // Returns the field itself, so changes made by callers alter this account's capabilities
        // and are written by the next save.
        return capabilities;
    }

    @Override
    public String getMobileContextEndpoint() {
        // Builds a new client factory for euebrand on every call; nothing is cached.
        return new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore()).oAuth2ClientFactory(euebrand)
                .contextEndpoint();
    }

    @Override
    public String getUasHost() {
        // These resources take euebrand as a format argument, so a null brand puts the text "null"
        // into the result.
        return context.getString(R.string.uas_host_url, euebrand);
    }

    @Override
    public String getRestServiceId() {
        return context.getString(R.string.rest_service_id, euebrand);
    }

    public String getOTTLoginUrl() {
        return context.getString(R.string.ott_login_url, euebrand);
    }

    public String getOTTServiceId() {
        return context.getString(R.string.ott_service_id, euebrand);
    }

    @Override
    public String getHashedAccountId() {
        // A new MobsiManager for this uuid is built on each call.
        return new MobsiManager(uuid).getHashedAccountId();
    }

    public String getCountryCodeIso() {
        return new MobsiManager(uuid).getAddressCountryIso();
    }

    public String getInboxFolderName() {
        return inboxFolderName;
    }

    public void setInboxFolderName(String inboxFolderName) {
        this.inboxFolderName = inboxFolderName;
    }

    public String getDraftsFolderName() {
        return draftsFolderName;
    }

    public void setDraftsFolderName(String draftsFolderName) {
        this.draftsFolderName = draftsFolderName;
    }

    public String getSentFolderName() {
        return sentFolderName;
    }

    public void setSentFolderName(String sentFolderName) {
        this.sentFolderName = sentFolderName;
    }

    public String getTrashFolderName() {
        return trashFolderName;
    }

    public void setTrashFolderName(String trashFolderName) {
        this.trashFolderName = trashFolderName;
    }

    public String getSpamFolderName() {
        return spamFolderName;
    }

    public void setSpamFolderName(String spamFolderName) {
        this.spamFolderName = spamFolderName;
    }

    public String getArchiveFolderName() {
        return archiveFolderName;
    }

    public void setArchiveFolderName(String archiveFolderName) {
        this.archiveFolderName = archiveFolderName;
    }

    public String getOutboxFolderName() {
        return outboxFolderName;
    }

    public void setOutboxFolderName(String outboxFolderName) {
        this.outboxFolderName = outboxFolderName;
    }

    public String getFoldersEtag() {
        return foldersEtag;
    }

    public void setFoldersEtag(String foldersEtag) {
        this.foldersEtag = foldersEtag;
    }

    public FolderMode getFolderPushMode() {
        return folderPushMode;
    }

    /**
     * @return true if the mode changed.
     */
    public boolean setFolderPushMode(FolderMode folderPushMode) {
        // Enums compare exactly by reference; setting the same mode again returns false.
        final FolderMode oldMode = this.folderPushMode;
        this.folderPushMode = folderPushMode;
        return oldMode != folderPushMode;
    }

    public boolean isUsingPush() {
        return usingPush;
    }

    public void setUsingPush(boolean usingPush) {
        this.usingPush = usingPush;
    }

    public int getAutomaticCheckIntervalMinutes() {
        return automaticCheckIntervalMinutes;
    }

    public void setAutomaticCheckIntervalMinutes(int automaticCheckIntervalMinutes) {
        this.automaticCheckIntervalMinutes = automaticCheckIntervalMinutes;
    }

    /**
     * Getter for lastAutomaticCheckTime, paired with setLastAutomaticCheckTime.
     */
    public long getmLastAutomaticCheckTime() {
        return lastAutomaticCheckTime;
    }

    public void setLastAutomaticCheckTime(long lastAutomaticCheckTime) {
        this.lastAutomaticCheckTime = lastAutomaticCheckTime;
    }

    public long getLastNotifiedInternalDate() {
        return lastNotifiedInternalDate;
    }

    public void setLastNotifiedInternalDate(long lastNotifiedInternalDate) {
        this.lastNotifiedInternalDate = lastNotifiedInternalDate;
    }

    public long getLastTimeUserEnteredAccount() {
        return lastTimeUserEnteredAccount;
    }

    public void setLastTimeUserEnteredAccount(long lastTimeUserEnteredAccount) {
        this.lastTimeUserEnteredAccount = lastTimeUserEnteredAccount;
    }

    public NotificationSetting getNotificationSetting() {
        return notificationSetting;
    }

    /**
     * Reads the same flag that save stores under notifyNewMail.
     */
    public boolean shouldShowNotifications() {
        return notificationSetting.isMailNotificationEnabled();
    }

    public boolean canUseContactSync() {
        return canUseContactSync;
    }

    public void setCanUseContactSync(boolean canUseContactSync) {
        this.canUseContactSync = canUseContactSync;
    }

    public boolean isLoadExternalImagesEnabled() {
        return loadExternalImagesEnabled;
    }

    /**
     * Sets loadExternalImagesEnabled, which is saved under the key of that name.
     */
    public void setLoadExternalContentEnabled(boolean loadExternalImagesEnabled) {
        this.loadExternalImagesEnabled = loadExternalImagesEnabled;
    }

    public boolean isTrackAndTraceActive() {
        return trackAndTraceActive;
    }

    public void setIsTrackAndTraceActive(boolean trackAndTraceActive) {
        this.trackAndTraceActive = trackAndTraceActive;
    }

    public boolean isSmartInboxEnergyActive() {
        return smartInboxEnergyActive;
    }

    public void setSmartInboxEnergyActive(boolean smartInboxEnergyActive) {
        this.smartInboxEnergyActive = smartInboxEnergyActive;
    }

    public SpamSetting.SpamMode getSpamSettingMode() {
        return spamSettingMode;
    }

    public void setSpamSettingMode(SpamSetting.SpamMode spamSettingMode) {
        this.spamSettingMode = spamSettingMode;
    }

    public long getSpamSettingNextCheck() {
        return spamSettingNextCheck;
    }

    public void setSpamSettingNextCheck(long spamSettingNextCheck) {
        this.spamSettingNextCheck = spamSettingNextCheck;
    }

    public boolean isLastLoginFailed() {
        return lastLoginFailed;
    }

    public void setLastLoginFailed(boolean lastLoginFailed) {
        this.lastLoginFailed = lastLoginFailed;
    }

    public boolean isAlreadyAskedForPGPActivation() {
        return alreadyAskedForPGPActivation;
    }

    public void setAlreadyAskedForPGPActivation(boolean alreadyAskedForPGPActivation) {
        this.alreadyAskedForPGPActivation = alreadyAskedForPGPActivation;
    }

    /**
     * The quota last stored, or "no quota" for every value if none was.
     */
    public MailAccountQuota getMailaccountQuota() {
        // Reads from the application's preferences through ComponentProvider, while setMailQuota
        // writes to the Preferences it is given.
        return new MailAccountQuota(uuid, ComponentProvider.getApplicationComponent().getPreferences().getPreferences());
    }

    public void setMailQuota(Preferences preferences, MailAccountQuota quota) {
        quota.writeQoutaToPreferences(uuid, preferences.getPreferences());
    }

    /**
     * The platform account, named by the login name, without asking the AccountManager.
     */
    public android.accounts.Account getShallowAndroidAccount(Context context) {
        // Only builds the value without asking AccountManager, so the account may not exist on the
        // device; the platform Account constructor rejects an empty name, so loginName must be set
        // first.
        return new android.accounts.Account(loginName, context.getString(R.string.account_type));
    }

    /**
     * The platform account, added to the AccountManager if it is not there yet.
     */
    @Override
    public android.accounts.Account getAndroidAccount() {
        return getAndroidAccount(context);
    }

    public synchronized android.accounts.Account getAndroidAccount(Context context) {
        final android.accounts.Account androidAccount = getShallowAndroidAccount(context);
        final AccountManager accountManager = AccountManager.get(context);
        // Platform accounts are equal by name and type, so this finds an existing account with the
        // same login name and avoids adding a second one.
        if (!Arrays.asList(accountManager.getAccountsByType(androidAccount.type)).contains(androidAccount)) {
            // Added with no password and no user data, and the result of addAccountExplicitly is
            // not checked; the flag reaches preferences only on the next save.
            accountManager.addAccountExplicitly(androidAccount, null, null);
            hasAndroidAccount = true;
        }
        return androidAccount;
    }

    public Lazy<android.accounts.Account> getLazyAndroidAccount(final Context context) {
        // The AccountManager work is put off until the lambda runs, and each run repeats the
        // existence check.
        return () -> getAndroidAccount(context);
    }

    public boolean hasAndroidAccount() {
        return hasAndroidAccount;
    }

    /**
     * Makes sure the platform account exists and switches its contact sync on or off.
     */
    public void initializeSync(Context context, boolean syncEnabled) {
        final android.accounts.Account androidAccount = getAndroidAccount(context);
        // The account is always marked syncable for contacts; only automatic sync follows
        // syncEnabled.
        ContentResolver.setIsSyncable(androidAccount, ContactsContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(androidAccount, ContactsContract.AUTHORITY, syncEnabled);
    }

    /**
     * IMAP accounts show the default number of mails per folder again; REST folders have no limit.
     */
    public void resetVisibleLimits() {
        // REST accounts are skipped.
        if (isUsingImapStore()) {
            try {
                // A failure is logged and not rethrown, so callers cannot tell whether the limits
                // were reset.
                LocalStore.getLocalInstance(this).resetVisibleLimits(DEFAULT_DISPLAY_COUNT);
            } catch (MessagingException e) {
                Timber.e(e, "Unable to reset visible limits");
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on the uuid alone, so two instances loaded for the same uuid are equal
        // even when their in-memory settings differ.
        return o instanceof Account && ((Account) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        // Returns the email, which is null until one is set or loaded.
        return email;
    }
}

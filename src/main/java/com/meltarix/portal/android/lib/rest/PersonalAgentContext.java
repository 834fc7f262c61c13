/*
 * Parses a JSON personal agent context string at construction and copies service endpoint strings,
 * logo URIs, PGP data and two mail flags into fields that the getters return. The constructor
 * stores the raw text and calls initSettings, which reads each value through getValue or a
 * dedicated setter; every lookup parses the stored text again via getPersonalAgentContext. A
 * top-level key that is absent leaves its field null. Malformed JSON, or a present section lacking
 * the expected sub-key, throws JSONException and aborts construction. Getters for hints and
 * features this context does not carry return null or an empty string.
 */
package com.meltarix.portal.android.lib.rest;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonalAgentContext implements PacExposer, Serializable{

    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value unreadable.
     */
    private static final long serialVersionUID = 512831714642949882L;
    /**
     * Key names: the constants naming top-level sections are paired with those naming entries
     * inside a section, and several entry names such as serviceURI and baseURI are shared by many
     * sections.
     */
    private static final String USER_DATA_URI = "userDataURI";
    private static final String USER_DATA = "UserData";
    private static final String ACCOUNT_ID = "accountId";
    private static final String CONTACT_INFO = "contactInfo";
    private static final String MAIL_SUBMISSION_URI = "mailSubmissionURI";
    private static final String CORE_BASE_URI = "coreBaseURI";
    private static final String CORE_DATA_URI = "coreDataURI";
    private static final String CORE_UPLOAD_URI = "coreUploadURI";
    private static final String CORE_DOWNLOAD_URI = "coreDownloadURI";
    private static final String BATCH_UPDATE_URI = "batchUpdateURI";
    private static final String JSON_SMART_DRIVE = "SmartDrive";
    private static final String JSON_BASE_URI = "baseURI";
    private static final String JSON_PHOTO_ALBUM = "PhotoAlbum";
    private static final String JSON_MAIL_INFO = "mailInfo";
    private static final String JSON_MAIL_ACCOUNT_INFO = "mailAccountInfo";
    private static final String JSON_MOB_STAT = "MobStat";
    private static final String JSON_MOB_SI = "MobSI";
    private static final String JSON_PUSH = "Push";
    private static final String PUSH_NEWS_SUBSCRIPTION_URI = "newsSubscriptionURI";
    private static final String PUSH_NEWS_KEEP_ALIVE_URI = "newsSubscriptionKeapAliveURI";
    private static final String JSON_NEWS = "News";
    private static final String JSON_SUBSCRIPTION_URI = "subscriptionURI";
    private static final String JSON_RESTFS = "RestFS";
    private static final String JSON_SERVICE_URI = "serviceURI";
    private static final String JSON_DOMAIN_SERVICE = "DomainService";
    private static final String JSON_NGCC = "NGCC";
    private static final String JSON_EXTERNAL_URI = "externalURI";
    /**
     * Despite its name, this is used as a top-level section key and read together with baseURI.
     */
    private static final String AD_SERVICE_URI = "AdService";
    private static final String EMIG_SERVICE_URI_TOP_ALL = "domainsTopTrustedURI";
    private static final String INTERCEPTION_SERVICE = "Interception";
    private static final String INTERCEPTION_SERVICE_URI = "serviceURI";
    private static final String EMIG_SERVICE = "EmigService";
    private static final String EMIG_SERVICE_URI_TRUSTED_CLASSIFICATION = "emigTrustClassificationURI";
    private static final String TRUSTED_DIALOG = "TrustedDialog";
    private static final String TRUSTED_DIALOG_SIEGEL_LOGO = "siegelLogo";
    private static final String TRUSTED_DIALOG_BRAND_LOGO = "brandLogo";
    private static final String JSON_PAYMAIL = "paymail";
    private static final String JSON_SHOW_ADVERTISING = "showAdvertising";
    private static final String JSON_PGP = "PGP";
    private static final String JSON_PGPDIRECTORY = "PGPDirectory";
    private static final String JSON_PGP_SERVICE_URI = "serviceURI";
    private static final String JSON_PGP_ACCOUNTID = "pgpAccountId";
    private static final String JSON_PGP_BASE_URI = "baseURI";
    private static final String ADDRESSBOOK_URI = "addressbookURI";
    private static final String JSON_PERMISSION_SERVICE = "PermissionLifecycle";
    private static final String JSON_SHARING = "Sharing";
    private static final String JSON_SHARING_URI = "sharingURI";

    /**
     * The raw JSON text is the only state kept from the input; it is parsed again on every lookup
     * rather than held as a JSONObject.
     */
    private final String pacsContent;

    /**
     * Filled once by initSettings; each is null when its section is missing from the context.
     */
    private String batchUpdateUri;
    private String pushBaseUri;
    private String pushSubscriptionUri;
    private String mobStatBaseUri;
    private String mobStatServiceUri;
    private String mobStatUserDataUri;
    private String mobsiBaseUri;
    private String mailSubmissionUri;
    private String mailServiceBaseUri;
    private String photoAlbumBaseUri;
    private String addressBookUri;
    private String smartDriveCoreBaseUri;
    private String smartDriveCoreDataUri;
    private String smartDriveCoreUploadUri;
    private String smartDriveCoreDownloadUri;
    private String smartDriveServiceUri;
    private String pushBaseServiceUri;
    private String restFSBaseURI;
    private String cloudExternalURI;
    private String accountInfoBaseUri;
    private String domainServicebaseUri;
    private String domainServiceServiceUri;
    private String newsBaseUri;
    private String interceptionUri;
    private String adServiceUri;
    private String emigTopAllUri;
    private String siegelLogo;
    private String brandLogo;
    private boolean isPaymail;
    private String showAdvertising;
    private String pgpServiceUri;
    private String pgpAccountId;
    private String pgpDirectoryBaseUri;
    private String emigTrustClassificationUri;
    private String pushNewsKeepAliveUri;
    private String pushNewsSubscriptionUri;
    private String sharingUri;
    private String permissionServiceUri;
    private String restFSServiceURI;

    /**
     * Throws JSONException for malformed text or for a present section missing a required sub-key.
     * Throws IllegalStateException when the text parses to something other than a JSON object,
     * such as an array.
     */
    public PersonalAgentContext(String pacsContent) throws JSONException {
        this.pacsContent = pacsContent;
        initSettings();
    }

    /**
     * The steps do not depend on each other. The first JSONException propagates out of the
     * constructor, so no partly filled instance is returned.
     */
    private void initSettings() throws JSONException{
        setPayMailFlags();
        pushBaseUri = getValue(JSON_PUSH, JSON_BASE_URI);
        pushBaseServiceUri = getValue(JSON_PUSH, JSON_SERVICE_URI);
        pushSubscriptionUri = getValue(JSON_PUSH, JSON_SUBSCRIPTION_URI);
        mobStatBaseUri = getValue(JSON_MOB_STAT, JSON_BASE_URI);
        mobStatServiceUri = getValue(JSON_MOB_STAT, JSON_SERVICE_URI);
        mobStatUserDataUri = getValue(JSON_MOB_STAT, USER_DATA_URI);
        mailSubmissionUri = getValue(JSON_MAIL_INFO, MAIL_SUBMISSION_URI);
        mailServiceBaseUri = getValue(JSON_MAIL_INFO, JSON_BASE_URI);
        photoAlbumBaseUri = getValue(JSON_PHOTO_ALBUM, JSON_BASE_URI);
        smartDriveCoreBaseUri = getValue(JSON_SMART_DRIVE, CORE_BASE_URI);
        smartDriveServiceUri = getValue(JSON_SMART_DRIVE, JSON_SERVICE_URI);
        smartDriveCoreDataUri = getValue(JSON_SMART_DRIVE, CORE_DATA_URI);
        smartDriveCoreDownloadUri = getValue(JSON_SMART_DRIVE, CORE_DOWNLOAD_URI);
        smartDriveCoreUploadUri = getValue(JSON_SMART_DRIVE, CORE_UPLOAD_URI);
        restFSBaseURI = getValue(JSON_RESTFS, JSON_BASE_URI);
        restFSServiceURI = getValue(JSON_RESTFS, JSON_SERVICE_URI);
        cloudExternalURI = getValue(JSON_NGCC, JSON_EXTERNAL_URI);
        setMobsiBaseUri();
        batchUpdateUri = getValue(JSON_MAIL_INFO, BATCH_UPDATE_URI);
        accountInfoBaseUri = getValue(JSON_MAIL_ACCOUNT_INFO, JSON_BASE_URI);
        addressBookUri = getValue(CONTACT_INFO, ADDRESSBOOK_URI);
        domainServiceServiceUri = getValue(JSON_DOMAIN_SERVICE, JSON_SERVICE_URI);
        domainServicebaseUri = getValue(JSON_DOMAIN_SERVICE, JSON_BASE_URI);
        adServiceUri = getValue(AD_SERVICE_URI, JSON_BASE_URI);
        emigTopAllUri = getValue(EMIG_SERVICE, EMIG_SERVICE_URI_TOP_ALL);
        emigTrustClassificationUri = getValue(EMIG_SERVICE, EMIG_SERVICE_URI_TRUSTED_CLASSIFICATION);
        siegelLogo = getValue(TRUSTED_DIALOG, TRUSTED_DIALOG_SIEGEL_LOGO);
        brandLogo = getValue(TRUSTED_DIALOG, TRUSTED_DIALOG_BRAND_LOGO);
        pgpServiceUri = getValue(JSON_PGP, JSON_PGP_SERVICE_URI);
        pgpAccountId = getValue(JSON_PGP, JSON_PGP_ACCOUNTID);
        pgpDirectoryBaseUri = getValue(JSON_PGPDIRECTORY, JSON_PGP_BASE_URI);
        interceptionUri = getValue(INTERCEPTION_SERVICE, INTERCEPTION_SERVICE_URI);

        // Push news values come from the same Push section as pushBaseUri, under separate
        // sub-keys.
        pushNewsSubscriptionUri = getValue(JSON_PUSH, PUSH_NEWS_SUBSCRIPTION_URI);
        pushNewsKeepAliveUri = getValue(JSON_PUSH, PUSH_NEWS_KEEP_ALIVE_URI);
        newsBaseUri = getValue(JSON_NEWS, JSON_BASE_URI);
        permissionServiceUri = getValue(JSON_PERMISSION_SERVICE, JSON_BASE_URI);
        sharingUri = getValue(JSON_SHARING, JSON_SHARING_URI);
    }

    /**
     * Returns the string at key then subKey, or null when key is absent. If key exists but is not
     * an object, or lacks subKey, org.json throws JSONException instead. Example: for
     * {"Push":{"baseURI":"u"}}, getValue("Push","baseURI") gives "u", getValue("News","baseURI")
     * gives null, and getValue("Push","serviceURI") throws.
     */
    protected String getValue(String key, String subKey) throws JSONException {
        // A present key causes two parses of pacsContent, one for the has check and one for the
        // read.
        if (getPersonalAgentContext().has(key)) {
            return getPersonalAgentContext().getJSONObject(key).getString(subKey);
        } else {
            return null;
        }
    }

    /**
     * Both flags sit directly on the root object, not inside a section. An absent key leaves
     * isPaymail false and showAdvertising null.
     */
    private void setPayMailFlags() throws JSONException {
        if (getPersonalAgentContext().has(JSON_PAYMAIL)){
            isPaymail =  getPersonalAgentContext().getBoolean(JSON_PAYMAIL);
        }
        if (getPersonalAgentContext().has(JSON_SHOW_ADVERTISING)) {
            showAdvertising = getPersonalAgentContext().getString(JSON_SHOW_ADVERTISING);
        }
    }

    /**
     * Reads three levels deep, MobSI then UserData then accountId. Once MobSI exists, a missing
     * UserData object or accountId throws rather than yielding null.
     */
    private void setMobsiBaseUri() throws JSONException {
        if (getPersonalAgentContext().has(JSON_MOB_SI)) {
            mobsiBaseUri = getPersonalAgentContext().getJSONObject(JSON_MOB_SI)
                    .getJSONObject(USER_DATA).getString(ACCOUNT_ID);
        } else {
            mobsiBaseUri = null;
        }
    }

    public String getPushSubscriptionUri() {
        return pushSubscriptionUri;
    }

    public String getBatchUpdateURI() {
        return batchUpdateUri;
    }

    /**
     * SmartDrive core URIs come from the SmartDrive section's coreBaseURI, coreDataURI,
     * coreUploadURI and coreDownloadURI entries.
     */
    public String getSmartDriveCoreBaseURI() { return smartDriveCoreBaseUri; }

    public String getSmartDriveCoreDataURI() { return smartDriveCoreDataUri; }

    /**
     * This URI should not be used anymore
     *
     * @deprecated
     */
    @Deprecated
    public String getRestFSBaseURI() { return restFSBaseURI; }

    public String getSmartDriveCoreUploadURI() { return smartDriveCoreUploadUri; }

    public String getSmartDriveCoreDownloadURI() { return smartDriveCoreDownloadUri; }

    public String getDomainServiceBaseURI() {  return domainServicebaseUri; }

    public String getDomainServiceServiceURI() {  return domainServiceServiceUri; }

    public String getCloudExternalURI() {  return cloudExternalURI; }

    public String getPushNewsSubscriptionUri() {
        return pushNewsSubscriptionUri;
    }

    public String getPushNewsKeepAliveUri() {
        return pushNewsKeepAliveUri;
    }

    /**
     * Builds a new JSONObject from pacsContent on every call. JSONTokener.nextValue returns the
     * first JSON value it finds, so text such as [1,2] yields a JSONArray. That case ends in
     * IllegalStateException, whose message carries the whole raw text.
     */
    private JSONObject getPersonalAgentContext() throws JSONException {
        final Object pacsJsonContent = new JSONTokener(pacsContent).nextValue();
        if (pacsJsonContent instanceof JSONObject){
            return ((JSONObject) pacsJsonContent);
        } else {
            throw new IllegalStateException("Illegal Personal Context\n" + pacsContent );
        }
    }

    /**
     * False when the root object has no paymail entry.
     */
    @Override
    public boolean isPayMail() {
        return isPaymail;
    }

    @Override
    public String showAdvertising() {
        return showAdvertising;
    }

    @Override
    public String getMailServiceBaseUri() {
        return mailServiceBaseUri;
    }

    @Override
    public String getAddressBookUri() {
        return addressBookUri;
    }

    @Override
    public String getEmigServiceTopAllUri() {
        return emigTopAllUri;
    }

    @Override
    public String getSiegelLogoUri() {
        return siegelLogo;
    }

    @Override
    public String getBrandLogoUri() {
        return brandLogo;
    }

    @Override
    public String getEmigTrustClassificationUri() {
        return emigTrustClassificationUri;
    }

    /**
     * Hint getters in this class carry no value and return null.
     */
    @Override
    public String getAccountInfoAtHint() {
        return null;
    }

    @Override
    public String getInterceptionAtHint() {
        return null;
    }

    @Override
    public String getNewsAtHint() {
        return null;
    }

    @Override
    public String getNewsPushAtHint() {
        return null;
    }

    @Override
    public String getNewsBaseUri() {
        return newsBaseUri;
    }

    @Override
    public String getInterceptionUri() {
        return interceptionUri;
    }

    @Override
    public String getMailSubmissionUri() {
        return mailSubmissionUri;
    }

    @Override
    public String getMobstatAtHint() {
        return null;
    }

    public String getPushServiceUri() {
        return pushBaseServiceUri;
    }

    @Override
    public String getPgpServiceUri() {
        if (pgpServiceUri != null && pgpServiceUri.startsWith("http")) {
            return pgpServiceUri;
        } else return null;
    }

    @Override
    public String getPgpDirectoryBaseUri() {
        return pgpDirectoryBaseUri;
    }

    @Override
    public String getPgpAccountId() {
        return pgpAccountId;
    }

    /**
     * Features this context does not provide; callers receive null.
     */
    @Override
    public String getTrackAndTraceIsActive() {
        return null;
    }

    @Override
    public String getEnergyIsActive() {
        return null;
    }

    @Override
    public String getMagazineUri() {
        return null;
    }

    @Override
    public String getAccountInfoBaseUri() {
        return accountInfoBaseUri;
    }

    public String getPhotoAlbumBaseUri() {
        return photoAlbumBaseUri;
    }

    public String getSmartDriveServiceUri() {
        return smartDriveServiceUri;
    }

    @Override
    public String getTrackAndTraceServiceUri() {
        return null;
    }

    @Override
    public String getTrackAndTraceAtHint() {
        return null;
    }

    /**
     * Mail push and news push share one base URI, read from the Push section.
     */
    @Override
    public String getMailPushBaseUri() {
        return pushBaseUri;
    }

    @Override
    public String getNewsPushBaseUri() {
        return pushBaseUri;
    }

    @Override
    public String getMailPushAtHint() {
        return null;
    }

    @Override
    public String getMobsiAtHint() {
        return null;
    }

    /**
     * Holds the accountId value that setMobsiBaseUri reads from MobSI.UserData.
     */
    @Override
    public String getMobsiBaseUri() { return mobsiBaseUri; }

    @Override
    public String getMobstatServiceUri() { return mobStatServiceUri; }

    public String getMobstatBaseUri() { return mobStatBaseUri; }

    public String getMobstatUserDataUri() { return mobStatUserDataUri; }

    /**
     * Unlike the null-returning hint getters, the monitoring values return an empty string, so a
     * caller testing only for null treats them as set.
     */
    @Override
    public String getMonitoringHint() { return ""; }

    @Override
    public String getMonitoringBaseUri() { return ""; }

    @Override
    public String getIncreaseCloudQuotaUri() {
        return null;
    }

    @Override
    public String getMagazineAtHint() {
        return null;
    }

    @Override
    public String getMailServiceAtHint() {
        return null;
    }

    @Override
    public String getIncreaseCloudQuotaAtHint() {
        return null;
    }

    @Override
    public String getPermissionServiceUri() {
        return permissionServiceUri;
    }

    @Override
    public String getRestFSServiceUri() {
        return restFSServiceURI;
    }

    @Override
    public String getPermissionServiceAtHint() {
        return null;
    }

    @Override
    public String getPgpServiceAtHint() {
        return null;
    }

    @Override
    public String getPgpDirectoryAtHint() {
        return null;
    }

    @Override
    public String getSharingUri() {
        return sharingUri;
    }

    @Override
    public String getRestFSAtHint() {
        return null;
    }


}

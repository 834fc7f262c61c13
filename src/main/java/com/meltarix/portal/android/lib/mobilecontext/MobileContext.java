/*
 * Holds, in final fields, per-service settings that Jackson builds from one JSON object, where
 * each key constant names the JSON property feeding one constructor argument. Most PacExposer
 * methods forward to a nested context's base URI, service URI or "at hint". Getters differ in how
 * they treat an absent service: some dereference the field directly and so need that key to have
 * been present, while others return an empty string, null or "false" instead. Package-private
 * getters hand the raw context objects to other code in the same package.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.meltarix.portal.android.lib.mobilecontext.services.ContactInfoServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.EmigServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.EnergyContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MagazineContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MailInfoContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MobsiServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.MonitoringContext;
import com.meltarix.portal.android.lib.mobilecontext.services.NewsServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PGPServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PermissionContext;
import com.meltarix.portal.android.lib.mobilecontext.services.PushServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.ServiceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.SharingContext;
import com.meltarix.portal.android.lib.mobilecontext.services.TrackAndTraceContext;
import com.meltarix.portal.android.lib.mobilecontext.services.TrustedDialogContext;
import com.meltarix.portal.android.lib.rest.PacExposer;

public class MobileContext implements PacExposer {
    /**
     * Key constants must match the JSON property names exactly, case included, because Jackson
     * matches creator properties case-sensitively by default; note the mixed casing, such as
     * "paymail" beside "Magazine" and "MailPush". Some keys differ from their field names:
     * monitoring is read from "APM" and the permission context from "PermissionCenter".
     */
    private static final String PAYMAIL = "paymail";
    private static final String SHOW_ADVERTISING = "showAdvertising";
    private static final String MAGAZINE = "Magazine";
    private static final String MAIL_INFO = "mailInfo";
    private static final String MAIL_ACCOUNT_INFO = "mailAccountInfo";
    private static final String MAIL_PUSH = "MailPush";
    private static final String NEWS_PUSH = "NewsPush";
    private static final String NEWS = "News";
    private static final String MOBSTAT = "MobStat";
    private static final String REST_FS = "RestFS";
    private static final String EMIG_SERVICE = "EmigService";
    private static final String TRUSTED_DIALOG = "TrustedDialog";
    private static final String PGP_SERVICE = "PGP";
    private static final String PGP_DIRECTORY = "PGPDirectory";
    private static final String MOBSI = "MobSI";
    private static final String INTERCEPTION = "Interception";
    private static final String ADSERVICE = "AdService";
    private static final String CONTACT_INFO = "contactInfo";
    private static final String PERMISSION_SERVICE = "PermissionCenter";
    private static final String TRACK_AND_TRACE_SERVICE = "TrackAndTrace";
    private static final String UPDATE_CONFIG_FOR_ALL_IN_ONE_APP = "UpdateConfigForAllInOneApp";
    private static final String SHARING = "Sharing";
    private static final String MONITORING = "APM";
    private static final String ENERGY = "Energy";

    /**
     * Set from the "paymail" key and returned by isPayMail; a missing key leaves it false, since
     * Jackson supplies the primitive default for an absent creator property.
     */
    private final boolean paymailer;
    private final String showAdvertising;
    private final MailInfoContext mailInfo;
    /**
     * Several services share the plain ServiceContext type; which service a field holds is decided
     * only by the JSON key it was bound to.
     */
    private final ServiceContext mailAccountInfo;
    private final PushServiceContext mailPush;
    private final PushServiceContext newsPush;
    private final NewsServiceContext news;
    private final ServiceContext mobStat;
    private final ServiceContext restFS;
    private final EmigServiceContext emigService;
    private final TrustedDialogContext trustedDialog;
    private final PGPServiceContext pgp;
    private final ServiceContext pgpdirectory;
    private final ServiceContext interception;
    private final MobsiServiceContext mobSI;
    private final ServiceContext adService;
    private final ContactInfoServiceContext contactInfoService;
    /**
     * Bound from "PermissionCenter"; also returned by getTrackAndTracePermissionService.
     */
    private final PermissionContext permissionContext;
    private final TrackAndTraceContext trackAndTraceService;
    private final ServiceContext updateConfigService;
    private final MagazineContext magazineContext;
    private final SharingContext sharingContext;
    private final MonitoringContext monitoringContext;
    private final EnergyContext energyContext;

    /**
     * Jackson calls this constructor with each argument matched by its key; an object-typed key
     * absent from the JSON arrives as null, which the null-guarded getters below tolerate and the
     * unguarded ones do not.
     */
    @JsonCreator
    public MobileContext(@JsonProperty(PAYMAIL) final boolean paymail,
                         @JsonProperty(SHOW_ADVERTISING) final String showAdvertising,
                         @JsonProperty(MAIL_INFO) final MailInfoContext mailInfo,
                         @JsonProperty(MAIL_ACCOUNT_INFO) final ServiceContext mailAccountInfo,
                         @JsonProperty(MAIL_PUSH) final PushServiceContext mailPush,
                         @JsonProperty(NEWS_PUSH) final PushServiceContext newsPush,
                         @JsonProperty(NEWS) final NewsServiceContext news,
                         @JsonProperty(MOBSTAT) final ServiceContext mobStat,
                         @JsonProperty(REST_FS) final ServiceContext restFS,
                         @JsonProperty(EMIG_SERVICE) final EmigServiceContext emigService,
                         @JsonProperty(TRUSTED_DIALOG) final TrustedDialogContext trustedDialog,
                         @JsonProperty(PGP_SERVICE) final PGPServiceContext pgp,
                         @JsonProperty(PGP_DIRECTORY) final ServiceContext pgpdirectory,
                         @JsonProperty(INTERCEPTION) final ServiceContext interception,
                         @JsonProperty(MOBSI) final MobsiServiceContext mobSI,
                         @JsonProperty(ADSERVICE) final ServiceContext adService,
                         @JsonProperty(CONTACT_INFO) final ContactInfoServiceContext contactInfoService,
                         @JsonProperty(PERMISSION_SERVICE) final PermissionContext permissionContext,
                         @JsonProperty(TRACK_AND_TRACE_SERVICE) final TrackAndTraceContext trackAndTraceService,
                         @JsonProperty(UPDATE_CONFIG_FOR_ALL_IN_ONE_APP) final ServiceContext updateConfigService,
                         @JsonProperty(MAGAZINE) final MagazineContext magazineContext,
                         @JsonProperty(SHARING) final SharingContext sharingContext,
                         @JsonProperty(MONITORING) final MonitoringContext monitoringContext,
                         @JsonProperty(ENERGY) final EnergyContext energyContext) {

        this.paymailer = paymail;
        this.showAdvertising = showAdvertising;
        this.mailInfo = mailInfo;
        this.mailAccountInfo = mailAccountInfo;
        this.mailPush = mailPush;
        this.newsPush = newsPush;
        this.news = news;
        this.mobStat = mobStat;
        this.restFS = restFS;
        this.emigService = emigService;
        this.trustedDialog = trustedDialog;
        this.pgp = pgp;
        this.pgpdirectory = pgpdirectory;
        this.interception = interception;
        this.mobSI = mobSI;
        this.adService = adService;
        this.contactInfoService = contactInfoService;
        this.permissionContext = permissionContext;
        this.trackAndTraceService = trackAndTraceService;
        this.updateConfigService = updateConfigService;
        this.magazineContext = magazineContext;
        this.sharingContext = sharingContext;
        this.monitoringContext = monitoringContext;
        this.energyContext = energyContext;
    }

    /**
     * These package-private accessors return the nested context objects themselves to same-package
     * code, while the public PacExposer methods below expose only individual strings.
     */
    ServiceContext getMailAccountInfo() {
        return mailAccountInfo;
    }

    PushServiceContext getMailPush() {
        return mailPush;
    }

    PushServiceContext getNewsPush() {
        return newsPush;
    }

    NewsServiceContext getNews() {
        return news;
    }

    ServiceContext getMobStat() {
        return mobStat;
    }

    ServiceContext getRestFS() {
        return restFS;
    }

    ServiceContext getInterception() {
        return interception;
    }

    MobsiServiceContext getMobSI() {
        return mobSI;
    }

    EmigServiceContext getEmigService() {
        return emigService;
    }

    ServiceContext getPgpDirectoryService() {
        return pgpdirectory;
    }

    PGPServiceContext getPgpService() {
        return pgp;
    }

    /**
     * Returns the context read from the "PermissionCenter" key, the same one behind
     * getPermissionServiceUri, not trackAndTraceService.
     */
    PermissionContext getTrackAndTracePermissionService() {
        return permissionContext;
    }

    @Override
    public boolean isPayMail() {
        return paymailer;
    }

    @Override
    public String showAdvertising() {
        return showAdvertising;
    }

    @Override
    public String getMailServiceBaseUri() {
        // Unguarded: requires the "mailInfo" key to have been present, because a null mailInfo
        // throws NullPointerException here and in getMailSubmissionUri.
        return mailInfo.getBaseUri();
    }

    @Override
    public String getMailServiceAtHint() {
        return mailInfo.getAtHint() ;
    }

    @Override
    public String getAddressBookUri() {
        // Likewise requires the "contactInfo" key to have been present.
        return contactInfoService.getAddressbookURI();
    }

    @Override
    public String getEmigTrustClassificationUri() {
        return emigService.getEmigTrustClassificationURI();
    }

    @Override
    public String getEmigServiceTopAllUri() {
        return  emigService.getDomainsTopTrustedURI();
    }

    /**
     * Both logo URIs are read from the TrustedDialog context, which must be present.
     */
    @Override
    public String getSiegelLogoUri() {
        return trustedDialog.getSiegelLogo();
    }

    @Override
    public String getBrandLogoUri() {
        return trustedDialog.getBrandLogo();
    }

    @Override
    public String getPgpServiceUri() {
        // The PGP getters fall back to an empty string when the "PGP" key was missing, so an
        // absent PGP block yields empty strings rather than null; the PGPDirectory getters below
        // have no such guard.
        return pgp != null ? pgp.getServiceURI() : "";
    }

    @Override
    public String getPgpServiceAtHint() {
        return pgp != null ? pgp.getAtHint() : "";
    }

    @Override
    public String getPgpDirectoryBaseUri() {
        return pgpdirectory.getBaseUri();
    }

    @Override
    public String getPgpDirectoryAtHint() {
        return pgpdirectory.getAtHint();
    }

    @Override
    public String getPgpAccountId() {
        return pgp != null ? pgp.getPgpAccountId() : "";
    }

    @Override
    public String getMobstatServiceUri() {
        // mobStat and restFS are read through getServiceUri, while the other plain ServiceContext
        // fields use getBaseUri; which accessor applies depends on the service.
        return mobStat.getServiceUri();
    }

    @Override
    public String getMobstatAtHint() {
        return mobStat.getAtHint();
    }

    @Override
    public String getMobsiBaseUri() {
        // MobSI and the push contexts use getBaseURI in capitals, the accessor of their own
        // context types rather than ServiceContext's getBaseUri.
        return mobSI.getBaseURI();
    }

    @Override
    public String getMobsiAtHint() {
        return mobSI.getAtHint();
    }

    @Override
    public String getMailPushBaseUri() {
        return mailPush.getBaseURI();
    }

    @Override
    public String getMailPushAtHint() {
        return mailPush.getAtHint();
    }

    @Override
    public String getNewsPushBaseUri() {
        return newsPush.getBaseURI();
    }

    @Override
    public String getNewsPushAtHint() {
        return newsPush.getAtHint();
    }

    @Override
    public String getNewsAtHint() {
        return news.getAtHint();
    }

    @Override public String getNewsBaseUri() {
        return news.getBaseUri();
    }

    @Override
    public String getInterceptionUri() {
        return interception.getBaseUri();
    }

    @Override
    public String getInterceptionAtHint() {
        return interception.getAtHint();
    }

    @Override
    public String getMailSubmissionUri() {
        return mailInfo.getMailSubmissionUri();
    }

    @Override
    public String getAccountInfoBaseUri() {
        return mailAccountInfo.getBaseUri();
    }

    @Override
    public String getAccountInfoAtHint() {
        return mailAccountInfo.getAtHint();
    }

    @Override
    public String getRestFSServiceUri() {
        return restFS.getServiceUri();
    }

    @Override
    public String getRestFSAtHint() {
        return restFS.getAtHint();
    }

    @Override
    public String getPermissionServiceUri() {
        // A missing permission context yields null for the URI but an empty string for the hint,
        // so callers must handle both forms.
        return permissionContext != null ? permissionContext.getBaseUri() : null;
    }

    @Override
    public String getPermissionServiceAtHint() {
        return permissionContext != null ? permissionContext.getAtHint() : "";
    }

    @Override
    public String getTrackAndTraceServiceUri() {
        // Track and trace follows the same split: a null URI, an empty hint and the string "false"
        // for the active flag when the context is absent.
        return trackAndTraceService != null ? trackAndTraceService.getBaseUri() : null;
    }

    @Override
    public String getTrackAndTraceAtHint() {
        return trackAndTraceService != null ? trackAndTraceService.getAtHint() : "";
    }

    @Override
    public String getTrackAndTraceIsActive() {
        // Active flags are strings, not booleans, and the fallback is the literal text "false".
        return trackAndTraceService != null ? trackAndTraceService.getIsActive() : "false";
    }

    @Override
    public String getEnergyIsActive() {
        // Energy follows the same pattern, returning its context's isActive string or "false".
        return energyContext != null ? energyContext.isActive() : "false";
    }

    @Override
    public String getIncreaseCloudQuotaUri() {
        // The cloud quota URI and hint come from the "UpdateConfigForAllInOneApp" key; if it is
        // absent, both are empty strings.
        return updateConfigService != null ? updateConfigService.getBaseUri() : "";
    }

    @Override
    public String getIncreaseCloudQuotaAtHint() {
        return updateConfigService != null ? updateConfigService.getAtHint() : "";
    }

    @Override
    public String getMagazineUri() {
        return magazineContext != null ? magazineContext.getBaseUri() : "";
    }

    @Override
    public String getMagazineAtHint() {
        return magazineContext != null ? magazineContext.getAtHint() : "";
    }

    @Override
    public String getSharingUri() {
        // From here on every getter falls back to an empty string when its context is missing.
        return sharingContext != null ? sharingContext.getSharingUri() : "";
    }

    @Override
    public String getMonitoringBaseUri() {
        // Monitoring values are bound from the "APM" key.
        return monitoringContext != null ? monitoringContext.getBaseUri() : "";
    }

    @Override
    public String getMonitoringHint() {
        return monitoringContext != null ? monitoringContext.getAtHint() : "";
    }
}

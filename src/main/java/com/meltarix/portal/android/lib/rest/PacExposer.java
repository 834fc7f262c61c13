/*
 * Read-only view of values that a provider exposes, mostly one URI and one hint string per
 * service, plus a few flags and identifiers. isPayMail is the only member that returns a boolean;
 * every other getter returns a String, including the ones whose names describe an active state or
 * advertising, so callers must interpret those text values themselves.
 */
package com.meltarix.portal.android.lib.rest;

public interface PacExposer {
    String getAccountInfoAtHint();

    String getAccountInfoBaseUri();

    String getAddressBookUri();

    String getBrandLogoUri();

    String getEmigServiceTopAllUri();

    String getEmigTrustClassificationUri();

    String getEnergyIsActive();

    String getIncreaseCloudQuotaAtHint();

    String getIncreaseCloudQuotaUri();

    String getInterceptionAtHint();

    String getInterceptionUri();

    String getMagazineAtHint();

    String getMagazineUri();

    String getMailPushAtHint();

    String getMailPushBaseUri();

    String getMailServiceAtHint();

    String getMailServiceBaseUri();

    String getMailSubmissionUri();

    String getMobsiAtHint();

    String getMobsiBaseUri();

    String getMobstatAtHint();

    String getMobstatServiceUri();

    String getMonitoringBaseUri();

    String getMonitoringHint();

    String getNewsAtHint();

    String getNewsBaseUri();

    String getNewsPushAtHint();

    String getNewsPushBaseUri();

    String getPermissionServiceAtHint();

    String getPermissionServiceUri();

    String getPgpAccountId();

    String getPgpDirectoryAtHint();

    String getPgpDirectoryBaseUri();

    String getPgpServiceAtHint();

    String getPgpServiceUri();

    String getRestFSAtHint();

    String getRestFSServiceUri();

    String getSharingUri();

    String getSiegelLogoUri();

    String getTrackAndTraceAtHint();

    String getTrackAndTraceIsActive();

    String getTrackAndTraceServiceUri();

    boolean isPayMail();

    String showAdvertising();
}

package com.meltarix.portal.android.onlinestorage.account.info;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the account info service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerSideIdentitiesResponse {
}

/*
 * Everything a download from the Cocos service needs, read once by PCLDownloaderFactory: request
 * context, endpoint, headers and bundle id for the request, the validation target for the check,
 * and the database name.
 */
package com.meltarix.android.pcl.controller;

import com.meltarix.android.pcl.validation.CocosPCLValidationTarget;
import com.meltarix.portal.android.cocos.model.context.CocosContext;

/**
 * What the host app hands the PCL library for a download from CoCoS: the request context and
 * headers, the rules a downloaded message is checked against, and the database it is stored in.
 * A Java interface, so that implementers override the getters as functions.
 */
public interface CocosPCLConfiguration {

    CocosContext getCocosContext();

    CocosPCLValidationTarget getPCLValidationTarget();

    String getCocosEndpointUrl();

    String getXUiAppHeader();

    String getDefaultUserAgent();

    String getCocosBundleId();

    /**
     * Also the key under which PclDatabaseProvider keeps its instance, so configurations with
     * equal names share one database.
     */
    String getPclDatabaseName();
}

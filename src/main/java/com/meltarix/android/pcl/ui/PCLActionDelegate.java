/*
 * Carries out what the user picks on a PCL message. If the chosen first or second action equals
 * the close marker, the close is recorded in the provider and reported to the executor and the
 * optional close callback. Any other action is turned into a URI with campaign and id query
 * parameters and given to the executor. Only when the executor reports that it handled the URI is
 * the user action stored and the click reported. The optional executed callback runs after every
 * non-close action either way, and setShown records a display the same way, provider first and
 * then executor.
 */
package com.meltarix.android.pcl.ui;

import android.net.Uri;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.string.StringUtils;

public class PCLActionDelegate {

    public static final String CLOSE_SCHEMA = "close://";
    private final PCLProvider pclProvider;
    private final PCLActionExecutor actionExecutor;
    private final PCLActionCallback pclActionCallback;
    private final PCLActionExectutedCallback pclActionExectutedCallback;
    private final UriBuilderWrapper uriBuilderWrapper;

    /**
     * Both callbacks stay null here, so executeAction and executeClose skip them.
     */
    public PCLActionDelegate(final PCLProvider pclProvider, final PCLActionExecutor actionExecutor, final UriBuilderWrapper uriBuilderWrapper) {
        this(pclProvider, actionExecutor, null, null, uriBuilderWrapper);
    }

    public PCLActionDelegate(final PCLProvider pclProvider, final PCLActionExecutor actionExecutor, final PCLActionCallback pclActionCallback, final UriBuilderWrapper uriBuilderWrapper) {
        this(pclProvider, actionExecutor, pclActionCallback, null, uriBuilderWrapper);
    }

    public PCLActionDelegate(final PCLProvider pclProvider, final PCLActionExecutor actionExecutor, final PCLActionCallback pclActionCallback, final PCLActionExectutedCallback pclActionExectutedCallback, final UriBuilderWrapper uriBuilderWrapper) {
        this.pclProvider = pclProvider;
        this.actionExecutor = actionExecutor;
        this.pclActionCallback = pclActionCallback;
        this.pclActionExectutedCallback = pclActionExectutedCallback;
        this.uriBuilderWrapper = uriBuilderWrapper;
    }

    public void executeFirstAction(final PCLMessage pclMessage) {
        // An empty first action does nothing at all.
        if (!StringUtils.isEmpty(pclMessage.getFirstAction())) {
            executeAction(pclMessage, pclMessage.getFirstAction());
        }
    }

    private void executeAction(final PCLMessage pclMessage, final String firstAction) {
        if (firstAction.equalsIgnoreCase(CLOSE_SCHEMA)) {
            executeClose(pclMessage);
        } else {
            final Uri uri = createFullActionUri(firstAction, pclMessage);
            // The executor's boolean decides whether the action is stored and reported as clicked;
            // a false result skips both.
            if (actionExecutor.executeAction(uri)) {
                pclProvider.setMessageActionUserAction(pclMessage);
                actionExecutor.actionClicked(pclMessage);
            }
            // Fires even when the executor declined the URI.
            if (pclActionExectutedCallback != null) {
                pclActionExectutedCallback.onPclActionExecuted();
            }
        }
    }

    public void executeSecondAction(final PCLMessage pclMessage) {
        if (!StringUtils.isEmpty(pclMessage.getSecondAction())) {
            executeAction(pclMessage, pclMessage.getSecondAction());
        }
    }

    /**
     * Campaign is appended before id, and a null value is left out; a message with id "7" and no
     * campaign gets only id=7 added.
     */
    private Uri createFullActionUri(final String aUri, PCLMessage useCaseId) {
        Uri.Builder uriBuilder = uriBuilderWrapper.provideUriBuilder(aUri);
        String instanceId = useCaseId.getId();
        String campaign = useCaseId.getCampaign();
        if(instanceId != null && campaign != null) {
            uriBuilder.appendQueryParameter("campaign", campaign);
            uriBuilder.appendQueryParameter("id", instanceId);
        } else if(instanceId != null){
            uriBuilder.appendQueryParameter("id", instanceId);
        } else if(campaign != null){
            uriBuilder.appendQueryParameter("campaign", campaign);
        }
        return uriBuilder.build();
    }


    /**
     * The provider is updated before the executor is told, and the close callback runs last when
     * it is set.
     */
    public void executeClose(final PCLMessage pclMessage) {
        pclProvider.setMessageActionClose(pclMessage);
        actionExecutor.pclClosed(pclMessage);
        if (pclActionCallback != null) {
            pclActionCallback.onPCLClosed();
        }
    }

    public void setShown(PCLMessage message) {
        pclProvider.setMessageWasShown(message);
        actionExecutor.pclShown(message);
    }
}

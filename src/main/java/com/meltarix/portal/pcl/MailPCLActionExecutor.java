/*
 * Turns URIs from product-communication-layer messages into actions and reports message lifecycle
 * events to the tracker. executeAction opens https links in a browser. For any other URI it looks
 * up the upper-cased host in the PCLActions map and runs the match only for the action,
 * module-intent or android-intent schemes, and only once an IntentStarter is set. The shown,
 * clicked and closed callbacks pick a tracker section and send it with an id-and-campaign label.
 * Without a tracker prefix on the message, the section is chosen from a fixed set by message type
 * 1 or 3.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.pcl.actions.OnPclAction;
import com.meltarix.portal.pcl.actions.PCLActions;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import javax.inject.Inject;

/**
 * Class responsible for executing the actions we receive from COCOS
 */
public class MailPCLActionExecutor implements PCLActionExecutor {

    public static final String SCHEME_INTENT = "intent";
    private static final String SCHEME_MODULE_INTENT = "module-intent";
    public static final String SCHEME_ANDROID_INTENT = "android-intent";
    private static final String SCHEME_INTERNET_INTENT = "https";

    public static final String SCHEME_PCL_ACTION_INTENT = "action";
    /**
     * Suffixes appended to a message's tracker section prefix; a prefix of "x" yields the sections
     * "x.start", "x.view" and "x.dismiss".
     */
    private static final String TRACKER_SECTION_POSTFIX_ACTION_CLICK = ".start";
    private static final String TRACKER_SECTION_POSTFIX_DISPLAYED = ".view";
    private static final String TRACKER_SECTION_POSTFIX_CLOSE = ".dismiss";

    /* Query parameter keys
    */
    public static final String QUERY_PARAM_UUID = "uuid";

    /**
     * Intent extra keys.
     */
    public static final String INTENT_ID_KEY = "id";
    public static final String INTENT_CAMPAIGN_KEY = "campaign";
    public static final String INTENT_DO_NOT_OPEN_TAB = "do.not.open.tab";
    public static final String INTENT_INFO_LAYER_PCL_ID = "info.layer.pcl.id";
    public static final String INTENT_INFO_LAYER_PCL_CAMPAIGN = "info.layer.pcl.campaign";

    private PCLActions pclActions;
    private final Context context;
    private Tracker tracker;
    /**
     * Id of the message these actions belong to; it is handed to every action together with the
     * flag from actionRequiresPclId, and stays null until setAssociatedPclId is called.
     */
    private String pclId;

    @SuppressWarnings("WeakerAccess")
    @Inject
    public MailPCLActionExecutor(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
        pclActions = new PCLActions(context);
    }

    /**
     * Null until setIntentStarter is called; while it is null, executeAction runs no mapped action
     * and returns false, though https links still open.
     */
    private IntentStarter intentStarter;

    public interface IntentStarter {
        void startActivityIntent(Intent intent);
    }

    @Override
    public boolean executeAction(Uri uri) {

        String scheme = uri.getScheme();
        // A URI without a host yields an empty action, which isActionAllowed rejects; a host such
        // as "compose" becomes "COMPOSE" for the map lookup.
        String action = "";
        if (uri.getHost() != null) {
            action = uri.getHost().toUpperCase();
        }

        OnPclAction onPclAction = pclActions.getActionsMap().get(action);
        // https is checked first, so a web link opens even if its host matches an action key; the
        // comparison is case-sensitive, so "HTTPS" falls through to the action branch.
        if (scheme != null && scheme.equals(SCHEME_INTERNET_INTENT)) {
            IntentHelper.openInBrowserSingleTask(context, uri);
            return true;
        } else {
            // All four checks must pass; an unknown or empty host, an unsupported scheme or a
            // missing IntentStarter each make the method return false.
            if (isValidIntentScheme(scheme) && isActionAllowed(action) && onPclAction != null && intentStarter != null) {
                onPclAction.execute(uri, pclId, actionRequiresPclId(action), intentStarter);
                return true;
            }
            return false;
        }
    }

    private boolean isValidIntentScheme(String scheme) {
        return SCHEME_PCL_ACTION_INTENT.equals(scheme) || SCHEME_MODULE_INTENT.equals(scheme) || SCHEME_ANDROID_INTENT.equals(scheme);
    }

    private boolean actionRequiresPclId(String action) {
        // Only AUTO_UPLOAD_PREFERENCE is flagged as needing the message id, compared exactly
        // against the upper-cased host.
        return action.equals("AUTO_UPLOAD_PREFERENCE");
    }

    private boolean isActionAllowed (String action) {
        return !TextUtils.isEmpty(action) && pclActions.getActionsMap().containsKey(action);
    }

    @Override
    public void pclClosed(PCLMessage pclMessage) {
        // A message with a tracker prefix is tracked under prefix plus ".dismiss"; otherwise types
        // 1 and 3 map to fixed close sections, and any other type is not tracked.
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            TrackerSection trackerSection = createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_CLOSE);
            callTrackerWithLabel(pclMessage, trackerSection);
        } else if (pclMessage.getType() == 1) {
            callTrackerWithLabel(pclMessage, TrackerSection.PCL_BIG_CLOSE);
        } else if (pclMessage.getType() == 3) {
            callTrackerWithLabel(pclMessage, TrackerSection.PCL_LISTITEM_CLOSE);
        }
    }

    @Override
    public void actionClicked(PCLMessage pclMessage) {
        // Same choice as for closing, with the ".start" suffix or the fixed click sections.
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            TrackerSection trackerSection = createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_ACTION_CLICK);
            callTrackerWithLabel(pclMessage, trackerSection);
        } else if (pclMessage.getType() == 1) {
            callTrackerWithLabel(pclMessage, TrackerSection.PCL_BIG_CONFIG_CLICK);
        } else if (pclMessage.getType() == 3) {
            callTrackerWithLabel(pclMessage, TrackerSection.PCL_LISTITEM_ACTION_CLICK);
        }
    }

    @Override
    public void pclShown(PCLMessage pclMessage) {
        // Same choice again, with the ".view" suffix or the fixed displayed sections.
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            TrackerSection trackerSection = createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_DISPLAYED);
            callTrackerWithLabel(pclMessage, trackerSection);
        } else if (pclMessage.getType() == 1) {
            callTrackerWithLabel(pclMessage, TrackerSection.PCL_BIG_DISPLAYED);
        } else if (pclMessage.getType() == 3) {
            callTrackerWithLabel(pclMessage, TrackerSection.PCL_LISTITEM_DISPLAYED);
        }
    }

    private TrackerSection createTrackerSection(PCLMessage pclMessage, String trackerPostfix) {
        return new TrackerSection(pclMessage.getTrackerSectionPrefix() + trackerPostfix);
    }

    private void callTrackerWithLabel(PCLMessage pclMessage, TrackerSection trackerSection) {
        // Builds a query-style label; for example, id 42 with campaign spring gives
        // "id=42&campaign=spring", and null values appear as the text null.
        String label = "id=" + pclMessage.getId() + "&campaign=" + pclMessage.getCampaign();
        tracker.callTracker(trackerSection, label);
    }

    public void setAssociatedPclId(String pclId) {
        this.pclId = pclId;
    }

    public void setIntentStarter(IntentStarter intentStarter) {
        this.intentStarter = intentStarter;
    }
}

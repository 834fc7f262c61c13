/*
 * Defines the app's tracking sections as constants, each pairing a brain pixel value with an
 * optional trop pixel value, and answers the HostTrackerSection queries from those two fields.
 * Brain values are "event." plus the constant name in lower case with underscores turned into
 * dots; for example, MAILLIST_TOGGLE_READ is "event.maillist.toggle.read". INDEX is the one
 * exception. Two sections are equal when their brain values match, whatever their trop values,
 * which lets sections built at run time match the constants.
 */
package com.meltarix.portal.tracking;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

/**
 * Tracking sections of the mail app. Each has a brain pixel value and may also have a trop pixel
 * value; sections without a trop value are not sent to the trop endpoint.
 */
public class TrackerSection implements HostTrackerSection {

    /**
     * Trop values here are paths under "android/mail/pi/". Only a few sections carry one, mostly
     * screens and tabs.
     */
    public static final TrackerSection ACCOUNT_SETTINGS = new TrackerSection("event.account.settings", "android/mail/pi/accountsettings");
    /**
     * The only trop value outside "pi"; it sits under "android/mail/event/".
     */
    public static final TrackerSection APP_STATES = new TrackerSection("event.app.state", "android/mail/event/stateforeground");
    public static final TrackerSection APP_WIDGET_ADDED = new TrackerSection("event.app.widget.added");
    public static final TrackerSection APP_WIDGET_COMPACT_ADDED = new TrackerSection("event.app.widget.compact.added");
    public static final TrackerSection ATTACHMENTLIST = new TrackerSection("event.attachmentlist");
    public static final TrackerSection ATTACHMENT_OPENED = new TrackerSection("event.attachment.opened");
    public static final TrackerSection ATTACHMENT_SAVED_CLOUD = new TrackerSection("event.attachment.saved.cloud");
    /**
     * Billing runs from the product shown, through the buy, to a cancelled or successful return,
     * plus a separate section for when billing is unsupported. None of these has a trop value.
     */
    public static final TrackerSection BILLING_BUY = new TrackerSection("event.billing.buy");
    public static final TrackerSection BILLING_NOT_SUPPORTED = new TrackerSection("event.billing.not.supported");
    public static final TrackerSection BILLING_PRODUCT = new TrackerSection("event.billing.product");
    public static final TrackerSection BILLING_RETURN_CANCEL = new TrackerSection("event.billing.return.cancel");
    public static final TrackerSection BILLING_RETURN_SUCCESS = new TrackerSection("event.billing.return.success");
    public static final TrackerSection DRAFT_SYNC_ABORTED_OVER_QUOTA = new TrackerSection("event.draft.sync.aborted.over.quota");
    public static final TrackerSection DRAFT_SYNC_ATTACHMENT_TOO_BIG = new TrackerSection("event.draft.sync.attachment.too.big");
    public static final TrackerSection ERROR_PROCESS_NAME_UNKNOWN = new TrackerSection("event.error.process.name.unknown");
    public static final TrackerSection FIX_LAST_NOTIFIED_DATE_FROM_FUTURE = new TrackerSection("event.fix.last.notified.date.from.future");
    public static final TrackerSection FREEREADER_OPEN = new TrackerSection("event.freereader.open");
    public static final TrackerSection INBOX_AD_DELETE = new TrackerSection("event.inbox.ad.delete");
    public static final TrackerSection INBOX_NEWS_DELETE = new TrackerSection("event.inbox.news.delete");
    /**
     * The brain value is the bare "index" with no "event." prefix. MailTracker sends this section
     * from callIndexPixel for the default account.
     */
    public static final TrackerSection INDEX = new TrackerSection("index", "android/mail/pi/index");
    public static final TrackerSection INTERSTITIAL_CAPPING_REACHED = new TrackerSection("event.interstitial.capping.reached");
    public static final TrackerSection LOAD_MORE_MAILS_SCROLL = new TrackerSection("event.load.more.mails.scroll");
    /**
     * The maillist and mailview groups mirror each other action by action. Their brain values
     * differ only in the second word, so equality keeps them apart.
     */
    public static final TrackerSection MAILLIST_DELETE = new TrackerSection("event.maillist.delete");
    public static final TrackerSection MAILLIST_DESELECT_ALL = new TrackerSection("event.maillist.deselect.all");
    public static final TrackerSection MAILLIST_FORWARD = new TrackerSection("event.maillist.forward");
    public static final TrackerSection MAILLIST_MARK_AS_NOT_SPAM = new TrackerSection("event.maillist.mark.as.not.spam");
    public static final TrackerSection MAILLIST_MARK_AS_SPAM = new TrackerSection("event.maillist.mark.as.spam");
    public static final TrackerSection MAILLIST_MOVE = new TrackerSection("event.maillist.move");
    public static final TrackerSection MAILLIST_REPLY = new TrackerSection("event.maillist.reply");
    public static final TrackerSection MAILLIST_REPLY_ALL = new TrackerSection("event.maillist.reply.all");
    public static final TrackerSection MAILLIST_SELECT_ALL = new TrackerSection("event.maillist.select.all");
    public static final TrackerSection MAILLIST_TOGGLE_READ = new TrackerSection("event.maillist.toggle.read");
    public static final TrackerSection MAILLIST_TOGGLE_STAR = new TrackerSection("event.maillist.toggle.star");
    /**
     * Starring from the list row itself has its own section, distinct from MAILLIST_TOGGLE_STAR.
     */
    public static final TrackerSection MAILLIST_TOGGLE_STAR_INLINE = new TrackerSection("event.maillist.toggle.star.inline");
    public static final TrackerSection MAILVIEW_DELETE = new TrackerSection("event.mailview.delete");
    public static final TrackerSection MAILVIEW_FAVORITE = new TrackerSection("event.mailview.favorite");
    public static final TrackerSection MAILVIEW_FORWARD = new TrackerSection("event.mailview.forward");
    public static final TrackerSection MAILVIEW_LOCK_APP = new TrackerSection("event.mailview.lock.app");
    public static final TrackerSection MAILVIEW_MARK_AS_NOT_SPAM = new TrackerSection("event.mailview.mark.as.not.spam");
    public static final TrackerSection MAILVIEW_MARK_AS_SPAM = new TrackerSection("event.mailview.mark.as.spam");
    public static final TrackerSection MAILVIEW_MARK_AS_UNREAD = new TrackerSection("event.mailview.mark.as.unread");
    public static final TrackerSection MAILVIEW_MOVE = new TrackerSection("event.mailview.move");
    public static final TrackerSection MAILVIEW_NEXT = new TrackerSection("event.mailview.next");
    public static final TrackerSection MAILVIEW_PREVIOUS = new TrackerSection("event.mailview.previous");
    public static final TrackerSection MAILVIEW_PRINT = new TrackerSection("event.mailview.print");
    public static final TrackerSection MAILVIEW_REPLY = new TrackerSection("event.mailview.reply");
    public static final TrackerSection MAILVIEW_REPLY_ALL = new TrackerSection("event.mailview.reply.all");
    /**
     * Swipe navigation in the mail view is counted apart from MAILVIEW_NEXT and MAILVIEW_PREVIOUS.
     */
    public static final TrackerSection MAILVIEW_SWIPE_TO_NEXT_MAIL = new TrackerSection("event.mailview.swipe.to.next.mail");
    public static final TrackerSection MAILVIEW_SWIPE_TO_PREVIOUS_MAIL = new TrackerSection("event.mailview.swipe.to.previous.mail");
    /**
     * Unsubscribe dialogs come in a plain and a spam variant. Each has a view section and an
     * unsubscribe section; the plain one adds cancel and the spam one adds spam.
     */
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_DIALOG_CANCEL = new TrackerSection("event.mailview.unsubscribe.dialog.cancel");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_DIALOG_UNSUBSCRIBE = new TrackerSection("event.mailview.unsubscribe.dialog.unsubscribe");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_DIALOG_VIEW = new TrackerSection("event.mailview.unsubscribe.dialog.view");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_SPAM = new TrackerSection("event.mailview.unsubscribe.spam.dialog.spam");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_UNSUBSCRIBE = new TrackerSection("event.mailview.unsubscribe.spam.dialog.unsubscribe");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_VIEW = new TrackerSection("event.mailview.unsubscribe.spam.dialog.view");
    /**
     * Opening a message is the one mail action with a trop value.
     */
    public static final TrackerSection MESSAGEVIEW = new TrackerSection("event.messageview", "android/mail/pi/mailview");
    public static final TrackerSection MESSENGER_DEEP_LINK_RECEIVED = new TrackerSection("event.messenger.deep.link.received");
    public static final TrackerSection MOVETARGETFOLDER = new TrackerSection("event.movetargetfolder");
    public static final TrackerSection NEWS_NOTIFICATION_CLICK = new TrackerSection("event.news.notification.click");
    public static final TrackerSection NEWS_PUSH_OFF = new TrackerSection("event.news.push.off");
    public static final TrackerSection NEWS_PUSH_ON = new TrackerSection("event.news.push.on");
    public static final TrackerSection NEWS_PUSH_RECEIVED = new TrackerSection("event.news.push.received");
    public static final TrackerSection NOTIFICATION_CLICKED_DELETE = new TrackerSection("event.notification.clicked.delete");
    public static final TrackerSection NOTIFICATION_CLICKED_MARK_AS_SPAM = new TrackerSection("event.notification.clicked.mark.as.spam");
    public static final TrackerSection NOTIFICATION_DISMISSED = new TrackerSection("event.notification.dismissed");
    public static final TrackerSection NO_REFRESH_FOR_PUSH_HAPPENED_UNTIL_APP_START = new TrackerSection("event.no.refresh.for.push.happened.until.app.start");
    public static final TrackerSection PACKAGE_TRACKING_PERMISSION_MISSING = new TrackerSection("event.package.tracking.permission.missing");
    public static final TrackerSection PACKAGE_TRACKING_PERMISSION_SELECTED = new TrackerSection("event.package.tracking.permission.selected");
    public static final TrackerSection PACKAGE_TRACKING_PERMISSION_UNSELECTED = new TrackerSection("event.package.tracking.permission.unselected");
    public static final TrackerSection PACKAGE_TRACKING_SETTING_SHOWN = new TrackerSection("event.package.tracking.setting.shown");
    public static final TrackerSection PAID_SEARCH_SUGGESTION_CLICKED = new TrackerSection("event.paid.search.suggestion.clicked");
    /**
     * PCL sections come in a big form and a list-item form, each with displayed, close and a click
     * action.
     */
    public static final TrackerSection PCL_BIG_CLOSE = new TrackerSection("event.pcl.big.close");
    public static final TrackerSection PCL_BIG_CONFIG_CLICK = new TrackerSection("event.pcl.big.config.click");
    public static final TrackerSection PCL_BIG_DISPLAYED = new TrackerSection("event.pcl.big.displayed");
    public static final TrackerSection PCL_LISTITEM_ACTION_CLICK = new TrackerSection("event.pcl.listitem.action.click");
    public static final TrackerSection PCL_LISTITEM_CLOSE = new TrackerSection("event.pcl.listitem.close");
    public static final TrackerSection PCL_LISTITEM_DISPLAYED = new TrackerSection("event.pcl.listitem.displayed");
    /**
     * None of the permission sections has a trop value, and granted and denied are separate
     * constants.
     */
    public static final TrackerSection PERMISSION_CONTACT_SETTINGS_DENIED = new TrackerSection("event.permission.contact.settings.denied");
    public static final TrackerSection PERMISSION_CONTACT_SETTINGS_GRANTED = new TrackerSection("event.permission.contact.settings.granted");
    /**
     * PGP activation covers the popup answers, code entry, QR scanning and its cancel, and the
     * finish.
     */
    public static final TrackerSection PGP_ACTIVATION_ENTER_CODE = new TrackerSection("event.pgp.activation.enter.code");
    public static final TrackerSection PGP_ACTIVATION_FINISHED = new TrackerSection("event.pgp.activation.finished");
    public static final TrackerSection PGP_ACTIVATION_POPUP_CANCEL = new TrackerSection("event.pgp.activation.popup.cancel");
    public static final TrackerSection PGP_ACTIVATION_POPUP_OK = new TrackerSection("event.pgp.activation.popup.ok");
    public static final TrackerSection PGP_ACTIVATION_SCAN_QR_CODE = new TrackerSection("event.pgp.activation.scan.qr.code");
    public static final TrackerSection PGP_ACTIVATION_SCAN_QR_CODE_CANCEL = new TrackerSection("event.pgp.activation.scan.qr.code.cancel");
    public static final TrackerSection PGP_KEY_MANAGEMENT_OPENED = new TrackerSection("event.pgp.key.management.opened");
    public static final TrackerSection PGP_MAIL_DECRYPTED = new TrackerSection("event.pgp.mail.decrypted");
    /**
     * Push sections keep the in-app switch apart from opening the system settings.
     */
    public static final TrackerSection PIN_LOCK_ENABLED = new TrackerSection("event.pin.lock.enabled");
    public static final TrackerSection PUSH_NOTIFICATION_DISABLED = new TrackerSection("event.push.notification.disabled");
    public static final TrackerSection PUSH_NOTIFICATION_ENABLED = new TrackerSection("event.push.notification.enabled");
    public static final TrackerSection PUSH_NOTIFICATION_OS_SETTINGS_OPENED = new TrackerSection("event.push.notification.os.settings.opened");
    public static final TrackerSection QUALITY_PERMISSION_SELECTED = new TrackerSection("event.quality.permission.selected");
    public static final TrackerSection QUALITY_PERMISSION_UNSELECTED = new TrackerSection("event.quality.permission.unselected");
    /**
     * Rating dialog: shown, then one of now, feedback, cancel or dismiss.
     */
    public static final TrackerSection RATING_DIALOG_ACTION_CANCEL = new TrackerSection("event.rating.dialog.action.cancel");
    public static final TrackerSection RATING_DIALOG_ACTION_DISMISS = new TrackerSection("event.rating.dialog.action.dismiss");
    public static final TrackerSection RATING_DIALOG_ACTION_FEEDBACK = new TrackerSection("event.rating.dialog.action.feedback");
    public static final TrackerSection RATING_DIALOG_ACTION_NOW = new TrackerSection("event.rating.dialog.action.now");
    public static final TrackerSection RATING_DIALOG_SHOWN = new TrackerSection("event.rating.dialog.shown");
    public static final TrackerSection SEARCH_RESULTS_EVENT = new TrackerSection("event.search.results.event");
    /**
     * The search and settings screens carry trop values, unlike the search results event.
     */
    public static final TrackerSection SEARCH_SCREEN_ACCESSED = new TrackerSection("event.search.screen.accessed", "android/mail/pi/search");
    public static final TrackerSection SETTINGS = new TrackerSection("event.settings", "android/mail/pi/settings");
    public static final TrackerSection SMART_AD_PERMISSION_SELECTED = new TrackerSection("event.smart.ad.permission.selected");
    public static final TrackerSection SMART_AD_PERMISSION_SHOWN = new TrackerSection("event.smart.ad.permission.shown");
    public static final TrackerSection SMART_AD_PERMISSION_UNSELECTED = new TrackerSection("event.smart.ad.permission.unselected");
    /**
     * Smart inbox onboarding, permission and settings sections. The permission group has selected,
     * unselected, missing and success.
     */
    public static final TrackerSection SMART_INBOX_ONBOARDING_DEACTIVATE_ALL = new TrackerSection("event.smart.inbox.onboarding.deactivate.all");
    public static final TrackerSection SMART_INBOX_ONBOARDING_DISMISS_WARNING_DIALOG = new TrackerSection("event.smart.inbox.onboarding.dismiss.warning.dialog");
    public static final TrackerSection SMART_INBOX_ONBOARDING_DISPLAY_WARNING_DIALOG = new TrackerSection("event.smart.inbox.onboarding.display.warning.dialog");
    public static final TrackerSection SMART_INBOX_PERMISSION_MISSING = new TrackerSection("event.smart.inbox.permission.missing");
    public static final TrackerSection SMART_INBOX_PERMISSION_SELECTED = new TrackerSection("event.smart.inbox.permission.selected");
    public static final TrackerSection SMART_INBOX_PERMISSION_SUCCESS = new TrackerSection("event.smart.inbox.permission.success");
    public static final TrackerSection SMART_INBOX_PERMISSION_UNSELECTED = new TrackerSection("event.smart.inbox.permission.unselected");
    public static final TrackerSection SMART_INBOX_SETTINGS_MORE_INFO_LINK_CLICK = new TrackerSection("event.smart.inbox.settings.more.info.link.click");
    public static final TrackerSection SMART_INBOX_SETTINGS_OVERVIEW_BACK = new TrackerSection("event.smart.inbox.settings.overview.back");
    public static final TrackerSection SMART_INBOX_SETTINGS_OVERVIEW_SHOWN = new TrackerSection("event.smart.inbox.settings.overview.shown");
    public static final TrackerSection SMART_INBOX_SETTINGS_SHOWN = new TrackerSection("event.smart.inbox.settings.shown");
    public static final TrackerSection SMART_SERVICE_CATEGORY_CLICK = new TrackerSection("event.smart.service.category.click");
    public static final TrackerSection SMART_SERVICE_LINK_CLICK = new TrackerSection("event.smart.service.link.click");
    public static final TrackerSection SMART_SERVICE_SHOWN = new TrackerSection("event.smart.service.shown");
    /**
     * Track-and-trace sections. Names starting with TNT_EVENT keep the doubled word, so the brain
     * value reads "event.tnt.event.…".
     */
    public static final TrackerSection TNT_EVENT_MY_ORDERS_HIDE_UNDO_CLICK = new TrackerSection("event.tnt.event.my.orders.hide.undo.click");
    public static final TrackerSection TNT_EVENT_MY_ORDERS_ORDER_DELETED_CLICK = new TrackerSection("event.tnt.event.my.orders.order.deleted.click");
    public static final TrackerSection TNT_EVENT_MY_ORDERS_ORDER_SHOW_AGAIN_CLICK = new TrackerSection("event.tnt.event.my.orders.order.show.again.click");
    public static final TrackerSection TNT_EVENT_MY_ORDERS_VIEW = new TrackerSection("event.tnt.event.my.orders.view");
    public static final TrackerSection TNT_EVENT_SMART_SERVICE_EXPAND_INFO = new TrackerSection("event.tnt.event.smart.service.expand.info");
    public static final TrackerSection TNT_EVENT_SMART_SERVICE_REDUCE_INFO = new TrackerSection("event.tnt.event.smart.service.reduce.info");
    public static final TrackerSection TNT_MY_ORDERS_SHOWN = new TrackerSection("event.tnt.my.orders.shown");
    public static final TrackerSection TNT_SMART_SERVICE_SHIPPER_DETAILS_SHOWN = new TrackerSection("event.tnt.smart.service.shipper.details.shown");
    /**
     * Trusted mails are counted separately in the detail view and in the list.
     */
    public static final TrackerSection TRUSTED_MAILDETAIL = new TrackerSection("event.trusted.maildetail");
    public static final TrackerSection TRUSTED_MAILLIST = new TrackerSection("event.trusted.maillist");

    /**
     * One page impression per module tab, chosen by Tracker.getSectionByTabName.
     */
    public static final TrackerSection TAB_MAIL = new TrackerSection("event.tab.mail", "android/mail/pi/tab_mail");
    /**
     * The cloud, magazine and messenger tabs map from the ONLINE_STORAGE, NEWS_READER and
     * MESSENGER module types. All four tabs carry trop values.
     */
    public static final TrackerSection TAB_CLOUD = new TrackerSection("event.tab.cloud", "android/mail/pi/tab_cloud");
    public static final TrackerSection TAB_MAGAZINE = new TrackerSection("event.tab.magazine", "android/mail/pi/tab_magazine");
    public static final TrackerSection TAB_MESSENGER = new TrackerSection("event.tab.messenger", "android/mail/pi/tab_messenger");

    /**
     * The brain value is the only input to equals and hashCode.
     */
    private final String brainPixelValue;

    /**
     * Null for sections built with one argument.
     */
    private final String tropValue;

    /**
     * Used for sections built at run time, such as the PCL and onboarding ones; they have no trop
     * value.
     */
    public TrackerSection(String brainPixelValue) {
        this(brainPixelValue, null);
    }

    /**
     * Neither argument is checked. A null brain value gives a section that is equal only to itself
     * and hashes to 0.
     */
    public TrackerSection(String brainPixelValue, String tropPixelValue) {
        this.brainPixelValue = brainPixelValue;
        this.tropValue = tropPixelValue;
    }

    @Override
    public String getBrainPixelSection() {
        return brainPixelValue;
    }

    @Override
    public String getTropPixelSection() {
        return tropValue;
    }

    /**
     * Every TrackerSection, constant or built at run time, answers false.
     */
    @Override
    public boolean isVIP() {
        return false;
    }

    /**
     * Equality uses only the brain pixel value, as in the cloud module's sections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any HostTrackerSection qualifies, not only TrackerSection, so a section from another
        // module with the same brain value counts as equal.
        if (!(o instanceof HostTrackerSection)) {
            return false;
        }
        HostTrackerSection that = (HostTrackerSection) o;
        // Trop values are ignored: new TrackerSection("event.tab.mail") equals TAB_MAIL even
        // though it has no trop value.
        return brainPixelValue != null && brainPixelValue.equals(that.getBrainPixelSection());
    }

    @Override
    public int hashCode() {
        // Agrees with equals among TrackerSections, since both read only the brain value.
        return brainPixelValue != null ? brainPixelValue.hashCode() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        // INDEX prints as {'index', 'android/mail/pi/index'}; a section without a trop value
        // prints 'null' in the second place.
        return "{'" + brainPixelValue + "', '" + tropValue + "'}";
    }
}

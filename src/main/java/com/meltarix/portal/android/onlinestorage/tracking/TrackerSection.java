/*
 * Defines a fixed set of tracking sections as shared constants, each carrying a brain pixel string
 * and, for some, a second trop string. The constructors are private, so only the constants
 * declared here exist. Callers hand them to a Tracker, which either forwards them to the host or
 * collects them. Equality and hashing use the brain string alone, which lets a constant match any
 * HostTrackerSection reporting the same brain string and lets CollectorTracker find recorded calls
 * by section.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import androidx.annotation.NonNull;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;

public class TrackerSection implements HostTrackerSection {

    /**
     * Shared trop string for six sections: app to foreground, select all, the three sorting orders
     * and the gallery toggle.
     */
    private static final String ANDROID_STORAGE_PI_FOLDERLIST = "android/storage/pi/folderlist";

    /**
     * Two-argument constants fill both getters; one-argument ones such as APP_LOCK leave
     * getTropPixelSection returning null.
     */
    public static final TrackerSection APP_TO_FOREGROUND = new TrackerSection("event.app.to_foreground", ANDROID_STORAGE_PI_FOLDERLIST);
    public static final TrackerSection APP_LOCK = new TrackerSection("event.lockapp");

    /**
     * Within this group, only the folder creation success and manual upload success sections carry
     * trop strings; the two new_manual events return null for it.
     */
    public static final TrackerSection CREATE_NEW_FOLDER = new TrackerSection("event.upload.new_manual_folder.success", "android/storage/pi/folder_new");
    public static final TrackerSection UPLOAD_NEW_MANUAL_FOLDER = new TrackerSection("event.upload.new_manual_folder");
    public static final TrackerSection UPLOAD_NEW_MANUAL_DOCUMENT = new TrackerSection("event.upload.new_manual_document");
    public static final TrackerSection UPLOAD_SUCCESSFUL = new TrackerSection("event.upload.manual.success", "android/storage/pi/upload");

    /**
     * Item actions. Of these, only ITEM_SELECT_ALL has a trop string, the shared folder list one.
     */
    public static final TrackerSection ITEM_DOWNLOAD = new TrackerSection("event.item.download");
    public static final TrackerSection ITEM_MAKE_OFFLINE_AVAILABLE = new TrackerSection("event.item.make_offline_available");
    public static final TrackerSection ITEM_SELECT_ALL = new TrackerSection("event.item.select_all", ANDROID_STORAGE_PI_FOLDERLIST);
    public static final TrackerSection ITEM_SHARE = new TrackerSection("event.item.share");
    public static final TrackerSection ITEM_SHARE_PREVIEW = new TrackerSection("event.item.share_preview");
    public static final TrackerSection ITEM_COPY = new TrackerSection("event.item.copy");
    public static final TrackerSection ITEM_MOVE = new TrackerSection("event.item.move");
    public static final TrackerSection ITEM_RENAME = new TrackerSection("event.item.rename");
    public static final TrackerSection ITEM_DELETE = new TrackerSection("event.item.delete");

    /**
     * All three sorting sections reuse the folder list trop string, so they differ only in the
     * brain string, which is what equals and hashCode compare.
     */
    public static final TrackerSection SORTING_BY_NAME = new TrackerSection("event.sorting.order_by_name", ANDROID_STORAGE_PI_FOLDERLIST);
    public static final TrackerSection SORTING_BY_DATE = new TrackerSection("event.sorting.order_by_date", ANDROID_STORAGE_PI_FOLDERLIST);
    public static final TrackerSection SORTING_BY_SIZE = new TrackerSection("event.sorting.order_by_size", ANDROID_STORAGE_PI_FOLDERLIST);

    /**
     * The initial upload and automatic upload sections all have brain strings only.
     */
    public static final TrackerSection INITIAL_UPLOAD_PHOTOS = new TrackerSection("event.initialPhotos");
    public static final TrackerSection INITIAL_UPLOAD_VIDEOS = new TrackerSection("event.initialVideos");
    public static final TrackerSection INITIAL_UPLOAD_TIME = new TrackerSection("event.initialPhotoUpload.took");

    public static final TrackerSection UPLOAD_IMAGE_AUTO = new TrackerSection("event.upload.auto_image");
    public static final TrackerSection UPLOAD_VIDEO_AUTO = new TrackerSection("event.upload.auto_video");

    /**
     * The three auto upload state sections are told apart by brain string alone. For example,
     * AUTO_UPLOAD_DISABLED and AUTO_UPLOAD_DISABLED_QUOTA are unequal because their strings
     * differ.
     */
    public static final TrackerSection AUTO_UPLOAD_ENABLED = new TrackerSection("event.autoupload.enabled");
    public static final TrackerSection AUTO_UPLOAD_DISABLED = new TrackerSection("event.autoupload.disabled");
    public static final TrackerSection AUTO_UPLOAD_DISABLED_QUOTA = new TrackerSection("event.autoupload.disabled_quota");

    /**
     * Notification view, dismiss and action sections, none with a trop string.
     */
    public static final TrackerSection AUTO_UPLOAD_ADVERTISING_VIEW = new TrackerSection("event.autouploadnotification.view");
    public static final TrackerSection AUTO_UPLOAD_ADVERTISING_DISMISS = new TrackerSection("event.autouploadnotification.dismiss");
    public static final TrackerSection AUTO_UPLOAD_ADVERTISING_ACTION = new TrackerSection("event.autouploadnotification.action");

    /**
     * The toggle shares the folder list trop string, while the long press has none.
     */
    public static final TrackerSection GALLERY_TOGGLE = new TrackerSection("event.gallery.toggle", ANDROID_STORAGE_PI_FOLDERLIST);
    public static final TrackerSection GALLERY_LONG_PRESS = new TrackerSection("event.gallery.longpress");

    /**
     * SETTINGS_OPEN has its own trop string. PI_SETTINGS below is a separate section with a
     * different brain string, so the two never compare equal.
     */
    public static final TrackerSection SETTINGS_OPEN = new TrackerSection("event.settings.open", "android/storage/pi/settings");

    /**
     * Of the drawer sections, only trash and uploads/downloads carry trop strings; root, offline
     * available and space left return null for it.
     */
    public static final TrackerSection DRAWER_ROOT_CLICK = new TrackerSection("event.drawer.root");
    public static final TrackerSection DRAWER_TRASH_CLICK = new TrackerSection("event.drawer.trash", "android/storage/pi/trash");
    public static final TrackerSection DRAWER_OFFLINEAVAILABLE_CLICK = new TrackerSection("event.drawer.offlineavailable");
    public static final TrackerSection DRAWER_UPDOWNLOADS_CLICK = new TrackerSection("event.drawer.updownloads", "android/storage/pi/upload_status");
    public static final TrackerSection DRAWER_SPACE_LEFT_CLICK = new TrackerSection("event.drawer.spaceleft");

    /**
     * Rating dialog sections for showing the dialog and for each of its four outcomes, all with
     * brain strings only.
     */
    public static final TrackerSection RATING_DIALOG_SHOWN = new TrackerSection("event.rating.dialog.show");
    public static final TrackerSection RATING_DIALOG_ACTION_CANCEL = new TrackerSection("event.rating.dialog.action.cancel");
    public static final TrackerSection RATING_DIALOG_ACTION_FEEDBACK = new TrackerSection("event.rating.dialog.action.feedback");
    public static final TrackerSection RATING_DIALOG_ACTION_NOW = new TrackerSection("event.rating.dialog.action.now");
    public static final TrackerSection RATING_DIALOG_ACTION_DISMISS = new TrackerSection("event.rating.dialog.action.dismiss");

    /**
     * Folder open, manual refresh and gallery view open carry their own trop strings; the rest of
     * this group has none.
     */
    public static final TrackerSection ACTION_FOLDER_OPEN = new TrackerSection("event.file.folder.open", "android/storage/pi/filedetail");
    public static final TrackerSection ACTION_FILE_OPEN = new TrackerSection("event.file.open");
    public static final TrackerSection ACTION_ACCOUNT_ADD = new TrackerSection("event.action.account.add");
    public static final TrackerSection ACTION_ACCOUNT_DELETE = new TrackerSection("event.action.account.delete");
    public static final TrackerSection ACTION_MANUAL_REFRESH = new TrackerSection("event.file.manual.refresh", "android/storage/pi/folderrefresh");
    public static final TrackerSection ACTION_GALLERY_VIEW_OPEN = new TrackerSection("event.gallery.view.open", "android/storage/pi/fotodetail");
    public static final TrackerSection ACTION_META_DATA_OPEN = new TrackerSection("event.action.meta.data.open");
    public static final TrackerSection ACTION_ACCOUNT_SWITCH = new TrackerSection("event.action.account.switch");

    /**
     * Upselling, referrer and job scheduler error sections, all with brain strings only.
     */
    public static final TrackerSection ACTION_STATIC_UPSELLING = new TrackerSection("event.upselling.static");
    public static final TrackerSection ACTION_NOTIFICATION_UPSELLING = new TrackerSection("event.upselling.notification");
    public static final TrackerSection ACTION_QUEUE_UPSELLING = new TrackerSection("event.upselling.queue");

    public static final TrackerSection ACTION_INSTALL_REFERRER_LINK = new TrackerSection("event.install.referrer.link");
    public static final TrackerSection ACTION_USER_LOGIN_FROM_REFERRER = new TrackerSection("event.install.referrer.link.login");

    public static final TrackerSection ERROR_JOB_SCHEDULER_FAILED = new TrackerSection("event.error.job_scheduler_failed");

    /**
     * The small teaser has view, action and dismiss sections, and the big one only action and
     * dismiss; PI_PCL_BIG below is a separate section.
     */
    public static final TrackerSection PCL_SMALL_DISPLAYED = new TrackerSection("event.smallteaser.view");
    public static final TrackerSection PCL_SMALL_CONFIG_CLICK = new TrackerSection("event.smallteaser.action");
    public static final TrackerSection PCL_SMALL_CLOSE = new TrackerSection("event.smallteaser.dismiss");
    public static final TrackerSection PCL_BIG_CONFIG_CLICK = new TrackerSection("event.bigteaser.action");
    public static final TrackerSection PCL_BIG_CLOSE = new TrackerSection("event.bigteaser.dismiss");
    
    /**
     * Share flow sections. None carries a trop string, so getTropPixelSection returns null for
     * each.
     */
    public static final TrackerSection SHARE_EDIT_SHARE_CLICKED = new TrackerSection("event.share.properties.start.clicked");
    public static final TrackerSection SHARE_DELETE_CLICKED = new TrackerSection("event.share.delete.start.clicked");
    public static final TrackerSection SHARE_DELETE_CONFIRMATION_CONFIRMED = new TrackerSection("event.share.delete.end");
    public static final TrackerSection SHARE_SAVE = new TrackerSection("event.share.properties.save");
    public static final TrackerSection SHARE_READABLE_SHARE = new TrackerSection("event.share.rights.read.view");
    public static final TrackerSection SHARE_WRITEABLE_SHARE = new TrackerSection("event.share.rights.write.view");
    public static final TrackerSection SHARE_EXPIRATION_SETTINGS_SHOWN = new TrackerSection("event.share.lifetime.view");
    public static final TrackerSection SHARE_EXPIRATION_SETTINGS_CHANGED = new TrackerSection("event.share.lifetime.change");
    public static final TrackerSection SHARE_PIN_CLICKED = new TrackerSection("event.share.pin.start.clicked");
    public static final TrackerSection SHARE_PIN_CHANGED = new TrackerSection("event.share.pin.end");
    public static final TrackerSection SHARE_LINK_CLICKED = new TrackerSection("event.share.link.sharing.clicked");
    public static final TrackerSection QUICK_SHARE_CLICKED = new TrackerSection("event.share.new.start.quick.clicked");

    /**
     * Chromecast, search results and feedback sections, with brain strings only.
     */
    public static final TrackerSection CHROMECAST_ENABLED = new TrackerSection("event.chromecast.enabled");

    public static final TrackerSection SEARCH_ACTIVITY_RESULTS_EVENT = new TrackerSection("event.cloud.searchresults");
    public static final TrackerSection FEEDBACK_EVENT = new TrackerSection("event.cloud.feedback");

    /**
     * Set by both constructors and never changed afterwards; it is the key for equals and
     * hashCode.
     */
    private final String brainPixelValue;
    /**
     * Not final because the one-argument constructor leaves it unset, so it stays null for those
     * sections.
     */
    private String tropValue;

    /**
     * Every section in this group uses a brain string starting with pi., and only
     * PI_APP_STATE_FOREGROUND also has a trop string.
     */
    public static final TrackerSection PI_ABOUT = new TrackerSection("pi.cloud.about");
    public static final TrackerSection PI_ACCOUNT_INFORMATION = new TrackerSection("pi.cloud.account.information");
    public static final TrackerSection PI_APP_STATE_FOREGROUND = new TrackerSection("pi.agof", "android/storage/event/stateforeground");
    public static final TrackerSection PI_AUTO_UPLOAD_FOLDER_SELECTION = new TrackerSection("pi.cloud.settings.autoupload.sourcelist");
    public static final TrackerSection PI_AUTO_UPLOAD_SETTINGS = new TrackerSection("pi.cloud.settings.autoupload");
    public static final TrackerSection PI_DRAWER_OPEN = new TrackerSection("pi.cloud.slidein.open");
    public static final TrackerSection PI_FILE_LIST = new TrackerSection("pi.cloud.filelist");
    public static final TrackerSection PI_HELP = new TrackerSection("pi.cloud.help");
    public static final TrackerSection PI_LOGIN = new TrackerSection("pi.cloud.login");
    public static final TrackerSection PI_MEDIA_DETAIL = new TrackerSection("pi.cloud.media.detail");
    public static final TrackerSection PI_MEDIA_PREVIEW = new TrackerSection("pi.cloud.media");
    public static final TrackerSection PI_OFFLINE_AVAILABLE = new TrackerSection("pi.cloud.offlineavailable");
    public static final TrackerSection PI_PCL_BIG = new TrackerSection("pi.cloud.bigteaser");
    public static final TrackerSection PI_PHOTO_TIMELINE = new TrackerSection("pi.cloud.phototimeline");
    public static final TrackerSection PI_SEARCH = new TrackerSection("pi.cloud.search");
    public static final TrackerSection PI_SETTINGS = new TrackerSection("pi.cloud.settings.overview");
    public static final TrackerSection PI_SETTINGS_GENERAL = new TrackerSection("pi.cloud.settings.general");
    public static final TrackerSection PI_SHARE_ACTIVE = new TrackerSection("pi.cloud.sharelist.active");
    public static final TrackerSection PI_SHARE_EXPIRED = new TrackerSection("pi.cloud.sharelist.expired");
    public static final TrackerSection PI_SHARE_SETTINGS = new TrackerSection("pi.cloud.share.properties");
    public static final TrackerSection PI_TARGET_LIST = new TrackerSection("pi.cloud.targetlist");
    public static final TrackerSection PI_TRANSFER_DOWNLOAD = new TrackerSection("pi.cloud.transfer.download");
    public static final TrackerSection PI_TRANSFER_UPLOAD = new TrackerSection("pi.cloud.transfer.upload");
    public static final TrackerSection PI_TRASH = new TrackerSection("pi.cloud.trash");
    public static final TrackerSection PI_UNLOCK = new TrackerSection("pi.cloud.unlock");

    /**
     * Private, so the constants in this class are the only instances. This form is for sections
     * without a trop string.
     */
    private TrackerSection(String brainPixelValue) {
        this.brainPixelValue = brainPixelValue;
    }

    /**
     * Form for sections that also carry a trop string; nothing checks either argument for null.
     */
    private TrackerSection(String brainPixelValue, String tropPixelValue) {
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
     * Every section here reports false.
     */
    @Override
    public boolean isVIP() {
        return false;
    }

    /**
     * Compares only the brain string and accepts any HostTrackerSection on the other side. For
     * example, APP_TO_FOREGROUND equals another implementation whose getBrainPixelSection returns
     * event.app.to_foreground, whatever its trop string. A null brain string matches nothing
     * except the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HostTrackerSection)) {
            return false;
        }

        HostTrackerSection that = (HostTrackerSection) o;

        return brainPixelValue != null && brainPixelValue.equals(that.getBrainPixelSection());

    }

    /**
     * Matches equals by hashing only the brain string, with 0 for null, so equal sections share a
     * hash.
     */
    @Override
    public int hashCode() {
        return (brainPixelValue != null ? brainPixelValue.hashCode() : 0);
    }

    /**
     * Example: APP_LOCK prints {'event.lockapp', 'null'}, because string concatenation renders the
     * unset trop string as null.
     */
    @NonNull
    @Override
    public String toString() {
        return "{'" + brainPixelValue + "', '" + tropValue + "'}";
    }
}

/*
 * Static helpers that translate between integer folder type codes (0 inbox, 1 drafts, 2 sent, 3
 * trash, 4 outbox, 5 spam, 6 unknown, 7 custom, 8 archive, 9 favorites), account folder names and
 * REST type strings. They also map those codes to icons, localized names, ad placements,
 * empty-state resources and unread-count rules. Id-based methods fetch the folder through the
 * application component's folder provider on each call. Sorting paths are strings with one char
 * per nesting level, each char holding a numeric position. The defaultPositions table,
 * incrementSortingPath, getDefaultSortingPath and getSortingPath work together to build them. The
 * only shared state is constant tables filled at class load.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.RestFolderResponse;

import de.melvovel.mobile.android.mail.R;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Helper class for working with folders.
 */
public class FolderHelper {

    /**
     * Matched literally and case-sensitively against folder names to yield type 9 and the
     * favorites label.
     */
    public static final String FAVORITES_FOLDER_NAME = "Favorites";

    /**
     * Private constructor: {@link FolderHelper} is a utility class.
     */
    private FolderHelper() {
    }

    /**
     * Maps a folder expiry in days to its label resource; day counts without an entry use the
     * generic fallback string in getDisplayableFolderExpireDaysLabel. The capacity of 9 equals the
     * number of entries added below.
     */
    private static final SparseIntArray FOLDER_EXPIRY_LABELS = new SparseIntArray(9);

    static {

        FOLDER_EXPIRY_LABELS.put(1, R.string.message_empty_folder_1_day);
        FOLDER_EXPIRY_LABELS.put(3, R.string.message_empty_folder_3_days);
        FOLDER_EXPIRY_LABELS.put(7, R.string.message_empty_folder_7_days);
        FOLDER_EXPIRY_LABELS.put(14, R.string.message_empty_folder_14_days);
        FOLDER_EXPIRY_LABELS.put(21, R.string.message_empty_folder_21_days);
        FOLDER_EXPIRY_LABELS.put(30, R.string.message_empty_folder_30_days);
        FOLDER_EXPIRY_LABELS.put(92, R.string.message_empty_folder_3_months);
        FOLDER_EXPIRY_LABELS.put(184, R.string.message_empty_folder_6_months);
        FOLDER_EXPIRY_LABELS.put(365, R.string.message_empty_folder_12_months);

    }

    public static final int DEFAULT_VISIBLE_LIMIT = 25;
    /**
     * Indentation stops growing past this nesting level; each level adds SUBFOLDER_MARGIN dp.
     */
    public static final int SUBFOLDER_LEVEL_DISPLAY_LIMIT = 3;
    public static final int SUBFOLDER_MARGIN = 24;
    public static final String PATH_SEPARATOR = "/";

    /**
     * Indexed by folder type code; each value becomes the first sorting-path char, so favorites
     * (0) sorts before inbox (1) and custom folders (9) come after archive (8).
     */
    @SuppressWarnings("squid:S1192")
    private static final int[] defaultPositions = new int[]{
            1,              //INBOX
            6,              //DRAFTS
            5,              //SENT
            3,              //TRASH
            7,              //OUTBOX
            4,              //SPAM
            2,              //UNKNOWN
            9,              //CUSTOM
            8,              //ARCHIVE
            0                //FAVORITES
    };

    /**
     * There is no bounds check, so a code outside 0..9 throws ArrayIndexOutOfBoundsException.
     */
    public static int getDefaultPositionByFolderType(int folderType) {
        return defaultPositions[folderType];
    }

    // inbox, favorites, custom, spam and unknown folders
    private static final List<Integer> foldersWithUnreadCount = Arrays.asList(
            0,
            9,
            7,
            5,
            6);

    /**
     * Indexed by type code in the same order as defaultPositions' comments; custom (7) and archive
     * (8) share the generic icon.
     */
    private static final int[] folderIconsValues = {
            R.drawable.selector_folder_icon_inbox,
            R.drawable.selector_folder_icon_drafts,
            R.drawable.selector_folder_icon_sent,
            R.drawable.selector_folder_icon_trash,
            R.drawable.selector_folder_icon_outbox,
            R.drawable.selector_folder_icon_spam,
            R.drawable.selector_folder_icon_uknown,
            R.drawable.selector_folder_icon_generic,
            R.drawable.selector_folder_icon_generic,
            R.drawable.selector_folder_icon_favorites
    };

    /**
     * Dark counterparts of folderIconsValues, with the same indexing.
     */
    private static final int[] folderIconsValuesSecondary = {
            R.drawable.selector_folder_icon_inbox_dark,
            R.drawable.selector_folder_icon_drafts_dark,
            R.drawable.selector_folder_icon_sent_dark,
            R.drawable.selector_folder_icon_trash_dark,
            R.drawable.selector_folder_icon_outbox_dark,
            R.drawable.selector_folder_icon_spam_dark,
            R.drawable.selector_folder_icon_unknown_dark,
            R.drawable.selector_folder_icon_generic_dark,
            R.drawable.selector_folder_icon_generic_dark,
            R.drawable.selector_folder_icon_favorites_dark
    };

    /**
     * Negative codes and codes greater than the table length raise IllegalArgumentException before
     * indexing.
     */
    public static int getFolderIconRes(int folderType) {
        if (folderType > folderIconsValues.length || folderType < 0) {
            throw new IllegalArgumentException("only enumerated folder types can be requested");
        }
        return folderIconsValues[folderType];
    }

    public static int getSecondaryFolderIconRes(int folderType) {
        if (folderType > folderIconsValuesSecondary.length || folderType < 0) {
            throw new IllegalArgumentException("only enumerated folder types can be requested");
        }
        return folderIconsValuesSecondary[folderType];
    }

    /**
     * The checks run in a fixed order and the first match wins, so a name configured for two
     * special folders resolves to the earlier one (inbox before drafts, and so on). All
     * comparisons are case-sensitive. Unknown matches a fixed literal, and any unmatched name is
     * 7, for example a user folder "Projects".
     */
    public static int getFolderType(final String folderName, final Account account) {
        return folderName.equals(account.getInboxFolderName()) ? 0 : folderName
                .equals(account.getDraftsFolderName()) ? 1
                : folderName.equals(account.getSentFolderName()) ? 2
                        : folderName.equals(account.getTrashFolderName()) ? 3
                                : folderName.equals(account.getOutboxFolderName()) ? 4
                                        : folderName.equals(account.getSpamFolderName()) ? 5
                                                : folderName.equals("Unbekannt") ? 6
                                                        : folderName.equals(account.getArchiveFolderName()) ? 8
                                                                : folderName.equals(FAVORITES_FOLDER_NAME) ? 9
                                                                        : 7;
    }

    /**
     * This overload does one provider lookup and delegates; a missing folder ends up as 7.
     */
    public static int getFolderServiceType(long folderId) {
        return getFolderServiceType(ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(folderId));
    }

    public static int getFolderServiceType(final MailFolder folder) {
        // A missing folder or a null type counts as custom (7).
        return folder != null && folder.getType() != null ? folder.getType() : 7;
    }

    /**
     * Returns "" and logs an error when no folder has this id.
     */
    public static String getFolderName(final long folderId) {
        String folderName = "";
        final MailFolder mailFolder = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(folderId);
        if (mailFolder != null) {
            folderName = mailFolder.getName();
        } else {
            Timber.e("folder not found!");
        }
        return folderName;
    }

    public static int getFolderType(final long folderId) {
        // This method falls back to unknown (6), whereas getFolderServiceType falls back to custom
        // (7).
        int folderType = 6;
        final MailFolder mailFolder = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(folderId);
        if (mailFolder != null) {
            folderType = mailFolder.getType();
        }
        return folderType;
    }

    /**
     * Replaces every parent path segment with "../", e.g. "Folder/a/b/c" becomes "../../../c".
     */
    public static String formatFolderNameForActionBar(String folderName) {
        // The lazy pattern consumes one segment plus its slash per match; a name without "/" is
        // returned unchanged.
        return folderName.replaceAll(".+?/", "../");
    }

    /**
     * Hilfsmethode um Folder-Name zu übersetzen falls es ein spezialfolder ist.
     */
    public static String getDisplayableFolderName(String name, Account account, Context context) {
        String displayName;

        // Only the inbox comparison ignores case; the other special names must match exactly. The
        // first matching branch wins.
        if (name.equalsIgnoreCase(account.getInboxFolderName())) {
            displayName = context.getString(R.string.special_mailbox_name_inbox);
        } else if (name.equals(account.getOutboxFolderName())) {
            displayName = context.getString(R.string.special_mailbox_name_outbox_fmt);
        } else if (name.equals(account.getDraftsFolderName())) {
            displayName = context.getString(R.string.special_mailbox_name_drafts_fmt);
        } else if (name.equals(account.getTrashFolderName())) {
            displayName = context.getString(R.string.special_mailbox_name_trash_fmt);
        } else if (name.equals(account.getSentFolderName())) {
            displayName = context.getString(R.string.special_mailbox_name_sent_fmt);
        } else if (name.equals(account.getArchiveFolderName())) {
            displayName = context.getString(R.string.special_mailbox_name_archive_fmt);
        } else if (name.equals(account.getSpamFolderName())) {
            displayName = context.getString(R.string.special_mailbox_name_spam_fmt);
        } else if (name.equals(FAVORITES_FOLDER_NAME)) {
            displayName = context.getString(R.string.special_mailbox_name_favorite_fmt);
        } else {
            // Non-special names show only their last path segment, for example
            // "Work/Projects/Alpha" gives "Alpha"; split drops trailing empty strings, so "Work/"
            // gives "Work".
            String[] parts = name.split("/");
            displayName = parts[parts.length - 1];
        }
        return displayName;
    }

    /**
     * If folder has a special folder type, return its localized display string. Otherwise
     * the folder name is returned.
     * @param folderResponse The Rest object of the Folder response that is received from the REST logic.
     * @param account the current account
     * @param context the context
     * @return the localized name of a special folder or the folder name
     */
    public static String getDisplayableFolderNameByType(
            final RestFolderResponse folderResponse,
            final Account account,
            final Context context) {
        // Starts from the server's name, so custom folders and types without a case keep it.
        String displayName = folderResponse.getAttribute().getFolderName();

        // String switch matching is case-sensitive, unlike getFolderTypeFromRestFolderType, and
        // there is no favorites case.
        switch (folderResponse.getAttribute().getFolderType()) {
            case "INBOX":
                displayName = getDisplayableInboxFolderName(context, account);
                break;

            case "DRAFTS":
                displayName = context.getString(R.string.special_mailbox_name_drafts_fmt);
                break;

            case "SENT":
                displayName = context.getString(R.string.special_mailbox_name_sent_fmt);
                break;

            case "TRASH":
                displayName = context.getString(R.string.special_mailbox_name_trash_fmt);
                break;

            case "SPAM":
                displayName = context.getString(R.string.special_mailbox_name_spam_fmt);
                break;

            case "OUTBOX":
                displayName = context.getString(R.string.special_mailbox_name_outbox_fmt);
                break;

            case "ARCHIV":
                displayName = context.getString(R.string.special_mailbox_name_archive_fmt);
                break;

            case "SPAM_UNKNOWN":
                displayName = context.getString(R.string.special_mailbox_name_unknown_webde);
                break;

            default:
                break;
        }
        return displayName;
    }


    private static String getDisplayableInboxFolderName(final Context context, final Account account) {
        final String displayName;
        // A WEBDE account in three-way spam mode gets its own inbox label; every other account
        // uses the standard one.
        if (account.isWEBDE() && SpamSetting.SpamMode.THREE_WAY.equals(account.getSpamSettingMode())) {
            displayName = context.getString(R.string.special_mailbox_name_inbox_webde);
        } else {
            displayName = context.getString(R.string.special_mailbox_name_inbox);
        }
        return displayName;
    }

    /**
     * Unknown (6), custom (7), archive (8) and any other code keep the user-generated placement.
     */
    public static AdPlacementLocation getAdPlacementForFolder(int folderType) {
        @SuppressWarnings("squid:S1192")
        AdPlacementLocation location = AdPlacementLocation.MAILLIST_USER_GENERATED_FOLDER;
        if(folderType == 0){
            location = AdPlacementLocation.MAILLIST_INBOX_FOLDER;
        } else if(folderType == 4){
            location = AdPlacementLocation.MAILLIST_OUTBOX_FOLDER;
        } else if(folderType == 1){
            location = AdPlacementLocation.MAILLIST_DRAFTS_FOLDER;
        } else if(folderType == 3){
            location = AdPlacementLocation.MAILLIST_TRASH_FOLDER;
        } else if(folderType == 2){
            location = AdPlacementLocation.MAILLIST_SENT_FOLDER;
        } else if(folderType == 5){
            location = AdPlacementLocation.MAILLIST_SPAM_FOLDER;
        } else if(folderType == 9){
            location = AdPlacementLocation.MAILLIST_FAVORITES_FOLDER;
        }
        return location;
    }

    public static void setSubFolderMargin(
            final Context context,
            final View view, final int level) {

        // Caps the indent at three levels; for example, level 5 gets a margin of 3 × 24 dp
        // converted to pixels.
        final int levelToDisplay = Math.min(level, SUBFOLDER_LEVEL_DISPLAY_LIMIT);

        // The view's layout params must be LinearLayout.LayoutParams, otherwise the cast throws
        // ClassCastException.
        final LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(
                DeviceUtils.dpToPx(context, SUBFOLDER_MARGIN) * levelToDisplay, 0, 0, 0);
        // The params are set back on the view so the changed margin is applied to its layout.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the sorting path for a new subfolder: the incremented path of the last immediate
     * subfolder, or the parent's path followed by '\0' if the parent has no subfolders.
     */
    public static String getSortingPath(final long parentFolderId, final String parentSortingPath) {
        String defaultSortingPath = null;
        Cursor folderCursor = null;
        try {
            folderCursor = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                    .getImmediateSubfolders(parentFolderId);

            // Only the cursor's last row is used: its sorting_path is taken, and the last char is
            // bumped by one.
            if (folderCursor != null && folderCursor.moveToLast()) {
                defaultSortingPath = FolderHelper.incrementSortingPath(
                        folderCursor.getString(folderCursor.getColumnIndex("sorting_path")));
            }
            if (defaultSortingPath == null) {
                if (TextUtils.isEmpty(parentSortingPath)) {
                    // With no subfolders and no parent path, the result is a single char with
                    // value 9, the custom folder position.
                    defaultSortingPath = Character.toString((char) FolderHelper.getDefaultPositionByFolderType(7));
                } else {
                    // Adding '\0' opens a new level at position zero under the parent.
                    defaultSortingPath = parentSortingPath + '\0';
                }
            }
        } finally {
            // The cursor is closed in finally even when the query or the increment throws.
            Io.closeQuietly(folderCursor);
        }
        return defaultSortingPath;
    }


    /**
     * Returns default sorting path for a folder. Custom folders get a path derived from the
     * last sorting path, special folders have a predefined position.
     */
    public static String getDefaultSortingPath(final int defaultFolderType, final int level, final int lastLevel, final String lastSortingPath, final int lastPathFolderPosition) {
        String defaultSortingPath;
        if (defaultFolderType == 7) {
            String myLastSortingPath = lastSortingPath;
            // Levels are 0-based, so a path at level n has n+1 chars. Moving up truncates the
            // previous path: chars [9,2,5] at lastLevel 2 with level 1 become [9,2], which
            // increments to [9,3].
            if (lastLevel > level) {
                myLastSortingPath = lastSortingPath.substring(0, level + 1);
            } else if (level > lastLevel) {
                // Moving deeper pads one '\0' per missing level: [9,4] at lastLevel 1 with level 2
                // becomes [9,4,0], which increments to [9,4,1].
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(lastSortingPath);
                for (int i = lastLevel; i < level; i++) {
                    pathBuilder.append('\0');
                }
                myLastSortingPath = pathBuilder.toString();
            }

            if (level == 0) {
                // Top-level custom folders ignore the previous path: with lastPathFolderPosition 2
                // the char 9+2=11 is built and incremented to 12.
                defaultSortingPath = incrementSortingPath(Character.toString((char) (getDefaultPositionByFolderType(7) + lastPathFolderPosition)));
            } else {
                defaultSortingPath = FolderHelper.incrementSortingPath(myLastSortingPath);
            }
        } else {
            // Special folders get a fixed one-char path, for example drafts (1) gets char 6.
            defaultSortingPath = Character.toString((char) defaultPositions[defaultFolderType]);
        }
        return defaultSortingPath;
    }

    /**
     * Returns next sorting path for path generation
     */

    public static String incrementSortingPath(final String sortingPath) {
        final int sortingPathLength = sortingPath.length();
        final int defaultPos = getDefaultPositionByFolderType(7);
        // Adds one to the last char, for example [9,3] becomes [9,4]; an empty path yields the
        // single char 9. The char cast wraps a last char of 0xFFFF to 0.
        char lastPosition = (char) (sortingPathLength > 0 ? sortingPath.charAt(sortingPathLength - 1) + 1 : defaultPos);
        return sortingPathLength > 1 ? sortingPath.substring(0,
                sortingPathLength - 1) + lastPosition : Character.toString(lastPosition);
    }

    public static String setSortingForSpecifiedLevel(String sortingPath, final int level, final int newPosition) {
        // An empty path or a level outside the path is logged, and the path is returned unchanged.
        if (sortingPath.length() == 0 || level < 0 || level >= sortingPath.length()) {
            Timber.e("wrong path given " + sortingPath + " level " + level + " new position " + newPosition);
            return sortingPath;
        }
        // Replaces only the char at index level, for example [9,3,1] with level 1 and position 7
        // gives [9,7,1]; the cast keeps the low 16 bits of newPosition.
        return sortingPath.substring(0, level) + Character.toString((char) newPosition) + sortingPath.substring(level + 1);
    }

    /**
     * Renders each char's numeric value for logs, for example [9,3] gives "/9/3"; an empty path
     * gives "".
     */
    public static String printSortingPath(final String sortingPath) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < sortingPath.length(); i++) {
            sb.append("/").append((int) sortingPath.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Matching ignores case; null, unrecognized strings and favorites map to custom (7).
     */
    public static int getFolderTypeFromRestFolderType(final String folderType) {
        int retFolderType = 7;

        if (folderType != null) {
            if (folderType.equalsIgnoreCase("INBOX")) {
                retFolderType = 0;
            } else if (folderType.equalsIgnoreCase("DRAFTS")) {
                retFolderType = 1;
            } else if (folderType.equalsIgnoreCase("SENT")) {
                retFolderType = 2;
            } else if (folderType.equalsIgnoreCase("TRASH")) {
                retFolderType = 3;
            } else if (folderType.equalsIgnoreCase("SPAM")) {
                retFolderType = 5;
            } else if (folderType.equalsIgnoreCase("OUTBOX")) {
                retFolderType = 4;
            } else if (folderType.equalsIgnoreCase("ARCHIV")) {
                retFolderType = 8;
            } else if (folderType.equalsIgnoreCase("SPAM_UNKNOWN")) {
                retFolderType = 6;
            }
        }

        return retFolderType;
    }

    public static boolean isTrashFolder(long folderId) {
        return isSpecificFolderType(folderId, 3);
    }

    public static boolean isSpamFolder(long folderId) {
        return isSpecificFolderType(folderId, 5);
    }

    private static boolean isSpecificFolderType(long folderId, int folderType) {
        final MailFolder currentFolder = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolder(folderId);
        // A missing folder counts as not matching.
        return currentFolder != null && currentFolder.getType() == folderType;

    }

    /**
     * Special account ids map to fixed folder ids; otherwise the account's inbox is looked up.
     */
    public static long getDefaultFolderId(long accountId) {
        // -300 is also the result when an ordinary account has no inbox row.
        long folderId = -300L;
        if (accountId != -333L) {
            if (-100L == accountId) {
                folderId = -200L;
            } else {
                Cursor cursor = null;
                try {
                    cursor = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                            .getSpecificFolderForAccount(0, accountId);
                    if (cursor != null && cursor.moveToFirst()) {
                        folderId = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } finally {
                    Io.closeQuietly(cursor);
                }
            }
        }

        return folderId;
    }

    public static boolean shouldShowUnreadCount(final int folderType) {
        return foldersWithUnreadCount.contains(folderType);
    }



    /**
     * Zero days produces the "not emptied" wording with an empty behavior part. Listed counts use
     * their own label, and other counts, for example 10, use the fallback formatted with the
     * number.
     */
    public static String getDisplayableFolderExpireDaysLabel(Context context, String folderName, int folderExpireDays) {
        String behavior = "";
        String daysExtended;
        if (folderExpireDays == 0) {
            daysExtended = context.getString(R.string.message_empty_folder_not);
        } else {
            int labelResource = FOLDER_EXPIRY_LABELS.get(folderExpireDays, -1);
            daysExtended = context.getString(R.string.message_empty_folder_be);
            if (labelResource == -1) {
                behavior = context.getString(R.string.message_empty_folder_fallback, folderExpireDays);
            } else {
                behavior = context.getString(labelResource);
            }
        }

        // The folder name, the emptying phrase and the behavior text fill the three arguments of
        // the message format.
        return context.getString(R.string.message_empty_folder, folderName, daysExtended, behavior);
    }

    /**
     * Favorites (9) has its own empty-state image, text and title; every other code shares the
     * defaults, and hasFolderEmptyText is true only for favorites.
     */
    public static int getFolderEmptyImageResId(int folderType) {
        if (9 == folderType) {
            return R.drawable.empty_favorite_folder_image;
        } else {
            return R.drawable.empty_folder_image;
        }
    }

    public static int getFolderEmptyTextResId(int folderType) {
        if (9 == folderType) {
            return R.string.empty_folder_view_text_favorites;
        } else {
            return R.string.empty_folder_view_text;
        }
    }

    public static int getFolderEmptyTitleResId(int folderType) {
        if (9 == folderType) {
            return R.string.empty_folder_view_title_favorites;
        } else {
            return R.string.empty_folder_view_title;
        }
    }

    public static boolean hasFolderEmptyText(int folderType) {
        return 9 == folderType;
    }

    public static boolean isInboxAdAllowed(long folderId) {
        // The argument is compared as given against 0 and 6, which are the inbox and unknown type
        // codes; no folder lookup happens.
        return 0L == folderId || 6L== folderId;
    }

    public static boolean isPclAllowedInFolder(final long folderId) {
        // The argument is compared as given against 3 and 5, which are the trash and spam type
        // codes; no folder lookup happens.
        boolean pclAllowed = folderId != 3L && folderId != 5L;
        return pclAllowed;
    }

    public static int removeUnreadCountForSpecialFolders(final int unreadCount, final int folderType) {
        int myUnreadCount = unreadCount;
        // Sent, drafts and trash always report zero unread; other types pass the count through.
        if (folderType == 2 || folderType == 1 || folderType == 3) {
            myUnreadCount = 0;
        }
        return myUnreadCount;
    }
}

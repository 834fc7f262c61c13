/*
 * Listens for folder-list results and picks an account's trash, sent, drafts and spam folders by
 * matching server folder names, ignoring case, against candidate lists loaded from string-array
 * resources. The four setters run in that order on every listFolders callback that has more than
 * one folder. Each keeps its first match and writes it to the account only when it differs from
 * the stored name. Once a run finishes with no setter reporting an exception, the listener removes
 * itself from the account's messaging controller, so it ignores later folder listings.
 */
package com.meltarix.portal.core;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.controller.MessagingListener;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class FolderAutoConfig extends MessagingListener {

  /**
   * Candidate names keep resource order, and earlier entries win because each setter scans the
   * candidates in its outer loop.
   */
  private final String[] mTrashNames;
  private final String[] mSentNames;
  private final String[] mDraftNames;
  private final String[] mSpamNames;

  public FolderAutoConfig(Context context) {
    Timber.i("preparing folder auto config");

    mTrashNames = context.getResources().getStringArray(R.array.folderautoconfig_trash_names);
    mSentNames = context.getResources().getStringArray(R.array.folderautoconfig_sent_names);
    mDraftNames = context.getResources().getStringArray(R.array.folderautoconfig_draft_names);
    mSpamNames = context.getResources().getStringArray(R.array.folderautoconfig_spam_names);
  }

  @Override
  public void listFolders(Account account, Folder[] folders) {
    Timber.i("folder auto config starting #folders=" + folders.length);
    super.listFolders(account, folders);

    // A list with zero or one folder is skipped, and the listener stays registered for the next
    // listing.
    if (folders.length > 1) {
      try {
        boolean failed = false;

        // The |= operator keeps failed true once any setter reports an error, while all four
        // setters still run.
        failed |= setTrashFolderName(account, folders);
        failed |= setSentFolderName(account, folders);
        failed |= setDraftFolderName(account, folders);
        failed |= setSpamFolderName(account, folders);

        // stop listening once auto config ran without errors
        if (!failed) {
          // A folder type with no match still counts as success, so the listener can be removed
          // while some folder names stay unset.
          new MessagingControllerFactory().getController(account).removeListener(this);
        }
      } catch (Exception e) {
        // An exception here, for example from removing the listener, is only logged, and the
        // listener stays registered.
        Timber.e(e, "Error in folder auto config");
      }
    }
  }

  /**
   * @return true if an error occurred
   */
  private boolean setSpamFolderName(Account account, Folder[] folders) {
    boolean failed = false;

    try {
      // Candidates drive the outer loop, so with candidates Junk, Spam and folders Spam, Junk the
      // result is Junk: the first candidate present wins, not the first folder listed.
      for (String spamName : mSpamNames) {
        for (Folder folder : folders) {
          String currentFolder = folder.getName();
          // Null folder names are skipped; the comparison ignores case, but the folder's own
          // spelling is what gets stored.
          if (currentFolder != null && currentFolder.equalsIgnoreCase(spamName)) {
            // The comparison here is exact and case-sensitive, so a match that differs only in
            // case still replaces the stored name.
            if (account.getSpamFolderName() == null
                || !account.getSpamFolderName().equals(currentFolder)) {
              account.setSpamFolderName(currentFolder);
            }
            Timber.i("found spam-folder to be named \"" + currentFolder + '"');
            return failed;
          }
        }
      }
    } catch (Exception e) {
      // Only an exception returns true; finding no match leaves the account untouched and returns
      // false.
      failed = true;
      Timber.e(e, "Error in folder auto config (spam)");
    }

    return failed;
  }

  /**
   * @return true if an error occurred
   */
  private boolean setDraftFolderName(Account account, Folder[] folders) {
    // Uses the same scan as setSpamFolderName but writes the drafts folder name.
    boolean failed = false;

    try {
      for (String draftName : mDraftNames) {
        for (Folder folder : folders) {
          String currentFolder = folder.getName();
          if (currentFolder != null && currentFolder.equalsIgnoreCase(draftName)) {
            if (account.getDraftsFolderName() == null
                || !account.getDraftsFolderName().equals(currentFolder)) {
              account.setDraftsFolderName(currentFolder);
            }
            Timber.i("found draft-folder to be named \"" + currentFolder + '"');
            return failed;
          }
        }
      }
    } catch (Exception e) {
      failed = true;
      Timber.e(e, "Error in folder auto config (draft)");
    }

    return failed;
  }

  /**
   * @return true if an error occurred
   */
  private boolean setSentFolderName(Account account, Folder[] folders) {
    // Uses the same scan as setSpamFolderName but writes the sent folder name.
    boolean failed = false;

    try {
      for (String sentName : mSentNames) {
        for (Folder folder : folders) {
          String currentFolder = folder.getName();
          if (currentFolder != null && currentFolder.equalsIgnoreCase(sentName)) {
            if (account.getSentFolderName() == null
                || !account.getSentFolderName().equals(currentFolder)) {
              account.setSentFolderName(currentFolder);
            }
            Timber.i("found sent-folder to be named \"" + currentFolder + '"');
            return failed;
          }
        }
      }
    } catch (Exception e) {
      failed = true;
      Timber.e(e, "Error in folder auto config (sent)");
    }
    return failed;
  }

  /**
   * @return true if an error occurred
   */
  private boolean setTrashFolderName(Account account, Folder[] folders) {
    // Uses the same scan as setSpamFolderName but writes the trash folder name.
    boolean failed = false;

    try {
      for (String trashName : mTrashNames) {
        for (Folder folder : folders) {
          String folderName = folder.getName();
          if (folderName != null && folderName.equalsIgnoreCase(trashName)) {
            if (account.getTrashFolderName() == null
                || !account.getTrashFolderName().equals(folderName)) {
              account.setTrashFolderName(folderName);
            }
            Timber.i("found trash-folder to be named \"" + folderName + '"');
            return failed;
          }
        }
      }
    } catch (Exception e) {
      failed = true;
      Timber.e(e, "Error in folder auto config (trash)");
    }
    return failed;
  }

  @Override
  public void listFoldersStarted(Account account) {
    // Only logs around the superclass call; no configuration happens when listing starts or
    // finishes.
    super.listFoldersStarted(account);
    Timber.i("folder auto config - listFoldersStarted");
  }

  @Override
  public void listFoldersFinished(Account account) {
    super.listFoldersFinished(account);
    Timber.i("folder auto config - listFoldersFinished");
  }
}

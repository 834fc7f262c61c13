/*
 * Fixed record of one waiting REST action. Its constructor and fields are package-private, so
 * commands are built and read only within this package.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.core.Flag;

/**
 * A user action on the mails of a REST account: what to do and on which mails (row ids).
 */
public final class PersistedCommand {

    public enum Type {
        DELETE,
        SET_FLAG,
        MOVE,
        EMPTY_FOLDER,
        SAVE_DRAFT
    }

    final Type type;
    final long accountId;
    /**
     * The array is stored as given, not copied, so changing it after the command is built changes
     * which mails the command acts on.
     */
    final long[] mailIds;
    final Flag flag;
    final boolean state;
    final long targetFolderId;
    final int folderType;

    PersistedCommand(Type type, long accountId, long[] mailIds, Flag flag, boolean state, long targetFolderId,
                     int folderType) {
        this.type = type;
        this.accountId = accountId;
        this.mailIds = mailIds;
        this.flag = flag;
        this.state = state;
        this.targetFolderId = targetFolderId;
        this.folderType = folderType;
    }
}

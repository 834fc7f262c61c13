/*
 * Classifies resources in two ways. Parent ids are compared with the account's root, trash and
 * mount aliases, which are fetched from SmartDriveCommunicator on every call. Resource types are
 * checked directly, and those checks are combined to decide whether a resource can be browsed
 * into.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;

public class ContainerHelper {

    /**
     * A null id returns false without fetching the aliases.
     */
    public static boolean isRoot(String parentId) {
        return parentId != null && parentId.equals(getAliases().getRoot());
    }

    public static boolean isTrash(String parentId) {
        return parentId != null && parentId.equals(getAliases().getTrash());
    }

    public static boolean isMount(String parentId) {
        return parentId != null && parentId.equals(getAliases().getMount());
    }

    private static Userinfo.Aliases getAliases() {
        return SmartDriveCommunicator.getAliases();
    }

    public static boolean isContainer(ResourceType type) {
        return ResourceType.CONTAINER == type;
    }

    public static boolean isAliasContainer(ResourceType type) {
        return ResourceType.ALIASCONTAINER == type;

    }

    /**
     * Containers whose id contains "temp" are not treated as browsable.
     * Alias containers (system folders) are browsable if their system folder is.
     */
    public static boolean isBrowsable(ResourceType resourceType, String resourceId) {

        // A plain container whose id contains "temp" falls through here and, not being an alias
        // container, ends up false.
        if (isContainer(resourceType) && !resourceId.contains("temp")) {
            return true;
        }

        if (isAliasContainer(resourceType)) {
            // Alias containers defer to the system folder matched from their id.
            return Contract.SystemFolder.valueOfResourceId(resourceId).isBrowsable();
        }

        return false;
    }
}

/*
 * Carries no data of its own; its meaning lies entirely in which of the three constants a copy or
 * move request is given.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

/**
 * What the server does when a copied or moved resource meets one of the same name in the target:
 * report the conflict, keep both under a new name, or replace the existing one.
 */
public enum TargetOperationConflictResolution {
    NONE,
    RENAME,
    OVERWRITE
}

/*
 * One method per button of InvalidPermissionPasswordResolverDialogFragment: fix, discard or
 * read-only.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

/**
 * The ways out of a share permission whose PIN cannot be saved.
 */
public interface InvalidPermissionPasswordResolverListener {

    void onFixPassword();

    void onIgnorePasswordChange();

    void onResetToReadableShare();
}

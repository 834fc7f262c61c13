/*
 * The host app's callbacks: executeAction reports whether it handled a URI, and three methods pass
 * the message when it is shown, closed or clicked.
 */
package com.meltarix.android.pcl.ui;

import android.net.Uri;

import com.meltarix.android.pcl.model.PCLMessage;

/**
 * The host app's side of a message: runs its action URIs and hears when it is shown, closed or
 * acted on.
 */
public interface PCLActionExecutor {

    /**
     * @return true if the host app handled the URI.
     */
    boolean executeAction(Uri uri);

    void pclClosed(PCLMessage pclMessage);

    void actionClicked(PCLMessage pclMessage);

    void pclShown(PCLMessage pclMessage);
}

/*
 * A test executor that logs every URI it receives and each shown, clicked and closed callback as
 * text with the message id, and answers executeAction with a switchable flag.
 */
package com.meltarix.android.pcl.ui;

import android.net.Uri;

import com.meltarix.android.pcl.model.PCLMessage;

import java.util.ArrayList;
import java.util.List;

/** The host app's side in the tests: records what it is told and handles the URIs it is told to. */
class RecordingActionExecutor implements PCLActionExecutor {

    final List<Uri> executed = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    boolean handlesActions = true;

    @Override
    public boolean executeAction(Uri uri) {
        executed.add(uri);
        // False tells the caller the URI was not handled, though the URI is still recorded.
        return handlesActions;
    }

    @Override
    public void pclClosed(PCLMessage pclMessage) {
        events.add("closed " + pclMessage.getId());
    }

    @Override
    public void actionClicked(PCLMessage pclMessage) {
        events.add("clicked " + pclMessage.getId());
    }

    @Override
    public void pclShown(PCLMessage pclMessage) {
        events.add("shown " + pclMessage.getId());
    }
}

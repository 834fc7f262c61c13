/*
 * Finds the name of the running process and decides whether it is the main mail process rather
 * than a contacts or calendar sync process. The name is read first from /proc/<pid>/cmdline; if
 * that fails, or gives a name without a dot, it falls back to ActivityManager. Context and tracker
 * are injected in the constructor, so the application component must already be available when an
 * instance is created.
 */
package com.meltarix.portal.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ProcessHelper {

    /**
     * The suffixes are matched with contains, anywhere in the name.
     */
    private static final String CONTACT_SYNC_PROCESS_NAME = ":contactssync";
    private static final String CALENDAR_SYNC_PROCESS_NAME = ":calendarsync";

    @Inject
    Context context;
    @Inject
    Tracker trackerHelper;

    private static final String ISO_CHARSET = "iso-8859-1";

    public ProcessHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public boolean isMailProcess() {
        String processName = getCurrentProcessName();
        Timber.d("ProcessHelper processName: %s", processName);
        boolean processFound = true;

        // A null name, or one without a dot, counts as unknown: an error tracking event is sent
        // and the method returns false.
        if (processName == null || ! processName.contains(".")) {
            processFound = false;
        }

        if (processFound) {
            // For example, "a.b:contactssync" gives false, while "a.b" gives true.
            processFound = !processName.contains(CONTACT_SYNC_PROCESS_NAME) && !processName.contains(CALENDAR_SYNC_PROCESS_NAME);
        } else {
            trackerHelper.callEnhancedTracker(null, TrackerSection.ERROR_PROCESS_NAME_UNKNOWN);
        }
        return processFound;
    }

    /**
     * Get the name of the process that is currently running the code.
     *
     */
    public String getCurrentProcessName() {
        String processName = null;
        try {
            processName = getCurrentProcessNameFromCmdline();
        } catch (Exception e) {
            Timber.w(e, "Unable to get current process name from command line");
        }

        // The fallback also covers an empty string or a name without a dot from cmdline.
        if (processName == null || ! processName.contains(".")) {
            processName = getCurrentProcessNameFromActivityManager();
        }
        return processName;
    }

    private String getCurrentProcessNameFromActivityManager() {
        String processName = null;

        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Can return null; the entry whose pid matches this process supplies the name, and with no
        // match the result stays null.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == pid) {
                    processName = runningAppProcessInfo.processName;
                    break;
                }

            }
        }
        return processName;
    }

    private String getCurrentProcessNameFromCmdline() throws IOException {
        BufferedReader reader = null;
        try {
            reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                            ISO_CHARSET));
            int c;
            StringBuilder processName = new StringBuilder();
            // Reading stops at the first NUL byte (read returns 0) or at end of stream (-1).
            // Because cmdline arguments are NUL-separated, only the first argument is kept;
            // ISO-8859-1 maps each byte to one char.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } finally {
            Io.closeQuietly(reader);
        }
    }
}

/*
 * Android service whose onBind returns null, so binding to it gives clients no interface.
 */
package com.meltarix.davsync.syncservice.caldav;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class CalDavSyncService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

}

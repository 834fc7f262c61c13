/*
 * Command that fetches the CoCoS config document and hands a successful result to
 * CocosConfigHandler, which stores it and sets the next check time.
 */
package com.meltarix.portal.cocosconfig;

import com.meltarix.portal.android.cocos.CocosCallback;
import com.meltarix.portal.android.cocos.CocosException;
import com.meltarix.portal.android.cocos.CocosRequestExecutor;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;

import timber.log.Timber;

public class DownloadCocosConfigCommand implements CompletableCommand {

    private final CocosConfigHandler cocosConfigHandler;
    private final CocosRequestExecutor<ConfigDocument> requestExecutor;

    public DownloadCocosConfigCommand(CocosConfigHandler cocosConfigHandler, CocosRequestExecutor<ConfigDocument> requestExecutor) {
        this.cocosConfigHandler = cocosConfigHandler;
        this.requestExecutor = requestExecutor;
    }

    @Override
    public void doCommand() throws CommandException {

        // The outcome arrives only through this callback. doCommand itself throws no
        // CommandException, so a failed request is only logged.
        requestExecutor.executeCocosRequest(new CocosCallback<ConfigDocument>() {

            @Override
            public void onSuccess(ConfigDocument result) {
                Timber.d("CoCoS Got result: %s", result);
                cocosConfigHandler.persistCocosConfig(result);
            }

            @Override
            public void onError(CocosException exception) {
                // On error nothing is persisted and no recheck time is written, so the previously
                // stored value stays in place.
                Timber.e(exception, "CoCoS config request failed.");
            }
        });
    }
}

/*
 * Builds the command that downloads the cocos configuration document. getCocosConfigCommand first
 * assembles a new CocosConfigConfiguration from app resources, package info, pay-mail status and
 * accounts. It wraps that configuration in a request executor typed to deserialize ConfigDocument.
 * It then hands the executor, together with the injected CocosConfigHandler, to a new
 * DownloadCocosConfigCommand. All of these inputs are read again on every call.
 */
package com.meltarix.portal.commands;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor;
import com.meltarix.portal.android.cocos.TypeConstructor;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigConfiguration;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.cocosconfig.DownloadCocosConfigCommand;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Provides commands to be executed with cocos.
 */
public class CocosCommandProvider {

    private final Context context;

    private final CocosConfigHandler cocosConfigHandler;

    private final PayMailManager payMailManager;

    private final Preferences preferences;

    private final VersionCodeProvider versionCodeProvider;

    private final AccountProviderClient accountProviderClient;

    private final CocosBucketProvider cocosBucketProvider;

    /**
     * Stores the injected collaborators. The constructor has no access modifier, so only the
     * injector or code in this package can create instances.
     */
    @Inject
    CocosCommandProvider(Context context, CocosConfigHandler cocosConfigHandler, PayMailManager payMailManager,
                         Preferences preferences, VersionCodeProvider versionCodeProvider,
                         AccountProviderClient accountProviderClient, CocosBucketProvider cocosBucketProvider) {
        this.context = context;
        this.cocosConfigHandler = cocosConfigHandler;
        this.payMailManager = payMailManager;
        this.preferences = preferences;
        this.versionCodeProvider = versionCodeProvider;
        this.accountProviderClient = accountProviderClient;
        this.cocosBucketProvider = cocosBucketProvider;
    }

    /**
     * Creates a download cocos configuration command.
     *
     * @return The the download command.
     */
    public DownloadCocosConfigCommand getCocosConfigCommand() {
        // TypeConstructor.constructType tells the executor which class to deserialize the response
        // into, and it has to match the executor's type parameter. The third argument, false, is
        // passed positionally with the meaning DefaultCocosRequestExecutor gives it.
        DefaultCocosRequestExecutor<ConfigDocument> requestExecutor = new DefaultCocosRequestExecutor<>(
                getPclConfiguration(),
                TypeConstructor.constructType(ConfigDocument.class),
                false
        );

        // Every call creates a new executor and a new command. Only cocosConfigHandler is shared
        // across the commands this method returns.
        return new DownloadCocosConfigCommand(cocosConfigHandler, requestExecutor);
    }

    /**
     * Collects the request parameters for the configuration lookup. The CocosConfigConfiguration
     * arguments are positional, and several of them are plain strings, such as the lookup URL, the
     * bundle id and the device class. Reordering them here or in that constructor would mix up
     * values without a compile error.
     */
    private CocosConfigConfiguration getPclConfiguration() {

        String lookUpUrl = context.getString(R.string.cocosLookUpURL);
        String xuiDeviceClass = context.getResources().getString(R.string.deviceclass);
        PackageInfo application;

        // When the package manager cannot find the app's own package, the error is logged and the
        // configuration receives a null PackageInfo instead of the build failing.
        try {
            application = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            application = null;
            Timber.e(e, "Could not retrieve package info of our app");
        }

        // WebSettings.getDefaultUserAgent supplies the system WebView's default user agent.
        // isPayMailCustomer and getAccounts are evaluated at this moment, when the command is
        // built.
        return new CocosConfigConfiguration(
                WebSettings.getDefaultUserAgent(context),
                new HeaderProvider(context).getXuiAppHeader(),
                lookUpUrl,
                context.getString(R.string.configCocosBundleId),
                xuiDeviceClass,
                payMailManager.isPayMailCustomer(),
                preferences.getAccounts(),
                application,
                versionCodeProvider,
                accountProviderClient,
                preferences,
                cocosBucketProvider
        );
    }
}

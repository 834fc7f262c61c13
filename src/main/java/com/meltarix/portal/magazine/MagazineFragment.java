/*
 * Shows a web magazine in a WebView inside a host-app tab, sending extra request headers with each
 * load: a client identifier, device info and, once the view model delivers an access token, an
 * Authorization value. Resuming (unless right after a configuration change) or selecting the tab
 * asks the view model for a token. The token observer then picks a URL: a pending intent URL if
 * its host passes the trusted check, else the WebView's current URL, else the base URL. Untrusted
 * links, whether from intents or clicked inside pages, are handed to an external browser. The
 * inbox-origin, history-clearing and orientation flags are saved with the WebView state so they
 * survive recreation.
 */
package com.meltarix.portal.magazine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.leakcanary.RefWatcher;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.model.AccessToken;
import com.meltarix.portal.magazine.model.MagazineViewModel;
import com.meltarix.portal.magazine.model.MagazineViewModelFactory;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.HostActivity;

import de.melvovel.mobile.android.mail.R;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class MagazineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        AccountUiEvents, ModuleFragmentApi {

    /**
     * Header names used as keys in additionalHttpHeaders, which is sent with every load that goes
     * to a trusted host.
     */
    private static final String HEADER_X_UI_NEWSCLIENT = "X-UI-NEWSCLIENT";
    private static final String HEADER_X_UI_DEVICE_INFO = "X-UI-DEV";
    private static final String AUTHORIZATION = "Authorization";

    @BindView(R.id.magazine_webview)
    protected WebView magazineWebview;
    @BindView(R.id.magazine_progress_bar)
    protected ProgressBar progressBar;
    @BindView(R.id.magazine_pull_to_refresh)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loading_screen)
    protected View loadingScreen;

    @Inject
    Tracker trackerHelper;
    @Inject
    MagazineIntentResolver magazineIntentResolver;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    /**
     * Created in onCreate before the token observer is registered, so loadUrlWithAccessToken can
     * always write into it. After the first token arrives it also carries Authorization, and every
     * later trusted load reuses it.
     */
    private Map<String, String> additionalHttpHeaders;
    /**
     * Set by handleIntent and used once: getUrlToLoad resets it to null whether or not the URL was
     * trusted.
     */
    private String intentUrl;
    private MagazineViewModel magazineViewModel;
    /**
     * Kept in a field so onDestroy can remove the same instance that onCreate registered with
     * observeForever.
     */
    private final Observer<AccessToken> accessTokenObserver = token -> loadUrlWithAccessToken(token);

    /**
     * When true and the WebView has no page to go back to, onBackPressed reopens HostActivity
     * instead of leaving the back press to the host.
     */
    private boolean isOpenedFromInbox = false;
    /**
     * Set when the fragment first switches into inbox mode and consumed by the next
     * onPageFinished, which wipes the back history so earlier pages can't be reached with back.
     */
    private boolean shouldClearHistory = false;
    /**
     * Written in onPause from isChangingConfigurations and read in onResume, so a rotation reuses
     * the restored page instead of requesting a new token and reloading.
     */
    private boolean wasChangingOrientation;
    public static final String EXTRA_SHOULD_CLEAR_HISTORY = "should_clear_history";
    public static final String EXTRA_IS_CHANGING_ORIENTATION = "is_changing_orientation";

    /**
     * Injection runs in the constructor, so connectivityManagerWrapper is already set when
     * onCreate builds the device-info header.
     */
    public MagazineFragment() {
        intentUrl = null;
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static MagazineFragment newInstance() {
        MagazineFragment fragment = new MagazineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // This setting is static and applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);
        additionalHttpHeaders = new HashMap<>();
        DeviceInfoCreator creator = new DeviceInfoCreator(requireContext(), connectivityManagerWrapper);

        // The headers are built once per fragment instance; the device-info value is whatever
        // DeviceInfoCreator derives from the context and connectivity state at creation time.
        additionalHttpHeaders.put(HEADER_X_UI_NEWSCLIENT, "AndroidMailer/6.5.5");
        additionalHttpHeaders.put(HEADER_X_UI_DEVICE_INFO, creator.getDeviceInfosForMagazine());

        // Restores the three flags written in onSaveInstanceState; each defaults to false when the
        // bundle lacks it.
        if (savedInstanceState != null) {
            isOpenedFromInbox = savedInstanceState.getBoolean("opened_from_inbox", false);
            shouldClearHistory = savedInstanceState.getBoolean(EXTRA_SHOULD_CLEAR_HISTORY, false);
            wasChangingOrientation = savedInstanceState.getBoolean(EXTRA_IS_CHANGING_ORIENTATION, false);
        }

        // The view model is scoped to this fragment, and createAuthorizedRequest on it triggers
        // the token delivery that loadUrlWithAccessToken handles.
        magazineViewModel = ViewModelProviders.of(this, new MagazineViewModelFactory()).get(MagazineViewModel.class);

        // observeForever has no lifecycle owner, so the observer is removed in onDestroy. Tokens
        // that arrive while the fragment is not visible are ignored by loadUrlWithAccessToken.
        magazineViewModel.getAccessTokenLiveData().observeForever(accessTokenObserver);
    }

    /**
     * Does nothing for a null token or while the fragment isn't visible, so a token that arrives
     * in the background causes no load. Otherwise it stores the token as the Authorization header,
     * hides the loading screen and loads the chosen URL with all headers.
     */
    private void loadUrlWithAccessToken(final AccessToken token) {
        if (token != null && isVisible()) {
            additionalHttpHeaders.put(AUTHORIZATION, token.getToken());
            loadingScreen.setVisibility(View.GONE);
            magazineWebview.loadUrl(getUrlToLoad(), additionalHttpHeaders);
        }
    }

    private String getUrlToLoad() {
        String urlToLoad = null;
        if (!StringUtils.isEmpty(intentUrl)) {
            final Uri intentUri = Uri.parse(intentUrl);
            if (isTrustedDomain(intentUri)) {
                urlToLoad = intentUrl;
            } else if (getActivity() != null) {
                IntentHelper.openInBrowser(getActivity(), intentUri);
            }
            intentUrl = null;
        }

        if (urlToLoad == null) {
            if (!StringUtils.isEmpty(magazineWebview.getUrl())) {
                urlToLoad = magazineWebview.getUrl();
            } else {
                urlToLoad = getBaseUrl();
            }
        }

        return urlToLoad;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        // Views must be bound before the listeners below are set; onActivityCreated and the token
        // observer also rely on these fields.
        ButterKnife.bind(this, view);

        // Pull-to-refresh calls onRefresh, and the spinner is stopped in onPageFinished.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.swipeRefreshColor));
        swipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // The observer is removed first because observeForever keeps it alive beyond the
        // lifecycle. LeakCanary then watches the fragment and the WebView, reporting them if they
        // stay reachable after destruction.
        magazineViewModel.getAccessTokenLiveData().removeObserver(accessTokenObserver);
        super.onDestroy();
        RefWatcher refWatcher = MailApplication.getRefWatcher(requireActivity());
        refWatcher.watch(this);
        refWatcher.watch(magazineWebview);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The web client decides where each navigation goes; the chrome client only drives the
        // progress bar.
        MagazineWebviewClient magazineWebviewClient = new MagazineWebviewClient();
        magazineWebview.setWebViewClient(magazineWebviewClient);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each update shows the bar at the reported value, and 100 hides it. For example,
                // 40 shows the bar at 40 and the final 100 hides it; onPageFinished hides it as
                // well.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        };
        magazineWebview.setWebChromeClient(webChromeClient);

        magazineWebview.getSettings().setAppCacheEnabled(true);
        magazineWebview.getSettings().setJavaScriptEnabled(true);
        magazineWebview.getSettings().setSupportZoom(true);
        // A null user-agent string makes the WebView fall back to its default user agent.
        magazineWebview.getSettings().setUserAgentString(null);
        magazineWebview.getSettings().setDomStorageEnabled(true);

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from Lollipop on; older devices just get the
        // general cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(magazineWebview, true);
        }

        if (savedInstanceState != null) {
            // Restoring the back/forward list after recreation gives the WebView a current URL, so
            // getUrlToLoad reloads that page rather than the base URL.
            magazineWebview.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped only on the resume right after a configuration change. Any other resume fetches
        // a token, which reloads the page.
        if (!wasChangingOrientation) {
            Timber.i("onResume() and not changing orientation");
            magazineViewModel.createAuthorizedRequest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Recorded here rather than in onResume because only at pause time can the activity tell
        // whether it is being recreated for a configuration change.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            wasChangingOrientation = true;
        } else {
            wasChangingOrientation = false;
        }
    }

    /**
     * Return true if the provided Uri has the same host as any of the
     * white listed ones.
     *
     * @param uri the uri which needs to be validated.
     * @return true if the uri contains trusted host or false otherwise.
     */
    protected boolean isTrustedDomain(final Uri uri) {
        // Hosts are compared whole, ignoring case, so a host such as m.gmx.net is not on the list.
        // A Uri with no host, such as a mailto link, is never trusted.
        boolean result = false;
        if (uri != null && uri.getHost() != null) {
            final String host = uri.getHost();
            result = "melvovel.de".equalsIgnoreCase(host) || isGmxDomain(host) || isDebugDomain(host);
        }
        return result;
    }

    private boolean isGmxDomain(final String host) {
        return "www.gmx.net".equalsIgnoreCase(host)
                || "www.gmx.de".equalsIgnoreCase(host)
                || "www.gmx.at".equalsIgnoreCase(host)
                || "www.gmx.ch".equalsIgnoreCase(host);
    }

    private boolean isDebugDomain(final String host) {
        final SharedPreferences prefs = requireContext().getSharedPreferences("magazine", Context.MODE_PRIVATE);
        return prefs.getBoolean("magazine_debug_stay_in_app_switch", false);
    }


    private String getHostFromUrl(final String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * Category paths from the drawer are appended to this value as they are.
     */
    private String getBaseUrl() {
        final SharedPreferences prefs = requireContext().getSharedPreferences("magazine", Context.MODE_PRIVATE);
        return getString(R.string.magazine_base_url);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("opened_from_inbox", isOpenedFromInbox);
        outState.putBoolean(EXTRA_SHOULD_CLEAR_HISTORY, shouldClearHistory);
        outState.putBoolean(EXTRA_IS_CHANGING_ORIENTATION, wasChangingOrientation);
        // The WebView state goes into the same bundle as the flags, and onActivityCreated restores
        // it from there.
        magazineWebview.saveState(outState);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the back press was consumed: by going back in the WebView, or by
        // reopening HostActivity in inbox mode. An empty history always returns false and leaves
        // the press to the host.
        int webviewHistorySize = magazineWebview.copyBackForwardList().getSize();
        if (webviewHistorySize > 0) {
            if (magazineWebview.canGoBack()) {
                magazineWebview.goBack();
                return true;
            } else if (isOpenedFromInbox && getContext() != null) {
                Intent intent = new Intent(getContext(), HostActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                getContext().startActivity(intent);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean handleIntent(@NonNull final Activity activity, @Nullable final Intent intent) {
        // Only intents that the resolver accepts by action are handled. History is cleared only
        // when the inbox flag changes from false to true. The URL is not loaded here; it waits for
        // the next token delivery from onResume or onTabSelected.
        if (magazineIntentResolver.canHandleIntent(intent)) {
            Timber.i("handleIntent() called with intent %s", intent);
            boolean wasOpenedFromInbox = isOpenedFromInbox;
            isOpenedFromInbox = intent.getBooleanExtra("opened_from_inbox", false);

            if (isOpenedFromInbox && !wasOpenedFromInbox) {
                shouldClearHistory = true;
            }

            trackerHelper.callTracker(TrackerSection.NEWS_NOTIFICATION_CLICK);
            intentUrl = intent.getStringExtra("URL_EXTRA");
            return true;
        }

        return false;
    }

    @Override
    public void onTabSelected() {
        // The loading screen stays visible until loadUrlWithAccessToken hides it when a token
        // arrives while the fragment is visible.
        loadingScreen.setVisibility(View.VISIBLE);
        magazineViewModel.createAuthorizedRequest();

        final HostActivityApi hostActivity = (HostActivityApi) getActivity();
        if (hostActivity != null) {
            hostActivity.enableDrawer(true);
        }
    }

    @Override
    public void onTabUnselected() {

    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        return new MagazineFragmentDrawerToggle(
                activity,
                drawerLayout,
                toolbar,
                openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }

    protected void magazineDrawerClickedForCategory(@NonNull final String categoryPath) {
        // No separator is inserted, so categoryPath must supply its own slash. This load bypasses
        // getUrlToLoad and the trusted-host check, and it sends whatever headers are currently
        // stored.
        final String newUrl = getBaseUrl() + categoryPath;
        magazineWebview.loadUrl(newUrl, additionalHttpHeaders);
    }

    @Override
    public void onBottomNavigationHidden() {

    }

    @Override
    public void onBottomNavigationShown() {

    }

    @Override
    public void onRefresh() {
        // Reloads the current page; the refresh spinner is stopped in onPageFinished.
        magazineWebview.reload();
    }

    @Override
    public void onAccountSelected(@Nullable HostAccount account) {
        Timber.w("Called onAccountSelected - selected account is %s", account != null ? account.toString() : "Unified inbox");
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Keeps navigation to trusted hosts inside the WebView with the extra headers, and sends other
     * links out.
     */
    private class MagazineWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every path returns true, so the WebView never runs its own default load. A trusted
            // URL is loaded again with the headers attached. Without an attached activity, an
            // untrusted URL is loaded inside the WebView without headers. A null URL loads
            // nothing.
            if (url != null) {
                final Uri uri = Uri.parse(url);
                if (isTrustedDomain(uri)) {
                    view.loadUrl(url, additionalHttpHeaders);
                } else if (getActivity() == null) {
                    view.loadUrl(url);
                } else {
                    IntentHelper.openInBrowser(getActivity(), uri);
                    return true;
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after each finished page, so it also ends any pull-to-refresh spinner.
            progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // The flag is reset before clearing, so the history is wiped once for each inbox
            // transition.
            if (shouldClearHistory) {
                shouldClearHistory = false;
                magazineWebview.clearHistory();
            }

        }
    }

    /**
     * onDrawerOpened is overridden with an empty body, so the base class's handling of that event
     * does not run.
     */
    private static class MagazineFragmentDrawerToggle extends ModuleActionBarDrawerToggle {

        MagazineFragmentDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int drawerOpen, int drawerClose) {
            super(activity, drawerLayout, toolbar, drawerOpen, drawerClose);
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }
    }
}

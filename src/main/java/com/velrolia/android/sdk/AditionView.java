/*
 * Hosts a WebView-rendered ad inside a RelativeLayout and connects it to an MRAID-style JavaScript
 * API. execute starts an AdRequestTask, and when the ad page finishes loading, onPageFinished
 * pushes supported features, positions, sizes and state into the page and then signals readiness.
 * Calls from the page arrive through JavaScriptBridge as messages to handler, which drives expand,
 * resize, close, hide/show, open and sensor switching. These transitions move this view, or a
 * second WebView, between its original parent and a full-screen overlay on the activity's decor
 * view, while a placeholder keeps the original slot. They share the state field, the saved layout
 * params and the isTransitioning flag, and injected events go to the expanded WebView whenever one
 * exists.
 */
package com.velrolia.android.sdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velrolia.android.sdk.browser.AditionBrowser;
import com.velrolia.android.sdk.browser.AditionBrowserImpl;
import com.velrolia.android.sdk.cache.CachedFile;
import com.velrolia.android.sdk.cache.RamCache;
import com.velrolia.android.sdk.creativeProperties.ExpandProperties;
import com.velrolia.android.sdk.creativeProperties.OrientationProperties;
import com.velrolia.android.sdk.creativeProperties.ResizeProperties;
import com.velrolia.android.sdk.dao.AdDAO;
import com.velrolia.android.sdk.dao.AdRequestDAO;
import com.velrolia.android.sdk.learningtag.LearningTag;
import com.velrolia.android.sdk.net.HttpConnection;
import com.velrolia.android.sdk.util.FeatureHelper;
import com.velrolia.android.sdk.util.FileUtil;
import com.velrolia.android.sdk.util.Log;
import com.velrolia.android.sdk.util.PermissionHelper;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <h1>AditionView</h1> This is the main view that displays and manages the Ad. To
 * create a view, add it to your layout xml like this:<br/>
 * <code>&lt;com.velrolia.android.sdk.AditionView 
 * xmlns:adns="http://schemas.android.com/apk/lib/com.velrolia.android.sdk" 
 * android:layout_width="33dip" android:layout_height="33dip" 
 * adns:content_unit_id="1234.6789" adns:network_id="local"/&gt; </code>
 * The required attributes are the 'content_unit_id' which is provided by
 * Adition and the name of the network this Ad is to be fetched from.
 *
 */
public final class AditionView extends RelativeLayout {

    /**
     * XML attributes are looked up under this namespace URI only, so an attribute declared with
     * another namespace reads as absent, and a required one then makes getAttributeStringValue
     * throw.
     */
    private static final String namespace = "http://schemas.android.com/apk/lib/com.velrolia.android.sdk";

    /**
     * placementType always holds one of these two strings. Equality checks against them decide
     * whether expand and resize are refused (interstitial) and whether reported positions use the
     * on-screen location (inline) or 0,0.
     */
    private static final String PLACEMENT_TYPE_INLINE = "inline";
    private static final String PLACEMENT_TYPE_INTERSTITIAL = "interstitial";

    // internal MRAID view state constants
    private static final int STATE_LOADING = 0;
    /**
     * Transitions: LOADING lasts until onPageFinished on the main WebView sets DEFAULT; expand
     * sets EXPANDED and the first resize sets RESIZED; closeExpand and closeResized return to
     * DEFAULT; hideAd sets HIDDEN and MESSAGE_SHOW returns to DEFAULT. getCurrentState turns these
     * values into the strings sent to the page.
     */
    private static final int STATE_DEFAULT = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int STATE_RESIZED = 3;
    private static final int STATE_HIDDEN = 4;

    /**
     * View ids. expand looks up BACKGROUND_ID on the root view to tell whether the overlay is
     * already attached, and PLACEHOLDER_ID marks the empty view that holds this view's slot in its
     * original parent.
     */
    private static final int BACKGROUND_ID = 101;
    private static final int PLACEHOLDER_ID = 100;
    /**
     * Values of Message.what posted to handler by the JavaScript bridge. The handler's switch acts
     * per value, and a value without a case falls to default and does nothing.
     */
    public static final int MESSAGE_SERVICE = 1000;
    public static final int MESSAGE_EXPAND = 1001;
    public static final int MESSAGE_RESIZE = 1002;
    public static final int MESSAGE_CLOSE = 1003;
    public static final int MESSAGE_HIDE = 1004;
    public static final int MESSAGE_SHOW = 1005;
    public static final int MESSAGE_OPEN = 1006;
    public static final int MESSAGE_MAKE_CALL = 1007;
    public static final int MESSAGE_SEND_SMS = 1008;
    public static final int MESSAGE_SEND_MAIL = 1009;
    public static final int MESSAGE_OPEN_MAP = 1010;
    public static final int MESSAGE_PLAY_AUDIO = 1011;
    public static final int MESSAGE_PLAY_VIDEO = 1012;
    public static final int MESSAGE_CREATE_EVENT = 1013;
    public static final int MESSAGE_REQUEST = 1014;
    public static final int MESSAGE_ADD_ASSET = 1015;
    public static final int MESSAGE_REMOVE_ASSET = 1016;
    public static final int MESSAGE_CONSOLE_LOG = 1017;
    public static final int MESSAGE_ERROR = 1018;
    public static final int MESSAGE_JS_EVENT = 1019;
    public static final int MESSAGE_OS_EVENT = 1020;
    public static final int MESSAGE_ORIENTATION = 1021;

    private static Pattern dpRegexPattern;

    private AditionBrowser browser;
    /**
     * Compared with the application label of the activity that would open a link clicked inside a
     * "nodisplay-" WebView. On a match the link loads in that hidden WebView itself and no
     * activity is started.
     */
    private static final String INTERNET_SUBSTITUTE = "Internet";

    private LearningTag learningTag = null;
    private String customAdserverURL = "";

    /**
     * setExternalUid sets these three together and execute copies them into every AdRequestDAO.
     * The uid is cut to at most 36 characters.
     */
    private String dmp_externalUid = "";
    private boolean dmp_stableUid = false;
    private boolean dmp_optOut = false;
    /**
     * forceOptOut() is the only code in this class that writes this flag, and it only ever sets it
     * to true, so once set it stays set for the life of the view.
     */
    private boolean forceOptOut = false;

    /**
     * gdprApplies() likewise only turns this flag on. iabConsentData stays null until
     * setBase64ConsentData accepts a value, and execute passes it to the DAO as it stands, null
     * included.
     */
    private boolean gdprApplies = false;
    private String iabConsentData = null;

    /**
     * While true, handler ignores expand, resize, open and orientation messages. The touch
     * listener installed by initWebView clears it on any touch, so the user's first touch on the
     * ad unlocks those commands.
     */
    private boolean requiresUserInteraction = false;

    /**
     * The ContentUnitID provided by Adition.
     */
    private String contentUnitID;
    /**
     * The Network identifier.
     */
    private String networkID;

    /**
     * Sub-page node to specify an ad placement in a more specific way.
     */
    private String keyword;
    /**
     * Query parameter for the ad server specifying an explicit pool of ads to
     * be used to deliver the ad.
     */
    private String trackingGroupName;
    /**
     * <p>Human language of the content unit.</p>
     * <p>Marker for targeting the language of the ad.</p>
     */
    private String humanLanguage;

    /**
     * Fixed at construction: the XML constructor always uses inline, and the programmatic
     * constructors choose from their inline flag.
     */
    private String placementType = PLACEMENT_TYPE_INLINE;
    private WebviewConfig webviewConfig;

    /**
     * The webview that does actual displaying of the ad.
     */
    private WebView webView;
    /**
     * init overwrites this with the package name and then with the application label. If the label
     * lookup throws, the package name remains.
     */
    private String hostAppName = "[unknown]"; // the hosting application's name

    /**
     * backgroundOverlay is created lazily by getBackgroundOverlay and dropped only by closeExpand.
     * rootView is cached by getRootView, parent is cached once by getParentAndSaveIndex, and
     * closeRegion is created on first use by handleCloseRegion and then reused.
     */
    private RelativeLayout backgroundOverlay = null;
    private ViewGroup rootView = null;
    private ViewGroup parent = null;
    private ImageView closeRegion = null;

    // The default height of this view.
    private int defaultHeight;
    // The default width of this view.
    private int defaultWidth;
    // The default X position (absolute on screen) of this view.
    private int defaultX;
    /**
     * Set by setAndInjectDefaultPosition; within this class it is read only by toJSON.
     */
    private boolean isDefaultPositionSet = false;
    // The default Y position (absolute on screen) of this view.
    private int defaultY;
    // The density of the device display. Used for DP to Pixel conversions.
    private float density;
    // the current display height
    private int displayHeight;
    // the current display width
    private int displayWidth;

    /**
     * Filled by setAdParameters from the delivered AdDAO. Within this class they are only read by
     * the getters and by toJSON.
     */
    private int adWidth;

    private int adHeight;
    private JSONObject adJson;

    // reference to the running ad request task
    private AdRequestTask currentRequestTask = null;

    /**
     * init replaces adViewListener with a LoggingAdViewListener, and init runs inside every
     * constructor, so a listener passed to setAdViewListener has to be set after construction. The
     * other listeners are created in init and stopped in onDetachedFromWindow.
     */
    private AdViewListener adViewListener = null;
    private AccelListener accelListener = null;
    private LocListener locListener = null;
    private NetworkListener networkListener = null;
    private ConnectivityManager connectivityManager = null;

    // position of this view in its parent, used to restore the hierarchy
    private int indexInParent;

    /**
     * Holds one of the STATE_* constants. It chooses the close path, decides whether resize
     * reparents the view or only resizes it, and decides where the close region is placed.
     */
    private int state;

    /**
     * Holds Configuration.orientation. onConfigurationChanged compares the incoming value against
     * it, so only real orientation flips trigger a relayout.
     */
    private int currentOrientation;
    /**
     * Size in dp of the activity window's visible display frame, set by sanitizeMaxDimensions.
     * expand uses it as its full size and resize uses it as its upper bound. Example: a 1080x1794
     * px frame at density 3 gives 360x598.
     */
    private int maxWidth;
    private int maxHeight;

    /**
     * Snapshot of this view's layout params taken at first attach. resetLayout restores it after
     * an expand collapses. The values can be raw sizes or the MATCH_PARENT/WRAP_CONTENT constants.
     */
    private int initLayoutWidth;
    private int initLayoutHeight;

    private OrientationProperties orientationProperties;
    private ExpandProperties expandProperties;
    private ResizeProperties resizeProperties;

    /**
     * expandedLayout is in pixels (max size times density). expand rebuilds it, rotation resizes
     * it, and closeExpand clears it. backupLayoutParams holds this view's params from before the
     * first resize or expand, so the close paths can restore them.
     */
    private RelativeLayout.LayoutParams expandedLayout;
    private ViewGroup.LayoutParams backupLayoutParams;

    /**
     * gotLayoutParams makes the initial snapshot happen only once. isTransitioning is true while
     * this view is being moved between its parent and the overlay; onDetachedFromWindow then skips
     * pausing the WebView and stopping sensors. The next onAttachedToWindow clears it.
     */
    private boolean gotLayoutParams;
    private boolean isTransitioning = false;

    /**
     * Opened in init; within this class the preferences are only read, by toJSON.
     */
    private SharedPreferences prefs;
    // if an expand call provides a URL, this webview is used
    private WebView expandedRemoteUrlWebView;
    /**
     * One bridge instance is shared by the main and the expanded WebView. Both post to the same
     * handler, so commands from either page act on this view.
     */
    private JavaScriptBridge javaScriptBridge;

    /**
     * pageFinishedLoading follows page start and finish and gates the injections in onSizeChanged.
     * hasInjectedPositions makes passFeatureInfoToWebLayer send the first default and current
     * positions only once. visibilityPercentage is the last percentage sent to the page.
     */
    private boolean pageFinishedLoading = false;
    private boolean hasInjectedPositions = false;
    private int visibilityPercentage = 0;
    /**
     * Read from the main WebView's settings on every execute and sent with the ad request.
     */
    private String userAgent;

    /**
     * Shared by the main WebView and the expanded remote-URL WebView. The view argument of each
     * callback tells which of the two raised it.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Set before the early returns, so even a NOBANNER page lets onSizeChanged start
                // injecting positions.
                AditionView.this.pageFinishedLoading = true;

                if (view == null) {
                    return;
                }

                // A page titled NOBANNER ends here: state stays LOADING, no features are pushed,
                // and neither onAdLoaded nor window.mraid.signalReady is sent.
                if (view.getTitle().equals("NOBANNER")) {
                    return;
                }

                // Features, positions, placement, network and sizes are pushed only when no
                // expanded WebView exists. An expanded page gets its own positions in the branch
                // below.
                if (expandedRemoteUrlWebView == null) {
                    passFeatureInfoToWebLayer();
                }

                if (view == webView) {
                    state = STATE_DEFAULT;
                } else if (view == expandedRemoteUrlWebView) {
                    state = STATE_EXPANDED;

                    // The expanded WebView's pixel size converted to dp. Example: 1080 px wide at
                    // density 3 gives 360.
                    int expandedWidth = (int) (expandedRemoteUrlWebView.getWidth() / density);
                    int expandedHeight = (int) (expandedRemoteUrlWebView.getHeight() / density);
                    int[] expandedLocation = getLocationOnScreenDP();
                    int expandedX = (int) (expandedLocation[0] / density);
                    int expandedY = (int) (expandedLocation[1] / density);

                    // The expanded page is given the same rectangle as its current position and
                    // its default position.
                    injectCurrentPosition(expandedRemoteUrlWebView, expandedWidth, expandedHeight, expandedX, expandedY);
                    injectDefaultPosition(expandedRemoteUrlWebView, expandedWidth, expandedHeight, expandedX, expandedY);
                }

                // Re-sends the viewable state last computed by computeVisibilityPercentage,
                // because the layout listeners may have run before the page was able to receive
                // events.
                AditionView.this.setViewable(lastViewableState); //initially load viewable state

                // Runs last, so the page has already received its features, positions and state
                // when it is told it is ready.
                signalReady();
            } catch (Exception e) {
                Log.e(e);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared on every navigation, so onSizeChanged does not inject into a page that is
            // still loading.
            AditionView.this.pageFinishedLoading = false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // Only the last "/"-separated segment is compared, so a URL on any host that ends in
            // mraid.js or favicon.ico is answered from the bundled asset instead of the network.
            List<String> interceptableAssets = Arrays.asList(new String[]{"mraid.js", "favicon.ico"});

            String path[] = url.split("/");
            String file = path[path.length - 1];

            if (interceptableAssets.contains(file)) {
                Log.d(String.format("[adview] %s request intercepted: \"%s\". delivering locally", file, url));
                String base64 = FileUtil.getBase64Asset(file);
                // The bytes returned by FileUtil.getBase64Asset are served with a JavaScript MIME
                // type and UTF-8 encoding.
                return new WebResourceResponse("application/x-javascript", "UTF-8", new ByteArrayInputStream(base64.getBytes()));
            }

            // A RamCache entry matches only the exact URL string. Its bytes are returned with no
            // MIME type or encoding given.
            if (RamCache.getInstance().containsFile(url)) {
                CachedFile stored = RamCache.getInstance().get(url);
                return new WebResourceResponse(null, null, new ByteArrayInputStream(stored.getData()));
            }

            // With no local match the request goes to the WebView's normal loading.
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The API 21+ overload passes the URL string to the overload above, so both overloads
            // follow one matching rule.
            return this.shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("AdSDK", "shouldLoadUrl:" + url);
            if (!url.startsWith("ormma://")) {
                javaScriptBridge.open(url);
            }
            return true;
        }
    };

    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // Older console callback: writes the page's console output to the SDK log with line
            // and source.
            Log.d("AdSDKConsoleLog", message + ": Line " + Integer.toString(lineNumber) + " in " + sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("AdSDKConsoleLog", consoleMessage.message() + ": Line " + consoleMessage.lineNumber() + " in " + consoleMessage.sourceId());
            // Returning true marks the message as handled by this client.
            return true;
        }
    };

    /**
     * Contructor for the AdView.
     *
     * @param context the context to use.
     * @param attrs   the AttributeSet specified in XML.
     */
    public AditionView(Context context, AttributeSet attrs) {
        // Constructor used for layout inflation. Unlike the programmatic constructors it also
        // fires the ad request at once.
        super(context, attrs);

        // In the layout editor preview all SDK setup is skipped and only the bare layout is drawn.
        if (isInEditMode()) {
            return;
        }

        try {
            // Bit i is set when Constants.POSSIBLE_PERMISSIONS[i] is granted; the compound +=
            // converts the double from Math.pow back to int. Example: permissions 0 and 2 granted
            // give 1 + 4 = 5. Failures leave Log.permissionSet unchanged.
            int bitmask = 0;
            for (int i = 0; i < Constants.POSSIBLE_PERMISSIONS.length; i++) {
                bitmask += PermissionHelper.hasPermission(context, Constants.POSSIBLE_PERMISSIONS[i]) ? Math.pow(2, i) : 0;
            }
            Log.permissionSet = bitmask;
        } catch (Exception e) {
        }

        dpRegexPattern = Pattern.compile("^(\\d+)dp$");

        // A missing required attribute throws a RuntimeException outside any try, so it leaves the
        // constructor and inflation fails.
        contentUnitID = getAttributeStringValue("content_unit_id", attrs, true, null);
        networkID = getAttributeStringValue("network_id", attrs, true, null);

        sanitizeMaxDimensions();

        keyword = getAttributeStringValue("keyword", attrs, false, "");
        trackingGroupName = getAttributeStringValue("tracking_group_name", attrs, false, "");
        humanLanguage = getAttributeStringValue("human_language", attrs, false, "");

        // XML-declared views are always inline. init then execute run here, so the request starts
        // as soon as the view is inflated; exceptions from either are only logged.
        placementType = PLACEMENT_TYPE_INLINE;

        try {
            init();
            execute();
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Creates a new AdView object. Use this method, if you want to create the
     * AdView controller dynamically.
     *
     * @param context        the context to be used.
     * @param customAdserverURL    the customURL to be used.
     */
    public AditionView(Context context, String customAdserverURL, boolean inline) throws MissingRequirementException {
        // Empty ids are passed to the shared constructor; the non-empty customAdserverURL set
        // afterwards makes execute skip validateParameters.
        this(context, "", "", 0, 0, inline);
        this.customAdserverURL = customAdserverURL;
    }

    /**
     * Creates a new AdView object. Use this method, if you want to create the
     * AdView controller dynamically.
     *
     * @param context        the context to be used.
     * @param content_unit_id the content unit id to be used.
     * @param network_id      the network id to be used.
     */
    public AditionView(Context context, String content_unit_id, String network_id, boolean inline) throws MissingRequirementException {
        this(context, content_unit_id, network_id, 0, 0, inline);
    }

    /**
     * Creates a new AdView object. Use this method, if you want to create the
     * AdView controller dynamically.
     *
     * @param context        the context to be used.
     * @param learning_tag
     * @param network_id      the network id to be used.
     */
    public AditionView(Context context, LearningTag learning_tag, String network_id, boolean inline) throws MissingRequirementException {
        this(context, learning_tag, network_id, 0, 0, inline);
    }

    /**
     * Creates a new AdView object. Use this method, if you want to create the
     * AdView controller dynamically.
     *
     * @param context         the context to be used.
     * @param content_unit_id the content unit id to be used.
     * @param network_id      the network id to be used.
     */
    public AditionView(Context context, String content_unit_id, String network_id, int maxwidth, int maxheight, boolean inline) throws MissingRequirementException {
        // contentUnitID is assigned only after the shared constructor and its init have run.
        // validateParameters in execute needs exactly one of contentUnitID or learningTag.
        this(context, network_id, maxwidth, maxheight, inline);
        this.contentUnitID = content_unit_id;
    }

    /**
     * Creates a new AdView object. Use this method, if you want to create the
     * AdView controller dynamically.
     *
     * @param context         the context to be used.
     * @param learning_tag
     * @param network_id      the network id to be used.
     */
    public AditionView(Context context, LearningTag learning_tag, String network_id, int maxwidth, int maxheight, boolean inline) throws MissingRequirementException {
        // Sets learningTag after the shared constructor; execute then builds the request from the
        // tag instead of a content unit id.
        this(context, network_id, maxwidth, maxheight, inline);
        this.learningTag = learning_tag;
    }

    /**
     * Shared by all programmatic constructors. It runs init but never execute, so callers must
     * call execute themselves to fetch an ad.
     */
    private AditionView(Context context, String network_id, int maxwidth, int maxheight, boolean inline) throws MissingRequirementException {
        super(context);

        try {
            int bitmask = 0;
            for (int i = 0; i < Constants.POSSIBLE_PERMISSIONS.length; i++) {
                bitmask += PermissionHelper.hasPermission(context, Constants.POSSIBLE_PERMISSIONS[i]) ? Math.pow(2, i) : 0;
            }
            Log.permissionSet = bitmask;
        } catch (Exception e) {
        }

        this.networkID = network_id;
        webviewConfig = null;

        // keep a copy of the display dimensions
        updateScreenSize(getContext());

        sanitizeMaxDimensions();

        // true means an inline banner; false means an interstitial that must be shown with
        // showInterstitial.
        if(inline){
            placementType = PLACEMENT_TYPE_INLINE;
        } else{
            placementType = PLACEMENT_TYPE_INTERSTITIAL;
        }

        try {
            init();
        } catch (IllegalArgumentException iae) {
            throw new MissingRequirementException("Missing required Permission: " + iae.getMessage());
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Executes an asynchronous HTTP request to fetch the ad. Call this to
     * (re-)fire an ad request.
     */
    public void execute() {
        try {
            // When offline, the listener gets REQUEST_ERROR with "offline" and no task is started.
            if (!HttpConnection.isOnline(getContext())) {
                if (adViewListener != null)
                    adViewListener.onAdSDKError(AditionErrorCode.REQUEST_ERROR, "offline");
                return;
            }

            // With a custom ad server URL the id checks are skipped. Otherwise a failed check
            // throws a RuntimeException, which the catch below only logs: no request is made and
            // no listener is told.
            if (customAdserverURL.equals("")) {
                validateParameters();
            }
            // Needs the WebView created in init; the user agent is captured on each call so the
            // request reports the current settings.
            userAgent = webView.getSettings().getUserAgentString();
            AdRequestDAO dao;
            // A learning tag, when present, replaces the content unit id in the request.
            if (learningTag == null) {
                dao = new AdRequestDAO(networkID, contentUnitID);
            } else {
                dao = new AdRequestDAO(networkID, learningTag);
            }
            // profileTargetingMap is the same map object that getProfileTargetingMap returns, so
            // changes made through that getter also reach this request.
            dao.profileFilter = this.profileTargetingMap;
            dao.userAgentString = userAgent;
            dao.externalUid = dmp_externalUid;
            dao.stableUid = dmp_stableUid;
            dao.optOut = dmp_optOut;
            dao.forceOptOut = forceOptOut;

            dao.gdprApplies = gdprApplies;

            dao.iabConsentData = iabConsentData;

            // Within this class, the task reference is used only to report its status in toJSON.
            currentRequestTask = new AdRequestTask(this, dao);

            // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
            // queueing on the default serial executor.
            currentRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(e);
        }
    }

    @SuppressLint("NewApi")
    private void init() throws MissingRequirementException {
        // The view starts hidden. Within this class only resetLayout and MESSAGE_SHOW make it
        // visible again.
        setVisibility(View.GONE);

        // Any listener present before this point is replaced by a logging listener.
        adViewListener = new LoggingAdViewListener(this);

        PackageManager pckManager = getContext().getPackageManager();

        // read app name
        try {

            // Starts from the package name and replaces it with the user-visible label when it can
            // be read.
            hostAppName = getContext().getApplicationInfo().packageName;
            ApplicationInfo applicationInformation = pckManager.getApplicationInfo(hostAppName, 0);
            if (applicationInformation != null) {
                hostAppName = (String) pckManager.getApplicationLabel(applicationInformation);
            }

        } catch (Exception e) {
            Log.d("Can't read App name (getContext().getPackageManager().getApplicationLabel(getContext().getPackageManager().getApplicationInfo(getContext().getApplicationInfo().packageName, 0)))", e);
        }

        // Without the INTERNET permission construction fails with MissingRequirementException.
        if (!PermissionHelper.hasPermission(getContext(),
                "android.permission.INTERNET")) {
            Log.d("ATTENTION: Missing internet permission in Manifest!");
            throw new MissingRequirementException("Missing permission in Manifest: android.permission.INTERNET");
        }

        // PermissionHelper.checkAditionActivityDeclaration must report the SDK activity as
        // declared in the manifest, otherwise construction fails the same way.
        if (!PermissionHelper.checkAditionActivityDeclaration(getContext())) {
            Log.d("ATTENTION: Missing declaration of 'com.velrolia.android.sdk.AditionActivity' in Manifest!");
            throw new MissingRequirementException("Missing declaration of 'com.velrolia.android.sdk.AditionActivity' in Manifest!");
        }

        // check'n'fetch the connectivity manager system service
        connectivityManager = (ConnectivityManager) getContext()
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        // Sensor and network listeners are created here but only start tracking when the page
        // enables them through MESSAGE_SERVICE and switchService.
        networkListener = new NetworkListener(getContext(), this);
        accelListener = new AccelListener(getContext(), this);
        try {
            // GPS is preferred when the device has that provider, network location is the
            // fallback, and 1000 is passed to LocListener for either. A SecurityException leaves
            // locListener null, which switchService checks before use.
            LocationManager mgr = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (mgr.getProvider(LocationManager.GPS_PROVIDER) != null) {
                locListener = new LocListener(getContext(), 1000, this, LocationManager.GPS_PROVIDER);
            } else if (mgr.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                locListener = new LocListener(getContext(), 1000, this, LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException se) {
            Log.d("No location information available");
        }

        // use our standard preferences to store information
        prefs = getContext().getSharedPreferences("adition.sdk.prefs", 0);

        // get display and orientation info
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // density converts between pixels and dp everywhere in this class: pixels divided by
        // density give dp.
        density = metrics.density;
        currentOrientation = getResources().getConfiguration().orientation;
        updateScreenSize(getContext());

        // finally, set up the state machine
        state = STATE_LOADING;

        // initialize the javascript bridge object
        javaScriptBridge = new JavaScriptBridge(getContext(), handler);

        // set up webview and add to our layout
        webView = new WebView(getContext()) {
            // Remembers destruction, so the loadUrl override below can refuse work afterwards.
            // Because every injection goes through loadUrl with a javascript: URL, events sent
            // after destroy are logged and dropped instead of throwing.
            private boolean isDestroyed = false;

            @Override
            public void destroy() {
                isDestroyed = true;
                super.destroy();
            }

            @Override
            public void loadUrl(String url) {
                if (!isDestroyed) {
                    try {
                        super.loadUrl(url);
                    } catch (Exception e) {
                        Log.e(e);
                    }
                } else {
                    Log.d("AditionView.webView has been destroyed and loadUrl could not be performed.");
                }
            }
        };

        // Remote debugging of WebView contents is enabled on API 19+ whenever SDK logging is not
        // switched off.
        if (Build.VERSION.SDK_INT >= 19 && Log.LOG_LEVEL != Log.LEVEL_OFF) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // set up WebView: bridge, settings, clients
        initWebView(webView, javaScriptBridge, webViewClient, webChromeClient);
        // The ad WebView fills this view, so resizing this view resizes the ad.
        addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //viewable listeners
        if (getViewTreeObserver().isAlive()) {
            // Layout, scroll and focus changes all recompute visibility;
            // computeVisibilityPercentage only notifies the page when the viewable flag changes.
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            AditionView.this.computeVisibilityPercentage();
                        }
                    });
            getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            AditionView.this.computeVisibilityPercentage();
                        }
                    });
            getViewTreeObserver().addOnGlobalFocusChangeListener(
                    new ViewTreeObserver.OnGlobalFocusChangeListener() {
                        @Override
                        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                            AditionView.this.computeVisibilityPercentage();
                        }
                    });
        }
    }

    // common initialization routine
    // for webview used in inline banner mode and for webview used for
    // expanded state
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView wv, JavaScriptBridge jsbridge, WebViewClient wc, WebChromeClient wcc) {
        // Called for both the main and the expanded WebView so both get the same bridge, clients,
        // transparency and touch handling.
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Hardware-accelerated WebViews get a background parsed from a color string; others get
        // 0x00000000, which is fully transparent in ARGB.
        if (wv.isHardwareAccelerated()) {
            wv.setBackgroundColor(Color.parseColor("#01000000"));
        } else {
            wv.setBackgroundColor(0x00000000);
        }
        // Forces software rendering for this WebView.
        wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        wv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch counts as user interaction and unlocks expand, resize, open and
                // orientation commands in handler.
                requiresUserInteraction = false;
                Log.d("[adView] Touch: " + Integer.toString(event.getAction()) + " X" + Float.valueOf(event.getRawX()) + " Y" + Float.valueOf(event.getRawY()) );
                // Returning false lets the WebView handle the touch as usual.
                return false;  //pass it on to the views behind
            }
        });
        wv.setPadding(0, 0, 0, 0);

        // The javascript interface connects the web view JS calls
        // to the Java methods executed in this view.
        wv.addJavascriptInterface(jsbridge, "androidBridge");

        WebSettings settings = wv.getSettings();
        // JavaScript must be on for the bridge and for every javascript: URL injection.
        settings.setJavaScriptEnabled(true);

        wv.setWebViewClient(wc);
        wv.setWebChromeClient(wcc);
    }

    public void setExternalUid(String externalUid, boolean stable, boolean optOut) {
        // Ids longer than 36 characters are cut. Example: a 40-character id keeps its first 36
        // characters.
        if (externalUid.length() > 36) {
            this.dmp_externalUid = externalUid.substring(0, 36);
        } else {
            this.dmp_externalUid = externalUid;
        }
        this.dmp_stableUid = stable;
        this.dmp_optOut = optOut;
    }

    public void setBrowser(AditionBrowser browser) {
        this.browser = browser;
    }

    /**
     * Determines the current physical orientation of the device.
     *
     * @param context the context to be used, needed to access the WindowManager.
     * @return the current orientation: 0, 90, 180 or 270
     */
    public static int getOrientation(Context context) {
        // Maps the display rotation to degrees. It returns -1 when no WindowManager or display is
        // available, or for an unknown rotation value.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager
                .getDefaultDisplay();

        if (display == null) {
            return -1;
        }
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return -1;
        }
    }

    // use this to fetch required XML view tag properties
    private String getAttributeStringValue(String attributeName,
                                           AttributeSet attributeSet, boolean required, String defaultValue) {
        // A present attribute wins. A missing required attribute throws; a missing optional one
        // yields defaultValue. Both outcomes are logged.
        String retval = attributeSet.getAttributeValue(namespace,
                attributeName);
        if (retval != null) {
            Log.d(String.format("%s: %s", attributeName, retval));
            return retval;
        } else if (required) {
            throw new RuntimeException(
                    String.format(
                            "Could not initialize AdView: Required XML attribute \"%s\" missing.",
                            attributeName));
        } else {
            Log.d(String.format("%s: %s", attributeName, defaultValue));
            return defaultValue;
        }
    }

    private void validateParameters(){
        // Exactly one of contentUnitID and learningTag must be set: neither, or both, throws. An
        // empty content unit id counts as unset.
        if ( (contentUnitID == null || contentUnitID.equals("")) ){
            if ( learningTag == null ){
                throw new RuntimeException("ContentUnitID or Learning Tag must be set");
            }
        } else if (learningTag != null){
            throw new RuntimeException("ContentUnitID and Learning Tag cannot both be set");
        }

        // A null or empty networkID throws.
        if ( networkID == null || networkID.equals("") ){
            throw new RuntimeException("NetworkID must be set");
        }

        // Optional request fields are normalised from null to an empty string.
        if ( keyword == null ){
            keyword = "";
        }

        if ( trackingGroupName == null ){
            trackingGroupName = "";
        }

        if ( humanLanguage == null ){
            humanLanguage = "";
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // While the view is being moved for resize or expand it detaches for a moment; skipping
        // this block keeps the ad running and its sensors active during that move.
        if (!isTransitioning) {

            if (webView != null) {
                try {
                    // Pausing the WebView stops page activity while the view is off screen;
                    // onAttachedToWindow resumes it.
                    webView.onPause();

                    Class webViewClass = Class.forName("android.webkit.WebView");
                    Method onPause = webViewClass.getMethod("onPause",
                            (Class[]) null);
                    onPause.invoke(webView, (Object[]) null);
                } catch (Exception e) {
                    Log.e(e);
                }
            }

            try {
                // Sensors and location are stopped on detach and only restart when the page
                // enables them again through switchService.
                if (networkListener != null) {
                    networkListener.stopAllNetworkListeners();
                }
                if (accelListener != null) {
                    accelListener.stopAllListeners();
                }
                if (locListener != null) {
                    locListener.stopTracking();
                }
            } catch (Exception e) {
                Log.e(e);
            }
        }

    }

    // call this when a new ad is loaded
    private void passFeatureInfoToWebLayer() {
        // activate core features in Javascript engine
        String features = "'level-1', 'level-2', 'audio', 'video', 'screen', 'network', 'map', 'orientation', 'shake', 'tilt'";

        // now check presence and permission of other features:
        boolean permittedtoCall = (getContext().checkCallingOrSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED);
        // 'phone' is listed only when CALL_PHONE is granted, checked for the caller or this app.
        if (permittedtoCall) {
            features += ", 'phone'";
        }

        // 'camera' is listed only when the CAMERA permission is granted.
        boolean permittedCamera = (getContext().checkCallingOrSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
        if (permittedCamera) {
            features += ", 'camera'";
        }

        // 'rotation' and 'heading' depend on the device having a gyroscope or a magnetic sensor,
        // not on a permission.
        boolean permittedRotation = ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        if (permittedRotation) {
            features += ", 'rotation'";
        }

        boolean permittedCompass = ((SensorManager) getContext()
                .getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(
                        Sensor.TYPE_MAGNETIC_FIELD) != null;
        if (permittedCompass) {
            features += ", 'heading'";
        }

        // 'location' is listed when coarse location is granted, or when fine location is granted
        // and the device reports a GPS feature.
        boolean permittedtoLocation = false;
        permittedtoLocation |= getContext()
                .checkCallingOrSelfPermission(
                        "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        permittedtoLocation |= getContext().checkCallingOrSelfPermission(
                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && FeatureHelper.hasSystemFeature(getContext(),
                "android.hardware.location.gps");
        if (permittedtoLocation) {
            features += ", 'location'";
        }

        // 'email' is always listed, since no permission or hardware check is made for it.
        features += ", 'email'";

        boolean permittedtoSMS = getContext().checkCallingOrSelfPermission(
                "android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED;
        // 'sms' is listed only when SEND_SMS is granted.
        if (permittedtoSMS) {
            features += ", 'sms'";
        }

        PackageManager packageManager = getContext().getPackageManager();
        // check app support intents for actions planned here - check
        // the AditionBrowser interface for details
        Intent calendarIntent = new Intent();
        calendarIntent.setAction(Intent.ACTION_INSERT);
        calendarIntent
                .setData(CalendarContract.Events.CONTENT_URI);

        // check whether any application has registered for this intent
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
                calendarIntent, 0);
        boolean appInstalled = !resolveInfos.isEmpty();
        if (appInstalled) {
            features += ", 'calendar'";
        }

        // The comma-separated quoted names become a JavaScript array literal, for example
        // supports: ['level-1', ..., 'email'].
        injectJavascript(String.format(
                "window.AdSDK.core.fireChangeEvent({ supports: [%s] });",
                features));

        // The first default and current positions are sent only once; later changes come from
        // onSizeChanged and handleLayoutChanges. onSizeChanged also sets this flag, so if it has
        // already injected, this block is skipped.
        if (!hasInjectedPositions) {
            hasInjectedPositions = true;
            setAndInjectDefaultPosition();
            injectCurrentPosition(webView);
        }

        // Placement, network, max size and screen size are re-sent each time features are pushed,
        // including after every expand.
        injectPlacementType(placementType);
        injectCurrentNetworkStatus();
        injectMaxSize();
        injectScreenSize();
    }

    private void injectPlacementType(String placementType) {
        injectJavascript(String.format("window.AdSDK.core.fireChangeEvent({ placementType: '%s' });", placementType));
    }

    private void injectCurrentNetworkStatus() {
        injectJavascript(String.format("window.AdSDK.core.fireChangeEvent({ network: '%s' });", getNetwork()));
    }

    /**
     * State values outside the STATE_* constants are reported as "unknown".
     */
    private String getCurrentState(){
        String currentState = "unknown";

        switch(state) {
            case STATE_LOADING:
                currentState = "loading";
                break;
            case STATE_DEFAULT:
                currentState = "default";
                break;
            case STATE_EXPANDED:
                currentState = "expanded";
                break;
            case STATE_RESIZED:
                currentState = "resized";
                break;
            case STATE_HIDDEN:
                currentState = "hidden";
                break;
        }

        return currentState;
    }

    private void injectCurrentState() {
        injectJavascript(String.format("window.AdSDK.core.fireChangeEvent({ state: '%s' });", getCurrentState()));
    }

    private void injectMaxSize() {
        // Both values are in dp, taken from the visible display frame.
        injectJavascript(String.format("window.AdSDK.core.fireChangeEvent({ maxSize: { width: %d, height: %d } });", maxWidth, maxHeight));
    }

    private void injectScreenSize() {
        // Both values are in dp, from the device's full screen size.
        injectJavascript(String.format("window.AdSDK.core.fireChangeEvent({ screenSize: { width: %d, height: %d } });", displayWidth, displayHeight));
    }

    private void injectDefaultPosition() {
        injectDefaultPosition(webView, defaultWidth, defaultHeight, defaultX, defaultY);
    }

    /**
     * Sends to the given target directly, bypassing the routing to the expanded WebView in
     * injectJavascript(String).
     */
    private void injectDefaultPosition(WebView target, int defaultWidth, int defaultHeight, int defaultX, int defaultY) {
        injectJavascript(target, String.format("window.AdSDK.core.fireChangeEvent({ defaultPosition: { x: %d, y: %d, width: %d, height: %d }}); ",
                defaultX, defaultY, defaultWidth, defaultHeight));
    }

    private void injectCurrentPosition(WebView target) {
        int width;
        int height;

        // -1 is MATCH_PARENT. In that case the measured size is used, otherwise the explicit size
        // from the layout params; either way pixels are divided by density. Example: 640 px at
        // density 2 gives 320 dp.
        if (target.getLayoutParams().height == -1 || target.getLayoutParams().width == -1) {
            width = target.getWidth();
            height = target.getHeight();
        } else {
            width = target.getLayoutParams().width;
            height = target.getLayoutParams().height;
        }

        injectCurrentPosition(target, (int) (width / density), (int) (height / density));
    }

    private void injectCurrentPosition() {
        // The expanded remote-URL WebView, when present, is the one whose position the page cares
        // about.
        if (expandedRemoteUrlWebView != null) {
            injectCurrentPosition(expandedRemoteUrlWebView);
        } else {
            injectCurrentPosition(webView);
        }
    }

    private void injectCurrentPosition(int width, int height) {
        injectCurrentPosition(webView, width, height);
    }

    private void injectCurrentPosition(WebView target, int width, int height) {
        int[] location = new int[]{0, 0};

        // Inline ads report their on-screen location in dp; interstitials always report 0,0.
        if (placementType.equals(PLACEMENT_TYPE_INLINE)) {
            location = getLocationOnScreenDP();
        }

        injectCurrentPosition(target, width, height, location[0], location[1]);
    }

    private void injectCurrentPosition(WebView target, int width, int height, int x, int y) {
        // The same rectangle is sent as both currentPosition and screenPosition.
        injectJavascript(target, String.format("window.AdSDK.core.fireChangeEvent({ currentPosition: { x: %d, y: %d, width: %d, height: %d }}); ", x, y, width, height));
        injectJavascript(target, String.format("window.AdSDK.core.fireChangeEvent({ screenPosition:  { x: %d, y: %d, width: %d, height: %d }}); ", x, y, width, height));
    }

    private void injectViewableChangeEvent(boolean viewable) {
        injectJavascript(String.format("window.AdSDK.core.fireChangeEvent({ viewable: %b });", viewable));
    }

    private void injectVisibilityChangeEvent(int visibilityPercentage) {
        injectJavascript(String.format("window.AdSDK.core.fireChangeEvent({ visibility: %d });", visibilityPercentage));
    }

    private void injectJavascript(String code) {
        WebView target;
        // Routing rule for every untargeted injection: the expanded WebView takes priority, then
        // the main one; with neither, the event is silently dropped.
        if (expandedRemoteUrlWebView != null) {
            target = expandedRemoteUrlWebView;
            injectJavascript(target, code);
        } else if (webView != null) {
            target = webView;
            injectJavascript(target, code);
        }
    }

    private static void injectJavascript(WebView target, String code) {
        injectJavascript(target, code, true);
    }

    /**
     * The call does nothing except log when the target is null. Exceptions while injecting are
     * caught and logged so they never reach the caller.
     */
    private static void injectJavascript(WebView target, String code, boolean applyMraidCheck) {
        if (target == null) {
            Log.e("[adview] No WebView to inject javascript into");
            Log.d("[adview] code: " + code);
            return;
        }

        try {
            Log.d("[adview] injecting: " + code);

            // When requested, the mraidCheck.js asset is prepended to the code; expand disables
            // this only when it injects mraid.js itself.
            if (applyMraidCheck) {
                String mraidCheckScript = FileUtil.getBase64Asset("mraidCheck.js");
                code = mraidCheckScript + ";" + code;
            }
            // Wrapping the code in an immediately called function keeps its local variables out of
            // the page's global scope. The javascript: URL runs it in the page currently loaded.
            target.loadUrl(String.format(Locale.US, "javascript:(function(){%s})()", code));

        } catch (Exception e) {
            Log.e(e);
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration config) {
        try {
            // Only a real orientation change is handled, and only after the next global layout, so
            // the new view sizes are already measured.
            if (config.orientation != currentOrientation) {

                // set the listener which waits for all layout changes to happen, then fires our logic
                getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                try {
                                    handleLayoutChanges(config);
                                    // The listener removes itself after its first run, so one
                                    // configuration change triggers exactly one relayout.
                                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } catch (Exception e) {
                                    Log.e(e);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    private void handleLayoutChanges(Configuration config) {
        // Stored first so the next configuration change is compared against the new orientation.
        currentOrientation = config.orientation;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize(getContext());

        // update layout specs according to new values
        if (expandedLayout != null) {
            // The expanded size follows the new maximum. Example: maxWidth 640 dp at density 2
            // becomes 1280 px.
            expandedLayout.height = (int) (maxHeight * density);
            expandedLayout.width = (int) (maxWidth * density);
        }

        // The expanded remote WebView gets the new size; otherwise this view itself does, but only
        // while an expanded layout exists.
        if (expandedRemoteUrlWebView != null) {
            expandedRemoteUrlWebView.setLayoutParams(expandedLayout);
        } else {
            if (expandedLayout != null) {
                setLayoutParams(expandedLayout);
            }
        }

        // fix background overlay layout when rotating
        if (backgroundOverlay != null) {
            // The overlay is padded to the visible display frame. Example at density 3: a display
            // 640 dp high is 1920 px, and a viewport bottom of 1794 px gives 126 px bottom
            // padding.
            Rect viewport = getViewportDimensionRP();
            backgroundOverlay.setPadding(viewport.left, viewport.top,
                    (int) (displayWidth * density) - viewport.right,
                    (int) (displayHeight * density) - viewport.bottom);
        }

        // Only in the default state is the new default position measured and sent; expanded or
        // resized ads keep their stored default.
        if (state == STATE_DEFAULT) {
            setAndInjectDefaultPosition();
        }

        // Re-applies the close region's alignment rules after the relayout.
        updateCloseRegion();

        injectMaxSize();
        injectScreenSize();
        injectCurrentPosition();
    }

    private void handleOrientationProperties(OrientationProperties props) {
        // The force orientation is compared in upper case, so "portrait" and "Portrait" both
        // match.
        String forceOrientation = props.getForceOrientation().toUpperCase();

        // The context must be an Activity or the casts here throw. When orientation changes are
        // not allowed, the orientation is first locked; a force value other than portrait or
        // landscape then leaves it locked as it is.
        if (props.isAllowOrientationChange()) {
            ((Activity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            ((Activity) getContext())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

            if (forceOrientation.equals("PORTRAIT")) {
                ((Activity) getContext())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (forceOrientation.equals("LANDSCAPE")) {
                ((Activity) getContext())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void handleCloseRegion(boolean useCustom) {
        // Created once; its click always goes through closeAd, so one handler covers interstitial,
        // expanded and resized ads.
        if (closeRegion == null) {
            closeRegion = new ImageView(getContext());
            closeRegion.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        closeAd();
                    } catch (Exception e) {
                        Log.e(e);
                    }
                }
            });
        }

        // The tap area is 50 dp square, converted to pixels. Example: at density 3 it is 150 px.
        RelativeLayout.LayoutParams closeRegionParams = new RelativeLayout.LayoutParams((int) (50 * density), (int) (50 * density));
        // A resized ad takes its corner from customClosePosition, matching "left" and "bottom" as
        // substrings; every other state uses the top-right corner.
        if (state == STATE_RESIZED) {
            if (resizeProperties.getCustomClosePosition().contains("left")) {
                closeRegionParams.addRule(ALIGN_PARENT_LEFT);
            } else {
                closeRegionParams.addRule(ALIGN_PARENT_RIGHT);
            }

            if (resizeProperties.getCustomClosePosition().contains("bottom")) {
                closeRegionParams.addRule(ALIGN_PARENT_BOTTOM);
            } else {
                closeRegionParams.addRule(ALIGN_PARENT_TOP);
            }
        } else {
            closeRegionParams.addRule(ALIGN_PARENT_TOP);
            closeRegionParams.addRule(ALIGN_PARENT_RIGHT);
        }
        closeRegion.setLayoutParams(closeRegionParams);

        // The region is detached from any former parent first, because a view can only have one
        // parent and it moves between this view and the overlay.
        ViewGroup parent = (ViewGroup) closeRegion.getParent();
        if (parent != null) {
            parent.removeView(closeRegion);
        }

        // A resized ad carries the region inside itself; expanded ads and interstitials put it on
        // the overlay.
        if (state == STATE_RESIZED) {
            addView(closeRegion);
        } else {
            getBackgroundOverlay().addView(closeRegion);
        }

        Bitmap closeBMP = null;
        // An image is drawn only for expanded ads or interstitials without a custom close;
        // otherwise the region stays an invisible but clickable area. Displays below density 2 get
        // the smaller image.
        if (!useCustom && (state == STATE_EXPANDED || placementType.equals(PLACEMENT_TYPE_INTERSTITIAL))) {
            if (density < 2.0f) {
                closeBMP = FileUtil.stringToBitmap(Assets.getAdclose50png());
            } else {
                closeBMP = FileUtil.stringToBitmap(Assets.getAdclose150png());
            }
            closeRegion.setImageBitmap(closeBMP);
        } else {
            closeRegion.setImageDrawable(null);
        }
    }

    /**
     * Updates the alignment of the existing region in place without creating or reparenting it; it
     * does nothing before handleCloseRegion has run.
     */
    private void updateCloseRegion() {
        if (closeRegion != null) {
            RelativeLayout.LayoutParams closeRegionParams = (RelativeLayout.LayoutParams) closeRegion.getLayoutParams();
            if (state == STATE_RESIZED) {
                if (resizeProperties.getCustomClosePosition().contains("left")) {
                    closeRegionParams.addRule(ALIGN_PARENT_LEFT);
                } else {
                    closeRegionParams.addRule(ALIGN_PARENT_RIGHT);
                }

                if (resizeProperties.getCustomClosePosition().contains("bottom")) {
                    closeRegionParams.addRule(ALIGN_PARENT_BOTTOM);
                } else {
                    closeRegionParams.addRule(ALIGN_PARENT_TOP);
                }
            } else {
                closeRegionParams.addRule(ALIGN_PARENT_TOP);
                closeRegionParams.addRule(ALIGN_PARENT_RIGHT);
            }
            closeRegion.setLayoutParams(closeRegionParams);
        }
    }

    public boolean closeAd() {
        // Interstitials always close by hiding. Inline ads close only from resized or expanded,
        // and the method returns false in every other state so callers can tell nothing happened.
        if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
            closeInterstitial();
        } else {
            switch (state) {
                case STATE_RESIZED:
                    closeResized();
                    break;
                case STATE_EXPANDED:
                    closeExpand();
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
    
    private void resize() {
        if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
            // The page gets an error event and the ad stays as it is.
            injectErrorEvent("Interstitials are not resizable", "resize");
            return;
        }

        if (adViewListener != null) {
            adViewListener.beforeAdSDKEvent("ad_resize");
        }

        // Sizes and offsets arrive in dp and are converted to pixels. The offset is measured from
        // the stored default position.
        int resizeWidth = (int) (resizeProperties.getWidth() * density);
        int resizeHeight = (int) (resizeProperties.getHeight() * density);
        int left = (int) (defaultX * density + resizeProperties.getOffsetX() * density);
        int top = (int) (defaultY * density + resizeProperties.getOffsetY() * density);

        // create new layout params for the ViewGroup containing the webview
        ViewGroup.LayoutParams resizeParams;
        FrameLayout rootView = (FrameLayout) getRootView();

        // modify layout params so we're not being expanded beyond our
        // container view's capabilities
        if (!resizeProperties.isAllowOffscreen()) {
            resizeWidth = Math.max(Math.min(resizeWidth, (int) (maxWidth * density)), 0);
            resizeHeight = Math.max(Math.min(resizeHeight, (int) (maxHeight * density)), 0);

            left = Math.max(Math.min(left, (int) (maxWidth * density) - resizeWidth), 0);
            top = Math.max(Math.min(top, (int) (maxHeight * density) - resizeHeight),
                    0);
        }

        RelativeLayout.LayoutParams resizeLayout = new RelativeLayout.LayoutParams(resizeWidth, resizeHeight);
        resizeLayout.topMargin = top;
        resizeLayout.leftMargin = left;
        resizeParams = resizeLayout;

        // The first resize takes the view out of its parent into the overlay on the root view;
        // later resizes only change its layout params.
        if (state != STATE_RESIZED) {
            // Must come before adding this view to the overlay, because a view with a parent
            // cannot be added elsewhere.
            putPlaceholderInParent(); // first resize: keep our place in the parent
            // preparations to add ourselves to the root view: make sure we
            // have a background to intercept the touch events
            RelativeLayout bgOverlay = getBackgroundOverlay();
            // Saved after the placeholder step but before the overlay assigns new params, so
            // closeResized can restore the original ones.
            backupLayoutParams = getLayoutParams();

            // now add ourselves to the background
            bgOverlay.addView(this, resizeParams);

            // and add the background to the root view
            rootView.addView(bgOverlay);

            state = STATE_RESIZED;
        } else {
            setLayoutParams(resizeParams);
            getBackgroundOverlay().requestLayout();
        }

        // The page learns the new state before the close region is placed, since placement depends
        // on state.
        injectCurrentState();
        handleCloseRegion(false);

        if (adViewListener != null) {
            adViewListener.onAdSDKEvent("ad_resize", "");
        }
    }

    private void closeResized() {
        if (state == STATE_RESIZED) {
            
            if (adViewListener != null) {
                adViewListener.beforeAdSDKEvent("ad_close");
            }

            RelativeLayout bgOverlay = getBackgroundOverlay();
            // Set before removing this view so the detach triggered below does not pause the ad or
            // stop its sensors.
            isTransitioning = true;

            // detach from views and restore view hierarchy
            ((ViewGroup) bgOverlay.getParent()).removeView(bgOverlay);
            bgOverlay.removeView(this);
            // getParentAndSaveIndex returns the parent cached before the first resize, and this
            // view goes back at its saved index.
            getParentAndSaveIndex().addView(this, indexInParent);
            // The placeholder is removed only after this view is back, keeping the saved index
            // valid.
            getParentAndSaveIndex().removeView(getPlaceHolder());
            // In the resized state the close region lives inside this view, so it is removed here.
            removeView(closeRegion);

            setLayoutParams(backupLayoutParams);

            backupLayoutParams = null;
            state = STATE_DEFAULT;
            injectCurrentState();

            if (adViewListener != null) {
                adViewListener.onAdSDKEvent("ad_close", "");
            }
        } else {
            injectErrorEvent("Not in state resized", "close");
        }        
    }

    private void expand(String url) {
        if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
            injectErrorEvent("Interstitials are not expandable", "expand");
            return;
        }

        // A second expand while expanded is refused with an error event and no layout change.
        if (state == STATE_EXPANDED) {
            Log.d("Already in expanded state, command ignored");
            injectErrorEvent("Already in expanded state, command ignored.", "expand");
            return;
        }

        if (adViewListener != null) {
            adViewListener.beforeAdSDKEvent("ad_expand");
        }

        // The expanded size always equals the max size converted to pixels, whatever size the page
        // asked for.
        expandedLayout = new RelativeLayout.LayoutParams((int) (maxWidth * density), (int) (maxHeight * density));
        final FrameLayout rootView = (FrameLayout) getRootView();

        // A valid URL opens a separate WebView over the screen and the banner stays in place;
        // without one, this view itself is moved to the overlay, so its slot is kept by the
        // placeholder.
        if (url != null && URLUtil.isValidUrl(url)) {
            expandedRemoteUrlWebView = new WebView(getContext());
            initWebView(expandedRemoteUrlWebView, javaScriptBridge, webViewClient, webChromeClient);
            String mraidScript = FileUtil.getBase64Asset("mraid.js");
            // mraid.js is injected without the mraidCheck prefix, using the same bridge and
            // clients as the main WebView.
            injectJavascript(expandedRemoteUrlWebView, mraidScript, false);
        } else {
            putPlaceholderInParent(); // preparations to add ourselves to the root
            // view: make sure we have a background to intercept the touch
            // events
        }

        // first time mode switch to expanded
        final RelativeLayout bgOverlay = getBackgroundOverlay();

        // ensure background overlay is on root view
        if (rootView.findViewById(BACKGROUND_ID) == null) {
            bgOverlay.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("Background touched");
                    // bgOverlay is a final non-null local, so this listener always consumes the
                    // touch and nothing behind the overlay receives it.
                    if (bgOverlay != null) {
                        return true;
                    }

                    return false;
                }
            });
            rootView.addView(bgOverlay);
        }

        if (backupLayoutParams == null) {
            // backup original params so that we can restore them once we
            // are collapsing. In case we were expanded
            // already, this must be a relayout due to rotation, so keep our
            // old values
            backupLayoutParams = getLayoutParams();
        }

        // if we have a string: expand a new view with a remote URL over the
        // layout space of our container ViewGroup
        if (expandedRemoteUrlWebView != null) {
            // The remote page fills the overlay at the expanded size; its onPageFinished then sets
            // EXPANDED and sends its positions.
            bgOverlay.addView(expandedRemoteUrlWebView, expandedLayout);
            expandedRemoteUrlWebView.loadUrl(url);
        } else {
            // otherwise use our 'old' view (without URL data)
            if (bgOverlay.indexOfChild(this) == -1) {
                bgOverlay.addView(this, expandedLayout);
            } else {
                // request layout is not sufficient if child stays same and
                // parents layout has changed!
                setLayoutParams(expandedLayout);
            }
        }


        state = STATE_EXPANDED;
        // Features and positions are pushed again so the page sees the expanded environment.
        passFeatureInfoToWebLayer();
        injectCurrentState();
        // The close image is drawn unless the expand properties ask for a custom close.
        handleCloseRegion(expandProperties.isUseCustomClose());

        if (adViewListener != null) {
            adViewListener.onAdSDKEvent("ad_expand", "");
        }
    }

    private void closeExpand() {
        if (state == STATE_EXPANDED) {

            if (adViewListener != null) {
                adViewListener.beforeAdSDKEvent("ad_close");
            }

            RelativeLayout bgOverlay = getBackgroundOverlay();
            // Any orientation lock set through orientation properties is released on collapse.
            unlockOrientation();

            // detach from views and restore view hierarchy
            if (expandedRemoteUrlWebView == null) {
                isTransitioning = true;
                bgOverlay.removeView(this);
                resetLayout();
                // The saved index and original params are reused, so the banner returns to its
                // exact slot and size.
                parent.addView(this, indexInParent, backupLayoutParams);
                parent.removeView(placeHolder);
            }
            getRootView().removeView(bgOverlay);

            // de-allocate views
            backgroundOverlay = null;
            placeHolder = null;
            expandedRemoteUrlWebView = null;
            state = STATE_DEFAULT;
            backupLayoutParams = null;
            expandedLayout = null;
            injectCurrentState();

            if (adViewListener != null) {
                adViewListener.onAdSDKEvent("ad_close", "");
            }
        } else {
            injectErrorEvent("Not in expanded mode, command ignored.", "close");
        }
    }

    /**
     * Show interstitial ad.
     */
    public void showInterstitial() throws MissingRequirementException {
        // Calling this on an inline ad throws instead of showing it.
        if (!placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)){
            throw new MissingRequirementException("Not placed as interstitial.");
        }

        if (adViewListener != null) {
            adViewListener.beforeAdSDKEvent("ad_show");
        }

        try {
            RelativeLayout bgOverlay = getBackgroundOverlay();

            // The overlay consumes every touch, so content behind the interstitial cannot be
            // touched.
            bgOverlay.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.d("Background touched");
                    return true;
                }
            });

            // The interstitial fills the overlay, which is then attached to the activity's decor
            // view.
            bgOverlay.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            getRootView().addView(bgOverlay);

            requestLayout();
            // The close image is always drawn for an interstitial here, since custom close is not
            // passed.
            handleCloseRegion(false);
            state = STATE_DEFAULT;
            injectCurrentState();

            if (adViewListener != null){
                adViewListener.onAdSDKEvent("ad_show", "");
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Closes the interstitial by hiding it.
     */
    public void closeInterstitial() {
        try {
            // Exceptions during hiding are logged, not thrown to the caller.
            hideAd();
        } catch (Exception e) {
            Log.e(e);
        }
    }

    private void hideAd() {
        if (adViewListener != null) {
            adViewListener.beforeAdSDKEvent("ad_close");
        }

        // The state is set to HIDDEN before the views are removed, so a second hide message is
        // refused.
        state = STATE_HIDDEN;

        // If no overlay existed, getBackgroundOverlay creates a fresh one here, which is then
        // removed from the root.
        RelativeLayout bgOverlay = getBackgroundOverlay();
        getRootView().removeView(bgOverlay);

        // remove child only if it is on background since found background
        // does not guarantee content view is added to the background!
        if (bgOverlay.indexOfChild(this) != -1) {
            bgOverlay.removeView(this);
        }

        if (adViewListener != null) {
            adViewListener.onAdSDKEvent("ad_close", "");
        }

        injectCurrentState();
    }

    // reset the AdView's layout parameters to match the initial ones
    // (except for visibility - leave that set to VISIBLE)
    private void resetLayout() {
        ViewGroup.LayoutParams localParams = getLayoutParams();

        // Without a snapshot from onAttachedToWindow only visibility and layout are refreshed.
        if (gotLayoutParams) {
            localParams.height = initLayoutHeight;
            localParams.width = initLayoutWidth;

            // set webview (inside the AdView's hierarchy) to an explicit size
            // of 1x1 pixel to make sure
            // it soon becomes clear that it got resized (e.g. from 320x53 to
            // #x# DP of the parent AdView)
            // and that mraid gets fired.
            localParams = webView.getLayoutParams();
            // The WebView is shrunk to 1x1 px and restored to MATCH_PARENT after 100 ms, so its
            // size visibly changes and the page gets a resize.
            localParams.height = 1;
            localParams.width = 1;

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // wait till hopefully mraid-triggered layout has passed,
                    // then restore real size
                    ViewGroup.LayoutParams layoutParams = webView
                            .getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    webView.requestLayout();
                }
            }, 100);
        }
        // Always ends visible, even though init started the view as GONE.
        setVisibility(View.VISIBLE);
        requestLayout();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        // The first attach records the declared size; later attaches during transitions would
        // otherwise record the expanded size.
        if (!gotLayoutParams) {
            // take a snapshot for later use
            ViewGroup.LayoutParams vglp = getLayoutParams();
            initLayoutHeight = vglp.height;
            initLayoutWidth = vglp.width;

            gotLayoutParams = true;
        }
        // Any attach ends a transition, so later detaches pause the ad again.
        isTransitioning = false;

        super.onAttachedToWindow();

        if (webView != null) {
            // Resumes the WebView paused by onDetachedFromWindow.
            webView.onResume();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pixels become dp. Example: 640x100 px at density 2 gives 320x50 dp.
        int dpWidth = (int) (w / this.density);
        int dpHeight = (int) (h / this.density);
        // Sizes are sent only to a fully loaded page; setting the flag also stops
        // passFeatureInfoToWebLayer from sending its one-time first positions later.
        if (pageFinishedLoading) {
            hasInjectedPositions = true;
            injectCurrentPosition(dpWidth, dpHeight);
        }
    }

    private void setAndInjectDefaultPosition() {
        isDefaultPositionSet = true;
        // The default rectangle is stored in dp and reused as the base for resize offsets.
        defaultWidth = (int) (getWidth() / density);
        defaultHeight = (int) (getHeight() / density);
        int[] location = new int[]{0, 0};

        if (placementType.equals(PLACEMENT_TYPE_INLINE)) {
            location = getLocationOnScreenDP();
        }

        defaultX = location[0];
        defaultY = location[1];

        injectDefaultPosition();
    }

    private Window getActivityWindow() {
        // The view's context must be an Activity, otherwise the cast throws.
        return ((Activity) getContext()).getWindow();
    }

    // Get the visible display frame of the activity window.
    private Rect getViewportDimensionRP() {
        // If reading the visible frame throws, the empty Rect is returned, which makes max sizes 0
        // and removes overlay padding.
        Rect r = new Rect();
        Window window = getActivityWindow();
        try {
            window.getDecorView().getWindowVisibleDisplayFrame(r);
        } catch (Exception e) {
            Log.e(e);
        }
        return r;
    }

    @Override
    public ViewGroup getRootView() {
        // Returns the activity's decor view, cached after the first lookup, rather than the view
        // hierarchy's own root; expand, resize and the interstitial attach the overlay to it.
        Activity activity = (Activity) getContext();
        if (rootView == null && activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                rootView = (ViewGroup) window.getDecorView();
            }
        }
        return rootView;
    }

    private RelativeLayout getBackgroundOverlay() {
        // The overlay is created lazily and reused until closeExpand clears it.
        if (backgroundOverlay == null) {
            RelativeLayout.LayoutParams fgLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            backgroundOverlay = new RelativeLayout(getContext()) {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    super.onWindowFocusChanged(hasFocus);
                    // Losing window focus closes the ad through closeAd, whatever its placement.
                    if (!hasFocus) {
                        closeAd();
                    }
                }
            };

            // Same background rule as initWebView, decided by the main WebView's hardware
            // acceleration.
            if (webView.isHardwareAccelerated()) {
                backgroundOverlay.setBackgroundColor(Color.parseColor("#01000000"));
            } else {
                backgroundOverlay.setBackgroundColor(0x00000000);
            }
            backgroundOverlay.setId(BACKGROUND_ID);
            backgroundOverlay.setLayoutParams(fgLayout);

            Rect viewport = getViewportDimensionRP();
            // The overlay is padded to the visible display frame so its children avoid system
            // bars. displayWidth and displayHeight are in dp and are converted back to pixels
            // here.
            backgroundOverlay.setPadding(viewport.left, viewport.top, (int) (displayWidth * density) - viewport.right, (int) (displayHeight * density) - viewport.bottom);
        }
        return backgroundOverlay;
    }

    private View placeHolder = null;

    /**
     * The empty view that keeps this view's slot in its original parent while it sits on the
     * overlay.
     */
    private View getPlaceHolder() {
        if (placeHolder == null) {
            placeHolder = new View(getContext());
            placeHolder.setId(PLACEHOLDER_ID);
        }
        return placeHolder;
    }

    private ViewGroup getParentAndSaveIndex() {
        // The parent and index are computed only while parent is null, so later calls reuse the
        // first values. If this view is not found, the index ends at the child count.
        if (parent == null) {
            parent = (ViewGroup) getParent();
            int numChildren = parent.getChildCount();
            int counter;
            for (counter = 0; counter < numChildren; counter++) {
                // search for ourselves in the parent view hierarchy
                if (parent.getChildAt(counter) == this) {
                    break;
                }
            }
            indexInParent = counter;
        }
        return parent;
    }

    /**
     * Makes sure the index was computed before it is returned.
     */
    private int getIndexInParent() {
        if (parent == null) {
            getParentAndSaveIndex();
        }
        return indexInParent;
    }

    /**
     * Lets the system choose the orientation again; the context must be an Activity.
     */
    private void unlockOrientation() {
        ((Activity) getContext())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private void putPlaceholderInParent() throws MissingRequirementException {
        // Set first so that removing this view from its parent does not pause the ad.
        isTransitioning = true;
        try {
            ViewGroup thisParent = getParentAndSaveIndex();

            if (thisParent == null) {
                throw new MissingRequirementException("Can't get parent, view not in hierarchy. Add first, then execute.");
            }

            // add a dummy view in order to be able to restore container later:
            // allows us to pop the webview
            if (thisParent.indexOfChild(getPlaceHolder()) == -1) {
                // The placeholder goes in at this view's index before this view is removed, so it
                // takes over exactly that slot.
                thisParent.addView(getPlaceHolder(), getIndexInParent());
                thisParent.removeView(this);
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller continues as if the move succeeded.
            Log.e(e);
        }
    }

    private void switchService(String serviceName, boolean enabled) {
        // Maps the service names used by the page onto listener start and stop calls; unknown
        // names change nothing.
        if (serviceName.equals("tiltChange")) { // listener for roll/pitch
            if (enabled) {
                accelListener.startTrackingTilt();
            } else {
                accelListener.stopTrackingTilt();
            }
        } else if (serviceName.equals("shake")) { // listener for shake
            if (enabled) {
                accelListener.startTrackingShake();
            } else {
                accelListener.stopTrackingShake();
            }
        } else if (serviceName.equals("headingChange")) { // listener for
            // compass info
            if (enabled) {
                accelListener.startTrackingHeading();
            } else {
                accelListener.stopTrackingHeading();
            }
        } else if (serviceName.equals("locationChange")) { // listener for
            // location info
            if (locListener != null) {
                if (enabled) {
                    locListener.startTracking();
                } else {
                    locListener.stopTracking();
                }
            }
        } else if (serviceName.equals("rotationChange")) { // listener for
            // rotation info
            if (enabled) {
                accelListener.startTrackingRotation();
            } else {
                accelListener.stopTrackingRotation();
            }
        } else if (serviceName.equals("networkChange")) { // listener for
            // network info
            if (enabled) {
                networkListener.startNetworkListener();
            } else {
                networkListener.stopNetworkListener();
            }

        }
    }

    /**
     * Callback method, called by internal location listener.
     */
    void failLocationChanged() {
        // Called by the location listener when no provider is enabled; the page gets an error tied
        // to addEventListener.
        injectErrorEvent("No location provider enabled", "addEventListener");
    }

    void successLocationChanged(Location location) {
        // Locale.US keeps "." as the decimal separator, so the numbers stay valid JavaScript on
        // any device locale; %.15g keeps up to 15 significant digits.
        injectJavascript(String
                .format(Locale.US,
                        "window.AdSDK.core.fireChangeEvent({ location: { lat: %.15g, lon: %.15g, acc: %.15g } });",
                        location.getLatitude(), location.getLongitude(),
                        location.getAccuracy()));
    }

    void onHeadingChange(float heading) {
        // Same number format as location, for the compass heading.
        injectJavascript(String.format(Locale.US, "window.AdSDK.core.fireChangeEvent({ heading: %.15g });", heading));
    }

    void onRotate(float p, float r, float y) {
    }

    void onTilt(float roll, float pitch, float yaw) {
    }

    void onShake() {
        // Fires a shake event in the page, without a payload.
        injectJavascript("window.AdSDK.core.fireShakeEvent();");
    }

    /**
     * Sets the keyword to be used in the ad server request.
     *
     * @param keyword the keyword.
     */
    public void setKeyword(String keyword) {
        // Stored here only; execute does not copy it into the request.
        this.keyword = keyword;
    }

    /**
     * Sets the tracking group name to be used in the ad server request.
     *
     * @param trackingGroupName
     */
    public void setTrackingGroupName(String trackingGroupName) {
        // Stored here only; execute does not copy it into the request.
        this.trackingGroupName = trackingGroupName;
    }

    // This handler receives messages from the Javascript interface
    // it runs in the UI thread, so we must make sure it is not blocked for
    // extended amounts of time!
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception while handling one message is logged, so the handler keeps serving
            // later messages.
            try {
                Bundle data = msg.getData();
                switch (msg.what) {
                    case MESSAGE_SERVICE:
                        Log.d(String.format("[adview] %s %s event listener",
                                data.getBoolean("ENABLED") ? "Registered"
                                        : "Unregistered",
                                data.getString("SERVICE_NAME")));
                        // Turns a sensor on or off, then acknowledges the command to the page.
                        switchService(data.getString("SERVICE_NAME"),
                                data.getBoolean("ENABLED"));
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_EXPAND:
                        if (requiresUserInteraction) {
                            Log.d("[adView] ignoring mraid.expand() since requiresUserInteraction is true");
                            break;
                        }

                        String url = null;

                        if (data.containsKey("remoteUrl")) {
                            url = data.getString("remoteUrl");
                        }

                        ExpandProperties properties = data.getParcelable("expandProperties");
                        // The page's requested expand size is replaced by the max size, matching
                        // the layout expand builds.
                        properties.setWidth(maxWidth);
                        properties.setHeight(maxHeight);
                        expandProperties = properties;

                        orientationProperties = data.getParcelable("orientationProperties");
                        // Orientation rules are applied before the view is expanded.
                        handleOrientationProperties(orientationProperties);
                        expand(url);
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_RESIZE:
                        if (requiresUserInteraction) {
                            Log.d("[adView] ignoring mraid.resize() since requiresUserInteraction is true");
                            break;
                        }

                        resizeProperties = data.getParcelable("resizeProperties");
                        // Resize properties must arrive with the message; resize reads them
                        // directly.
                        resize();
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_CLOSE:
                        // Interstitials close by hiding; inline ads close by state, and states
                        // that cannot close get an error naming the command.
                        if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
                            closeInterstitial();
                        } else {
                            if (state == STATE_DEFAULT) {
                                injectErrorEvent("Cannot close inline ad in default state", "hide");
                            } else if (state == STATE_EXPANDED) {
                                closeExpand();
                            } else if (state == STATE_RESIZED) {
                                closeResized();
                            } else if (state == STATE_HIDDEN) {
                                injectErrorEvent("Already hidden, command ignored", "hide");
                            } else if (state == STATE_LOADING) {
                                injectErrorEvent("In loading state, command ignored", "hide");
                            }
                        }
                        // completedHostCommand tells the page that the host finished handling the
                        // command.
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_HIDE:
                        if (state == STATE_HIDDEN) {
                            injectErrorEvent("Cannot hide if the ad is already hidden.", "hide");
                        } else {
                            if (placementType.equals(PLACEMENT_TYPE_INTERSTITIAL)) {
                                closeInterstitial();
                            } else {
                                // An inline ad goes GONE in place and the hide logic also takes
                                // down any overlay.
                                setVisibility(View.GONE);
                                hideAd();
                            }
                        }
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_SHOW:
                        // Only a hidden ad can be shown again, returning to DEFAULT.
                        if (state == STATE_HIDDEN) {
                            setVisibility(View.VISIBLE);
                            state = STATE_DEFAULT;
                            injectCurrentState();
                        } else {
                            injectErrorEvent("Cannot show if the ad is not hidden.", "show");
                        }
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_OPEN:
                        if (requiresUserInteraction) {
                            Log.d("[adView] ignoring mraid.open() since requiresUserInteraction is true");
                            break;
                        }

                        if (adViewListener != null) {
                            // The listener learns of the click before the URL is opened.
                            adViewListener.onAdClicked();
                        }

                        // "nodisplay-" URLs are loaded in an invisible WebView
                        if (data.getString("url").startsWith("nodisplay-")) {


                            final WebView wv = new WebView(getContext());
                            wv.getSettings().setJavaScriptEnabled(true);
                            wv.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView pView, String pUrl) {
                                    try {
                                        Log.d("AdSDK", "shouldLoadUrl:" + pUrl);
                                        Context context = getContext();
                                        Intent browserintent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
                                        PackageManager packageManager = context.getPackageManager();
                                        ResolveInfo info = packageManager
                                                .resolveActivity(browserintent,
                                                        0);
                                        // Links clicked in the hidden page open in the activity
                                        // that resolves them, unless that app's label equals
                                        // INTERNET_SUBSTITUTE, in which case they stay in the
                                        // hidden WebView.
                                        if (info != null) {
                                            String name = packageManager
                                                    .getApplicationLabel(
                                                            info.activityInfo.applicationInfo)
                                                    .toString();
                                            if (name.equals(INTERNET_SUBSTITUTE)) {
                                                pView.loadUrl(pUrl);
                                                return false;
                                            }
                                            context.startActivity(browserintent);

                                        } else {
                                            Log.e("AdSDK", "no application found for URI: " + pUrl);
                                        }
                                    } catch (Exception e) {
                                        Log.e(e);
                                    }
                                    return true;
                                }
                            });
                            wv.setWebChromeClient(new WebChromeClient());
                            wv.loadUrl(data.getString("url").replaceFirst("nodisplay-", ""));
                        } else {
                            if (browser == null) {
                                // The default browser is created lazily unless setBrowser supplied
                                // one.
                                browser = new AditionBrowserImpl(getContext());
                            }

                            browser.openBrowserForAd(data.getString("url"));
                            injectCompleteHostCommand();
                        }
                        break;
                    case MESSAGE_ORIENTATION:
                        if (requiresUserInteraction) {
                            Log.d("[adView] ignoring mraid.setOrientationProperties() since requiresUserInteraction is true");
                            break;
                        }

                        orientationProperties = data.getParcelable("orientationProperties");
                        handleOrientationProperties(orientationProperties);
                        injectCompleteHostCommand();
                        break;
                    case MESSAGE_ERROR:
                        // Errors raised by the bridge are passed on to the page's error event.
                        injectErrorEvent(data.getString("message"), data.getString("errorObject"));
                        break;
                    case MESSAGE_JS_EVENT:
                        String eventName = data.getString("eventName");
                        String eventPayload = data.getString("eventPayload");
                        if (adViewListener != null){
                            // Custom page events go straight to the listener.
                            adViewListener.onAdFiredEvent(eventName, eventPayload);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e(e);
            }
            // The base Handler method runs after every message.
            super.handleMessage(msg);
        }
    };

    void onPositionChanged(int newX, int newY, int newWidth, int newHeight) {
        offsetTopAndBottom(newHeight - newY);
    }

    void onOrientationChanged(int newOrientation) {
        // The orientation event goes to the main WebView only, even while an expanded one exists.
        injectJavascript(webView, String.format(
                "window.AdSDK.core.fireChangeEvent({ orientation: %d });",
                newOrientation));
    }

    private String getNetwork() {
        String network = "unknown";
        NetworkInfo info = connectivityManager
                .getActiveNetworkInfo();

        // No active network counts as offline; an UNKNOWN state stays "unknown".
        if (info == null) {
            network = "offline";
        } else {
            switch (info.getState()) {
                case UNKNOWN:
                    break;
                case DISCONNECTED:
                    network = "offline";
                    break;
                default:
                    // Connected mobile networks report "cell" and Wi-Fi reports "wifi"; any other
                    // type stays "unknown".
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            network = "cell";
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            network = "wifi";
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

        return network;
    }

    void onConnectionChanged() {
        // Called by the network listener and sends the same network event as
        // injectCurrentNetworkStatus.
        injectJavascript("window.AdSDK.core.fireChangeEvent({ network: '" + getNetwork() + "'});");
    }

    /**
     * Sets the human language to be used in the ad server request.
     *
     * @param humanLanguage
     */
    public void setHumanLanguage(String humanLanguage) {
        this.humanLanguage = humanLanguage;
    }

    private void signalReady() {
        // The listener is told the ad loaded before the page gets signalReady.
        if (adViewListener != null) {
            adViewListener.onAdLoaded();
        }
        // Readiness is signalled to the main WebView only.
        injectJavascript(webView, "window.mraid.signalReady();");
    }

    private void injectCompleteHostCommand() {
        // Sent after the handler finishes a command, so the page can run its next one.
        injectJavascript("window.AdSDK.core.completedHostCommand();");
    }

    private void injectErrorEvent(String message, String action) {
        // Both strings are quoted first, so quotes or backslashes in them cannot break the
        // injected call.
        injectJavascript(String.format("window.AdSDK.core.fireErrorEvent(%s,%s);", toJavascriptString(message), toJavascriptString(action)));
    }

    // Quotes a value as a JavaScript string literal for use in a javascript: URL.
    private static String toJavascriptString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Last viewable state sent to the page; computeVisibilityPercentage reports only its changes.
     */
    private boolean lastViewableState = false;

    public void setViewable(boolean viewable) {
        try {
            // The viewable flag is always sent, even when unchanged.
            injectViewableChangeEvent(viewable);

            int visibilityPercentage = 0;
            if (viewable) {
                Rect viewRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
                this.getGlobalVisibleRect(viewRect, new Point(defaultX, defaultY));
                // Percentage of the view's area that is visible. Example: 300x125 visible out of
                // 300x250 gives 37500 / 75000 * 100 = 50.
                visibilityPercentage = (int) ((float) (viewRect.width() * viewRect.height()) / (float) (getWidth() * getHeight())  * 100);
            }
            // The visibility event is sent only when the percentage changes.
            if (this.visibilityPercentage != visibilityPercentage) {
                this.visibilityPercentage = visibilityPercentage;
                injectVisibilityChangeEvent(this.visibilityPercentage);
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    private void computeVisibilityPercentage() {
        Rect hitRect = new Rect();
        this.getHitRect(hitRect);
        // getLocalVisibleRect returns whether any part of the view is visible. Only transitions
        // call setViewable, so repeated layouts do not spam the page.
        boolean viewableCurrently = this.getLocalVisibleRect(hitRect);
        if (viewableCurrently) {
            if (!lastViewableState) {
                setViewable(true);
                lastViewableState = true;
            }
        } else {
            if (lastViewableState) {
                setViewable(false);
                lastViewableState = false;
            }
        }
    }

    public void setAdViewListener(AdViewListener listener) {
        this.adViewListener = listener;
    }

    public AdViewListener getAdViewListener() {
        return this.adViewListener;
    }

    /**
     * Keys are stored lower-cased with the original key and value as a pair.
     * profileTargetingCharacters sums key and value lengths.
     */
    private Map<String, Pair<String, String>> profileTargetingMap = new HashMap<String, Pair<String, String>>();
    private int profileTargetingCharacters = 0;

    public void addProfileTargetingKey(String key, String value) throws IllegalArgumentException {
        int newSize = key.length() + value.length();

        // Keys over 60 and values over 255 characters throw. Example: a 61-character key is
        // rejected before the map changes.
        if (key.length() > 60) {
            throw new IllegalArgumentException("Parameter key " + key + " must not exceed 60 characters.");
        } else if (value.length() > 255) {
            throw new IllegalArgumentException("Parameter value " + value + " must not exceed 255 characters.");
        } else {
            profileTargetingCharacters += newSize;
            // Keys are case-insensitive: "Color" and "color" share one entry, and the later call
            // replaces the earlier pair.
            profileTargetingMap.put(key.toLowerCase(), Pair.create(key, value));
        }
    }

    public boolean removeProfileTargetingKey(String key) {
        // The lookup is case-insensitive. After a removal the character total is rebuilt from the
        // remaining pairs.
        key = key.toLowerCase();

        if (!profileTargetingMap.containsKey(key)) {
            return false;
        } else {
            profileTargetingMap.remove(key);
            profileTargetingCharacters = 0;
            for (Pair<String, String> pair : profileTargetingMap.values()) {
                profileTargetingCharacters += pair.first.length() + pair.second.length();
            }
            return true;
        }
    }

    public Map<String, Pair<String, String>> getProfileTargetingMap() {
        // Returns the live map, not a copy; callers' changes affect what execute sends.
        return profileTargetingMap;
    }

    /**
     * Copies the delivered ad's size and JSON for the getters and toJSON.
     */
    void setAdParameters(AdDAO aditionAd) {
        this.adWidth = aditionAd.width;
        this.adHeight = aditionAd.height;
        this.adJson = aditionAd.json;
    }

    // The x,y location of this ad view on the screen.
    private int[] getLocationOnScreenDP() {
        int[] dp = new int[2];
        // Converts the on-screen pixel position to dp relative to the visible frame. Example: (40,
        // 200) px with a viewport top of 50 at density 2 gives (20, 75).
        this.getLocationOnScreen(dp);

        Rect viewport = getViewportDimensionRP();
        dp[0] = (int) ((dp[0] - viewport.left) / density);
        dp[1] = (int) ((dp[1] - viewport.top) / density);

        return dp;
    }

    // returns the width of the ad
    public int getAdWidth() {
        return adWidth;
    }

    // returns the height of the ad
    public int getAdHeight() {
        return adHeight;
    }

    /**
     * Returns a JSON representation of the current object for debug purposes.
     */
    public JSONObject toJSON() {
        // Snapshot of the view for debugging; any failure while building it is logged and the
        // partly built object is returned.
        JSONObject json = new JSONObject();

        try {
            // PRIMITIVES
            json.put("adHeight", adHeight);
            json.put("adJson", adJson);
            json.put("adWidth", adWidth);
            json.put("contentunitID", contentUnitID);
            json.put("learningTag", (learningTag == null) ? "null" : learningTag.asUrlComponent());
            json.put("currentOrientation", currentOrientation);
            json.put("defaultHeight", defaultHeight);
            json.put("defaultWidth", defaultWidth);
            json.put("defaultX", defaultX);
            json.put("defaultY", defaultY);
            json.put("density", density);
            json.put("displayHeight", displayHeight);
            json.put("displayWidth", displayWidth);
            json.put("gotLayoutParams", gotLayoutParams);
            json.put("hasInjectedPositions", hasInjectedPositions);
            json.put("hostAppName", hostAppName);
            json.put("humanLanguage", humanLanguage);
            json.put("indexInParent", indexInParent);
            json.put("initLayoutHeight", initLayoutHeight);
            json.put("isDefaultPositionSet", isDefaultPositionSet);
            json.put("isTransitioning", isTransitioning);
            json.put("keyword", keyword);
            json.put("maxHeight", maxHeight);
            json.put("maxWidth", maxWidth);
            json.put("networkID", networkID);
            json.put("pageFinishedLoading", pageFinishedLoading);
            json.put("placementType", placementType);
            json.put("state", state);
            json.put("trackingGroupName", trackingGroupName);
            json.put("userAgent", userAgent);

            // non-trivial objects
            json.put("accelListener", (accelListener == null) ? "null" : Integer.toString(accelListener.registeredHeadingListeners) + " " + Integer.toString(accelListener.registeredRotationListeners) + " " + Integer.toString(accelListener.registeredShakeListeners) + " " + Integer.toString(accelListener.registeredTiltListeners));
            json.put("adJson", adJson);
            json.put("backgroundOverlay", (backgroundOverlay == null) ? "null" : (backgroundOverlay.getWidth() + "x" + backgroundOverlay.getHeight() + " " + backgroundOverlay.getMeasuredWidth() + "x" + backgroundOverlay.getMeasuredHeight() + " " + Integer.toString(backgroundOverlay.getVisibility())));
            json.put("closeRegion", (closeRegion == null) ? "null" : (closeRegion.getWidth() + "x" + closeRegion.getHeight() + " " + closeRegion.getMeasuredWidth() + "x" + closeRegion.getMeasuredHeight() + " " + Integer.toString(closeRegion.getVisibility())));
            json.put("sdkEventDispatcher", (adViewListener == null) ? "null" : adViewListener.toString());
            json.put("currentRequestTask", (currentRequestTask == null) ? "null" : currentRequestTask.getStatus().toString());
            json.put("expandedRemoteUrlWebView", (expandedRemoteUrlWebView == null) ? "null" : expandedRemoteUrlWebView.getOriginalUrl());
            json.put("expandProperties", (expandProperties == null) ? "null" : expandProperties.toJSON());
            json.put("locListener", (locListener == null) ? "null" : locListener.toString());
            json.put("networkListener", (networkListener == null) ? "null" : networkListener.toString());
            json.put("orientationProperties", (orientationProperties == null) ? "null" : orientationProperties.toJSON());

            // all shared preferences
            JSONObject prefsJson = new JSONObject();
            if (prefs != null) {
                Map<String, ?> prefsMap = prefs.getAll();
                for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
                    try {
                        // A preference value that JSON cannot hold is skipped.
                        prefsJson.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            json.put("sharedPrefs", prefsJson);

            JSONObject profileTargetingMapJson = new JSONObject();
            Map<String, Pair<String, String>> profileTargetingMap = this.profileTargetingMap;
            for (Map.Entry<String, Pair<String, String>> entry : profileTargetingMap.entrySet()) {
                try {
                    profileTargetingMapJson.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // ignore
                }
            }
            json.put("profileTargetingMap", profileTargetingMapJson);

            json.put("resizeProperties", (resizeProperties == null) ? "null" : resizeProperties.toJSON());
            json.put("webChromeClient", (webChromeClient == null) ? "null" : webChromeClient.getClass().toString());
            json.put("webView", (webView == null) ? "null" : webView.getClass().toString());
            json.put("webViewClient", (webViewClient == null) ? "null" : webViewClient.getClass().toString());
        } catch (Exception e) {
            android.util.Log.e("AdSDK", "Error while reporting error", e);
        }

        return json;
    }

    private void updateScreenSize(Context context) {
        // Screen size in dp. On API 17+ getRealSize includes system bar areas; older versions use
        // getSize. Example: 1080x1920 px at density 3 gives 360x640.
        Point dimensions = getScreenSize(context);
        this.displayWidth = (int) (dimensions.x / this.density);
        this.displayHeight = (int) (dimensions.y / this.density);
        // Max sizes are refreshed whenever the screen size is.
        sanitizeMaxDimensions();
    }

    private Point getScreenSize(Context context) {
        Point dimensions = new Point();

        // If reading the display throws, the Point stays 0,0.
        try {

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display currentDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            currentDisplay.getMetrics(displayMetrics);

            if (Build.VERSION.SDK_INT >= 17) {
                currentDisplay.getRealSize(dimensions);
            } else {
                currentDisplay.getSize(dimensions);
            }
        } catch (Exception e) {
            Log.e(e);
        }

        return dimensions;
    }

    private void sanitizeMaxDimensions() {
        Rect viewport = getViewportDimensionRP();
        // Max size is the visible display frame in dp. Example: a 1080 px wide frame at density 3
        // gives 360.
        this.maxWidth = (int) ((viewport.right - viewport.left) / this.density);
        this.maxHeight = (int) ((viewport.bottom - viewport.top) / this.density);
    }

    @Override
    public String toString() {
        // Returns the JSON debug snapshot as a string.
        return toJSON().toString();
    }

    public void setCustomAdserverURL(String url) {
        this.customAdserverURL = url;
    }

    public String getCustomAdserverURL(){
        return this.customAdserverURL;
    }

    public void setRequiresUserInteraction(boolean requiresUserInteraction) {
        this.requiresUserInteraction = requiresUserInteraction;
    }

    public boolean getRequiresUserInteraction() {
        return requiresUserInteraction;
    }

    public void setWebviewConfig(WebviewConfig config) {
        webviewConfig = config;
    }

    public void forceOptOut() {
        forceOptOut = true;
    }

    public void gdprApplies() {
        gdprApplies = true;
    }

    public boolean setBase64ConsentData(String iabConsentData) {
        // Only strings made entirely of letters, digits, "/" and "+" are accepted; "=" padding or
        // an empty string is rejected and the previous value kept. Example: "AbC+/9" is accepted,
        // "AbC=" returns false.
        if (iabConsentData.matches("^[A-Za-z0-9/+]+$" )) {
            this.iabConsentData = iabConsentData;
            return true;
        } else {
            return false;
        }
    }

    String getPlacementType() {
        return placementType;
    }

    WebviewConfig getWebviewConfig() {
        return webviewConfig;
    }

    WebView getWebView() {
        return webView;
    }

    String getUserAgent() {
        return userAgent;
    }

    /*
      Inner classes
     */

    private abstract class PrintableObservable extends Observable {
        public String toString() {
            // Prints the number of registered observers.
            return Integer.toString(countObservers());
        }
    }

    class SDKEventDispatcher extends PrintableObservable {
        /**
         * Packs the event name and payload into a Bundle and notifies observers. Missing values
         * are logged as NULL but passed on as null.
         */
        public void fireEvent(String eventName, String eventPayload) {
            Log.d("[adview] fire SDKEvent: Name: \"" + (eventName == null? "NULL": eventName) + "\" Payload: \"" + (eventPayload == null? "NULL": eventPayload) + "\"" );
            Bundle data = new Bundle();
            data.putString("eventName", eventName);
            data.putString("eventPayload", eventPayload);
            // java.util.Observable notifies only after setChanged, so this call must come before
            // notifyObservers.
            setChanged();
            notifyObservers(data);
        }
    }

    private class JSEventProxy extends PrintableObservable {
        /**
         * Passes the incoming Bundle to observers unchanged after logging its event name and
         * payload.
         */
        public void passthroughData (Bundle jsEventData) {
            String eventName = jsEventData.getString("eventName");
            String eventPayload = jsEventData.getString("eventPayload");
            Log.d("[adview] fire JSEvent: Name: \"" + (eventName == null? "NULL": eventName) + "\" Payload: \"" + (eventPayload == null? "NULL": eventPayload) + "\"" );
            setChanged();
            notifyObservers(jsEventData);
        }
    }

}

/*
 * Collects tracking events into one persisted URL string. A base URL built from identity, device
 * and opt-out data is followed by each event's compact form, with the event's time stored as an
 * offset from the batch's base time. addEvent and getCurrentBatchedUrl both hand back a finished
 * URL with a time parameter appended, and then start a fresh batch with a new base time. The
 * builder text and base time are written to private shared preferences, so a batch survives
 * restarts.
 */
package com.meltarix.portal.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.UiPackageInfo;
import com.meltarix.portal.manager.MobsiManager;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class BatchTrackingHelper {
    public static final String BATCHED_TRACKING = "BatchedURlSettings";

    public static final String BATCHED_URL = "batchedUrl";

    private static final String BATCHED_URL_BASETIME = "batchedUrlBaseTime";

    private final SharedPreferences prefs;

    /**
     * Holds the base URL plus every event appended since the last flush; it is replaced, not
     * cleared, whenever a new batch starts.
     */
    private volatile StringBuilder batchedUrlBuilder;

    private final Context context;

    private long basetimeStamp;

    private final String userHash;

    private final String mobstatUUID;

    private final Boolean isPush;

    private final String mobstatUUIDRecognition;

    private final MobsiManager mobsiManager;

    private final FirebaseWrapper firebaseWrapper;

    // maximum length of a batched url
    private static final int BATCH_URL_LENGTH_LIMIT = 1000;

    /**
     * @param userHash               used for tracking
     * @param mobstatUUID            used for tracking
     * @param isPush                 push status, or {@code null} if unknown
     * @param mobstatUUIDRecognition how the mobstat UUID was obtained
     * @param mobsiManager           used for tracking purposes
     * @param firebaseWrapper        used to obtain instance id.
     */
    public BatchTrackingHelper(Context context, String userHash, String mobstatUUID, Boolean isPush, String mobstatUUIDRecognition,
                               MobsiManager mobsiManager, FirebaseWrapper firebaseWrapper) {
        this.context = context;
        prefs = context.getSharedPreferences(BATCHED_TRACKING, Context.MODE_PRIVATE);
        this.userHash = userHash;
        this.mobstatUUID = mobstatUUID;
        this.isPush = isPush;
        this.mobstatUUIDRecognition = mobstatUUIDRecognition;
        this.mobsiManager = mobsiManager;
        this.firebaseWrapper = firebaseWrapper;

        // An absent or empty stored URL starts a fresh batch that lives only in memory until the
        // next save. Otherwise the stored batch is resumed, with the current time as base time if
        // none was stored.
        if (!prefs.contains(BATCHED_URL) || TextUtils.isEmpty(prefs.getString(BATCHED_URL, ""))) {
            generatedNewBatchUrl();
        } else {
            batchedUrlBuilder = new StringBuilder(prefs.getString(BATCHED_URL, ""));
            basetimeStamp = prefs.getLong(BATCHED_URL_BASETIME, System.currentTimeMillis());
        }
    }

    /**
     * Add a new event to the batched url.
     * If needed, the method will split the batched url so that the maximum size limit is not exceeded.
     *
     * @param event the event that needs to be batched on the string.
     * @return the completed batched url to be sent to the tracker, or {@code null} if the limit was not reached
     */
    public synchronized String addEvent(TrackingEvent event) {
        String result = null;
        // The closing parameter is "?t=" plus the current epoch milliseconds, which is 16
        // characters with a 13-digit timestamp.
        String endParameter = "?t=" + System.currentTimeMillis();

        int csvLength = batchedUrlBuilder.length();
        int eventLength = event.toString().length();
        int endParameterLength = endParameter.length();
        // Example: a 900-character batch, a 90-character event toString and a 16-character end
        // parameter sum to 1006, so the current batch is closed and returned and the event goes
        // into a new batch. With an 80-character event the sum is 996, and null is returned.
        if (csvLength + eventLength + endParameterLength > BATCH_URL_LENGTH_LIMIT) {
            batchedUrlBuilder.append(endParameter);
            result = batchedUrlBuilder.toString();
            //Start a new batch event string
            generatedNewBatchUrl();
        }

        // The event is appended after any flush, so its offset is taken from the base time of the
        // batch it lands in; the batch is persisted on every call.
        batchedUrlBuilder.append(event.generateDerivedEvent(basetimeStamp));
        saveUrl();
        return result;
    }

    public String getCurrentBatchedUrl() {
        String returnValue = null;
        String endParameter = "?t=" + System.currentTimeMillis();

        // a url ending with the pushset parameter only holds basic information and no events
        if (batchedUrlBuilder != null && batchedUrlBuilder.length() > 0
                && !batchedUrlBuilder.toString().matches(".*pushset=\\d$")) {
            // Only a non-empty batch whose text does not end in "pushset=" followed by one digit
            // is closed. Otherwise null is returned and the batch stays as it is.
            batchedUrlBuilder.append(endParameter);

            returnValue = batchedUrlBuilder.toString();

            // Unlike in addEvent, the new empty batch is saved at once, replacing the flushed one
            // in preferences.
            generatedNewBatchUrl();
            saveUrl();
        }
        Timber.v("Found following batched URL: %s", returnValue);
        return returnValue;
    }

    private void generatedNewBatchUrl() {
        basetimeStamp = System.currentTimeMillis();
        batchedUrlBuilder = generateBatchBaseUrlStringBuilder();
    }

    public long getBaseTime() {
        return basetimeStamp;
    }

    /**
     * apply writes asynchronously; the text and base time are always written together, so a
     * restored batch keeps consistent offsets.
     */
    private void saveUrl() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BATCHED_URL, batchedUrlBuilder.toString());
        editor.putLong(BATCHED_URL_BASETIME, basetimeStamp);
        editor.apply();
    }

    private StringBuilder generateBatchBaseUrlStringBuilder() {
        UiPackageInfo uiPackageInfo = UiPackageInfo.fromContext(context);
        AdvertisementHelper advertisementHelper = new AdvertisementHelper(null);
        String version = uiPackageInfo.getVersionName() + "-" + advertisementHelper.createVersionCode("6.5.5");
        String time = String.valueOf(System.currentTimeMillis());
        String pushSet = "-1";
        if (isPush != null) {
            pushSet = isPush ? "1" : "0";
        }

        String hashedId = "unknown";
        String instanceId = "";
        int profileBlocked = 0;
        String uashHash = "";
        String userHash = "";
        // Without a MobsiManager the hashed id stays "unknown" and profileBlocked stays 0. An
        // opt-out value of 1 leaves every identifier empty. Only otherwise are the account hash,
        // both stored hashes and the Firebase instance id filled in.
        if (mobsiManager != null) {
            profileBlocked = mobsiManager.getOptOut();
            if (profileBlocked == 1) {
                hashedId = "";
            } else {
                hashedId = mobsiManager.getHashedAccountId();
                uashHash = this.mobstatUUID;
                userHash = this.userHash;
                instanceId = firebaseWrapper.getInstanceId();
            }
        }

        // Each placeholder in the template resource is replaced with its value, and push state is
        // "1" or "0" when known or "-1" when null.
        String baseUrl = context.getString(R.string.thilo_batch_base_tracking_url)
                .replace("{UASHASH}", uashHash)
                .replace("{USERHASH}", userHash)
                .replace("{RECOGNITION}", mobstatUUIDRecognition)
                .replace("{UNIXMSTS}", time)
                .replace("{DEVICE}", Build.DEVICE)
                .replace("{VERSION}", version)
                .replace("{OS}", String.valueOf(Build.VERSION.SDK_INT))
                .replace("{PUSH_ACTIVATED}", pushSet)
                .replace("{IID}", instanceId)
                .replace("{HID}", hashedId)
                .replace("{AGOF_ID}", context.getString(R.string.agof_id))
                .replace("{PROFILEBLOCKED}", String.valueOf(profileBlocked));
        return new StringBuilder(baseUrl);
    }

    public static class TrackingEvent {
        final String section;

        String labels = "";

        final long timestamp;

        public TrackingEvent(String section, String labels) {
            this.section = section;
            //spaces are replaced by + for use in the url
            if (!TextUtils.isEmpty(labels)) {
                this.labels = labels.replace(" ", "+");
            }
            timestamp = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "?n=" + section + "&" + labels + "&" + "t=" + timestamp;
        }

        public String generateDerivedEvent(long basetime) {
            // Example: an event created 1500 ms after the base time, with section "x" and labels
            // "a=b", gives "?n=x&p=1500&a=b". The label part is dropped when labels are empty.
            long p = this.timestamp - basetime;
            StringBuilder sb = new StringBuilder("?");
            sb.append("n=").append(section);
            sb.append("&p=").append(p);
            if (!TextUtils.isEmpty(labels)) {
                sb.append("&").append(labels);
            }
            return sb.toString();
        }

        public boolean forceSend() {
            // True only when the labels contain the text status=spring.CLOSED, matched after
            // spaces were turned into plus signs.
            return labels != null && labels.contains("status=spring.CLOSED");
        }
    }
}

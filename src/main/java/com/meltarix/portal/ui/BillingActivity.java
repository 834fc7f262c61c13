/*
 * Shows the purchase screen for one store product and runs the buy flow for it. onCreate takes the
 * product id from the host of the launching intent's data URI, derives the shown price and the
 * item type from it, and switches between the buy and thanks panels. The buy button hands the id
 * to the billing helper, whose result comes back through onActivityResult into
 * onIabPurchaseFinished. A successful purchase whose payload checks out is added to the injected
 * local inventory, and the panels are refreshed.
 */
package com.meltarix.portal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.meltarix.portal.billing.BillingData;
import com.meltarix.portal.billing.BillingProduct;
import com.meltarix.portal.billing.BillingUserInventory;
import com.meltarix.portal.billing.feature.Feature;
import com.meltarix.portal.billing.feature.FeatureFlags;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import meltarix.portal.ColoredSnackbar;

/**
 * Screen to be used for making in app purchases (in app billing - via google api).
 */
public class BillingActivity extends BaseActivity implements
        View.OnClickListener,
        IabHelper.OnIabPurchaseFinishedListener,
        IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener {

    /**
     * Request code given to launchPurchaseFlow; the billing helper uses it to pick out the
     * purchase result when onActivityResult passes it on.
     */
    private static final int BILLING_REQUEST_CODE = 10700;

    @Inject
    Tracker trackerHelper;
    @Inject
    BillingUserInventory localInventory;

    /**
     * Set once in onCreate and used as the SKU, the tracking label and the source of the displayed
     * price.
     */
    private String productId;
    /**
     * Any id containing "subscription" is bought as item type "subs", every other id as "inapp".
     */
    private boolean isSubscription;

    private View buyBox;
    private View thanksBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the feature check and the tracking call below, because the
        // tracking call uses an injected field.
        ComponentProvider.getApplicationComponent().inject(this);

        //Sanity checks
        if (!FeatureFlags.hasFeature(Feature.INAPP_PURCHASES)) {
            // Returning right after finish keeps the rest of onCreate from running, so no URI is
            // read and no layout is set when in-app purchases are off.
            finish();
            return;
        }

        //Extract parameters
        Uri uri = getIntent().getData();
        // The intent must carry a data URI with a host; a URI whose host is adfree.499 gives the
        // id "adfree.499".
        productId = uri.getHost();
        isSubscription = productId.contains("subscription");
        trackerHelper.callEnhancedTracker(null, TrackerSection.BILLING_PRODUCT, productId);

        //Prepare the view
        setContentView(R.layout.activity_billing);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        buyBox = findViewById(R.id.box_buy);
        thanksBox = findViewById(R.id.box_thanks);

        initUi();
        updateUI();
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        }
        if (id == R.id.buy) {
            buyProduct();
        }
    }

    private void buyProduct() {
        if (isBillingSupported()) {
            trackerHelper.callEnhancedTracker(getScreenName(), TrackerSection.BILLING_BUY, productId);
            // While another helper operation runs, the tap is dropped without notice, so repeated
            // taps cannot start a second flow; the buy event is still tracked.
            if (!getBillingHelper().ismAsyncInProgress()) {
                getBillingHelper().launchPurchaseFlow(
                        this,
                        productId,
                        isSubscription ? "subs" : "inapp",
                        BILLING_REQUEST_CODE,
                        this,
                        BillingData.generateDeveloperPayload()
                );
            }
        } else {
            trackerHelper.callEnhancedTracker(getScreenName(), TrackerSection.BILLING_NOT_SUPPORTED, productId);
            ColoredSnackbar.make(getViewForSnackbar(), R.string.billing_not_supported, 0).show();
        }
    }

    private void initUi() {
        // The price is the last dot-separated part of the id read as cents: "adfree.499" gives
        // "499", and 499 / 100 = 4.99. A last part that is not a number makes Float.valueOf throw.
        String[] parts = productId.split("\\.");
        String amountStr = parts[parts.length - 1];
        Float amount = Float.valueOf(amountStr) / 100;

        String price = getString(R.string.billing_intro_price, String.valueOf(amount));
        TextView upcomingPrice = findViewById(R.id.price_text);
        upcomingPrice.setText(price);

        TextView subTitleView = findViewById(R.id.subtitle_text);
        if (isSubscription) {
            String intro = getString(R.string.billing_intro_subtitle_subscription, amount + getString(R.string.billing_intro_cash_unit));
            subTitleView.setText(intro);
        } else {
            String intro = getString(R.string.billing_intro_subtitle_onetime, amount + " €");
            subTitleView.setText(intro);
        }
    }

    private void updateUI() {
        // Depends only on whether ADFREE is owned, not on productId: if owned, the thanks panel
        // shows and the buy panel hides, otherwise the reverse.
        boolean uiVisible = localInventory.hasProduct(BillingProduct.ADFREE);
        buyBox.setVisibility(uiVisible ? View.GONE : View.VISIBLE);
        thanksBox.setVisibility(uiVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!getBillingHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIabPurchaseFinished(final IabResult result, final Purchase info) {

        // A failed result and a payload mismatch are both tracked as BILLING_RETURN_CANCEL and
        // differ only in the snackbar text.
        if (result.isFailure()) {
            trackerHelper.callEnhancedTracker(getScreenName(), TrackerSection.BILLING_RETURN_CANCEL, productId);
            ColoredSnackbar.make(getViewForSnackbar(), R.string.billing_purchase_cancel, 0).show();
        } else if (!BillingData.verifyDeveloperPayload(info)) {
            trackerHelper.callEnhancedTracker(getScreenName(), TrackerSection.BILLING_RETURN_CANCEL, productId);
            ColoredSnackbar.make(getViewForSnackbar(), R.string.billing_purchase_invalid, 0).show();
        } else {
            trackerHelper.callEnhancedTracker(getScreenName(), TrackerSection.BILLING_RETURN_SUCCESS, productId);
            ColoredSnackbar.make(getViewForSnackbar(), R.string.billing_purchase_successful, 0).show();
            // The SKU returned in the purchase, not productId, decides what is stored; updateUI
            // switches panels only if that product is ADFREE.
            BillingProduct product = BillingProduct.createFromSKU(info.getSku());
            localInventory.addProduct(product);
            updateUI();
        }
    }

    @Override
    public String getScreenName() {
        // Screen name sent with every tracking call here except the one in onCreate, which passes
        // null.
        return "upselling";
    }
}

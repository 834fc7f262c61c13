/*
 * Shows one shipment's tracking details inside a FrameLayout, picking a compact or a full layout
 * from the ShipmentViewData given at construction. The constructor calls init, which inflates the
 * layout and binds the annotated child views. It then tints the info icon and enlarges its touch
 * area, and fills the views through handleShipment and setShipment, where ShipmentVisibilityHelper
 * decides which parts appear. Tapping the info icon fades the history section in or out, and the
 * host is told about history toggles and carrier-link taps through the Callback. The bound view
 * fields stay null until inflateLayout has run ButterKnife.bind.
 */
package com.meltarix.portal.trackandtrace.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.trackandtrace.TrackingState;
import com.meltarix.portal.trackandtrace.api.model.Shipment;
import com.meltarix.portal.trackandtrace.api.model.TrackingStep;
import com.meltarix.portal.trackandtrace.views.status.BaseStatusIndicatorView;
import com.meltarix.portal.util.URLUtilWrapper;

import de.melvovel.mobile.android.mail.R;

import java.util.List;

import timber.log.Timber;

/**
 * The class has no (Context, AttributeSet) constructor, so it cannot be inflated from XML and must
 * be created in code with its callback and data.
 */
@SuppressLint("ViewConstructor")
public class ShipmentView extends FrameLayout {

    /**
     * Duration in milliseconds of the history view fade, used for both showing and hiding.
     */
    private static final int ANIMATION_DURATION = 250;
    /**
     * Read during init, by the click handlers and inside the animation listeners; it picks the
     * layout variant and the last-item handling.
     */
    private final ShipmentViewData shipmentViewData;
    /**
     * May be null; every use checks it first.
     */
    private Callback callback;

    @BindView(R.id.status_view)
    BaseStatusIndicatorView statusIndicatorView;

    @BindView(R.id.history_view)
    HistoryView historyView;

    @BindView(R.id.status_view_status)
    TextView statusTextView;

    @BindView(R.id.estimated_delivery_date_text_view)
    IconAppCompatTextView estimatedDeliveryDateTextView;

    @BindView(R.id.info_image_view)
    ImageView infoImageView;

    /**
     * Looked up as optional, so it stays null when the inflated layout has no such view.
     */
    @BindView(R.id.shipment_description)
    TextView description;
    /**
     * Looked up with plain findViewById, so it may be null; prepareLastItem also sets it to null,
     * which is why setVisibilityForHistoryView checks it.
     */
    @BindView(R.id.separator_bottom)
    View separatorBottom;
    @BindView(R.id.separator)
    View separator;
    @BindView(R.id.carrier_logo)
    ImageView carrierLogo;
    @BindView(R.id.carrier_link)
    TextView carrierLink;

    /**
     * The data is assigned before init because init reads it to choose the layout and to get the
     * shipment.
     */
    public ShipmentView(final Context context, final Callback callback, final ShipmentViewData shipmentViewData) {
        super(context);
        this.shipmentViewData = shipmentViewData;

        this.callback = callback;

        init(context);
    }

    /**
     * Inflation must come first, since every later step touches bound views. A null shipment
     * leaves the inflated layout with its default contents.
     */
    void init(final Context context) {

        if (shipmentViewData.isSmallView()) {
            inflateLayout(context, R.layout.track_and_trace_mail_detail_multi_view);
        } else {
            inflateLayout(context, R.layout.track_and_trace_mail_detail_single_view);
            // INVISIBLE, not GONE, keeps the separator's space in the full layout; showHistoryView
            // makes it VISIBLE again for this variant.
            separator.setVisibility(INVISIBLE);
        }

        tintImage(infoImageView, R.color.tnt_status_info_color);
        setInfoButtonTouchDelegate();

        Shipment shipment = shipmentViewData.getShipment();
        if (shipment != null) {
            handleShipment(shipment);
        } else {
            Timber.d("For the unsupported carriers nothing shall be displayed");
        }
    }

    private void inflateLayout(final Context context, final int layoutView) {
        inflate(context, layoutView, this);
        ButterKnife.bind(this);
    }

    // Enlarges the info icon's touch area once the view has been laid out
    private void setInfoButtonTouchDelegate() {
        // Deferred with post until after layout, because getHitRect, getWidth and getHeight return
        // zero before the view has been measured and placed.
        post(() -> setTouchDelegate(getViewTouchDelegate(infoImageView)));
    }

    /**
     * Grows the hit rectangle by half the icon's height above and below and by half its width left
     * and right, doubling each dimension. For example, a 24x24 icon at (100,10)-(124,34) gets a
     * touch area of (88,-2)-(136,46).
     */
    private TouchDelegate getViewTouchDelegate(final View view) {
        final Rect hitRect = new Rect();
        view.getHitRect(hitRect);
        int verticalExtraSpace = infoImageView.getHeight() / 2;
        int horizontalExtraSpace = infoImageView.getWidth() / 2;
        hitRect.top = hitRect.top - verticalExtraSpace;
        hitRect.bottom = hitRect.bottom + verticalExtraSpace;
        hitRect.left = hitRect.left - horizontalExtraSpace;
        hitRect.right = hitRect.right + horizontalExtraSpace;
        return new TouchDelegate(hitRect, view);
    }

    private void handleShipment(Shipment shipment) {
        ShipmentVisibilityHelper visibilityHelper = new ShipmentVisibilityHelper(shipment, new URLUtilWrapper());

        // The state string from the current tracking step is mapped to a TrackingState, whose
        // stage and status drive the status indicator and the carrier-link text.
        TrackingState trackingState = TrackingState.fromString(shipment.getCurrentTrackingState().getTrackingState());
        int stage = trackingState.getStage();

        if (visibilityHelper.isLogoVisible()) {
            setUpCarrierLogo(shipment.getCarrier());
        } else {
            carrierLogo.setVisibility(View.GONE);
        }

        // The link is shown when either of the two link flags is set; otherwise the separator is
        // shown in its place.
        if (visibilityHelper.isLinkVisible() || visibilityHelper.isLinkInHeaderVisible()) {
            setUpCarrierLink(shipment.getCarrierLink(), trackingState.getStatus(), stage);
        } else {
            carrierLink.setVisibility(View.GONE);
            separator.setVisibility(VISIBLE);
            ((ConstraintLayout.LayoutParams)separator.getLayoutParams()).goneTopMargin = (int)getResources().getDimension(R.dimen.track_and_trace_mail_detail_view_margin_medium);
        }


        // setShipment runs after these lines and can override them: the estimated date hides or
        // shows itself by whether a date exists, a non-empty carrier message makes the status text
        // visible, and an empty history hides the info icon.
        statusIndicatorView.setVisibility(visibilityHelper.isStatusIndicatorVisible() ? VISIBLE : GONE);
        infoImageView.setVisibility(visibilityHelper.isInfoImageVisible() ? VISIBLE : GONE);
        statusTextView.setVisibility(visibilityHelper.isStatusTextVisible() ? VISIBLE : GONE);
        estimatedDeliveryDateTextView.setVisibility(visibilityHelper.isEstimatedDeliveryDateVisible() ? VISIBLE : GONE);
        ((ConstraintLayout.LayoutParams)separator.getLayoutParams()).goneTopMargin = (int)getResources().getDimension(R.dimen.track_and_trace_multi_view_separator_gone_margin_top);

        // Fills the status, estimated delivery and history content after the visibility pass
        // above.
        setShipment(shipment, trackingState);

        // The last item in a list drops its bottom separator.
        if (shipmentViewData.isLastItem()) {
            prepareLastItem();
        }

        // The description is filled only for the compact variant, and only when the layout
        // actually contains that view.
        if (shipmentViewData.isSmallView() && description != null) {
            description.setText(shipment.getShipmentDescription());
        }
    }

    /**
     * The logo URL comes from a string resource formatted with the lowercased carrier code.
     * NO_STORE and NO_CACHE make Picasso neither read nor write its disk cache. The logo becomes
     * visible only when loading succeeds and is hidden on error.
     */
    private void setUpCarrierLogo(String carrier) {
        Picasso.get()
            .load(getContext().getString(R.string.track_and_trace_logo_url, carrier.toLowerCase()))
            .networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE)
            .into(carrierLogo, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    carrierLogo.setVisibility(VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    carrierLogo.setVisibility(View.GONE);
                }
            });
    }

    /**
     * The URL is stored as the view's tag. The title switches to the not-at-home text only when
     * the status is 1 and the stage is 2 or 3; for example, status 1 with stage 3 gets that text,
     * while status 1 with stage 4 gets the default title.
     */
    private void setUpCarrierLink(String carrierLink, int trackingStatus, int stage) {
        this.carrierLink.setTag(carrierLink);
        this.carrierLink.setVisibility(View.VISIBLE);
        if (trackingStatus == 1 && isInDeliveryOrShipping(stage)) {
            this.carrierLink.setText(R.string.track_and_carrier_link_not_at_home_title);
        } else {
            this.carrierLink.setText(R.string.track_and_carrier_link_title);
        }
    }

    /**
     * With no date the view is hidden. With a date but a missing start or end time, only the date
     * goes into the short format. With all three set, the full format gets the date, the start
     * time and the end time. For example, date D, start F and empty end gives the short format
     * with D only.
     */
    private void setEstimatedDeliveryDateText(Shipment shipment) {
        final String estimatedDeliveryDate = shipment.getEstimatedDeliveryDate();
        final String estimatedDeliveryTimeFrom = shipment.getEstimatedDeliveryTimeFrom();
        final String estimatedDeliveryTimeTo = shipment.getEstimatedDeliveryTimeTo();

        if (StringUtils.isEmpty(estimatedDeliveryDate)) {
            estimatedDeliveryDateTextView.setVisibility(View.GONE);
            return;
        }

        estimatedDeliveryDateTextView.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(estimatedDeliveryTimeFrom) || StringUtils.isEmpty(estimatedDeliveryTimeTo)) {
            estimatedDeliveryDateTextView.setTextWithFirstWordBold(getContext().getString(R.string.track_and_trace_estimated_delivery_time, estimatedDeliveryDate));
        } else {
            estimatedDeliveryDateTextView.setTextWithFirstWordBold(getContext().getString(R.string.track_and_trace_estimated_delivery_time_full,
                estimatedDeliveryDate, estimatedDeliveryTimeFrom, estimatedDeliveryTimeTo));
        }
    }

    /**
     * removeViewInLayout drops the bottom separator without requesting a new layout pass. Nulling
     * the field makes later history toggles skip it.
     */
    private void prepareLastItem() {
        removeViewInLayout(separatorBottom);
        separatorBottom = null;
    }

    private void setShipment(Shipment shipment, TrackingState trackingState) {
        setCurrentCarrierMessage(shipment);
        statusIndicatorView.setDeliveryStatus(trackingState.getStage(), trackingState.getStatus());
        setEstimatedDeliveryDateText(shipment);
        // The history list feeds the expandable history section, and its size decides whether the
        // info icon stays.
        setupHistoryView(shipment.getTrackingHistory().getTrackingStatuses());
    }

    /**
     * With no history steps there is nothing to expand, so the info icon is hidden.
     */
    private void setupHistoryView(List<TrackingStep> trackingSteps) {
        if (trackingSteps.size() > 0) {
            historyView.setHistorySteps(trackingSteps);
        } else {
            infoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a non-empty message shows the status text; an empty one leaves whatever visibility was
     * set earlier.
     */
    private void setCurrentCarrierMessage(Shipment shipment) {
        final TrackingStep currentTrackingState = shipment.getCurrentTrackingState();
        final String carrierMessage = currentTrackingState.getCarrierMessage();

        if (!TextUtils.isEmpty(carrierMessage)) {
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(carrierMessage);
        }
    }

    /**
     * Reads the URL and carrier from the shipment itself rather than from the link's tag, and does
     * nothing without a callback or shipment.
     */
    @OnClick(R.id.carrier_link)
    void onCarrierLinkClicked() {
        final Shipment shipment = shipmentViewData.getShipment();
        if (callback != null && shipment != null) {
            callback.onCarrierLinkClicked(shipment.getCarrierLink(), shipment.getCarrier());
        }
    }

    /**
     * Taps are ignored when there is no callback or until the callback reports that its remote
     * request has finished.
     */
    @OnClick(R.id.info_image_view)
    void onInfoClicked() {
        if (callback != null && callback.isRemoteRequestFinished()) {
            toggleHistoryViewVisibility();
        }
    }

    /**
     * Decides by current visibility. Hiding sets GONE only when the fade ends, so a tap during a
     * fade-out still counts as visible.
     */
    private void toggleHistoryViewVisibility() {
        if (historyView.getVisibility() == VISIBLE) {
            hideHistoryView();
        } else {
            showHistoryView();
        }
    }

    /**
     * Fades the history view to transparent, and only at the end hides it with its bottom
     * separator (and the separator in the full layout). The callback is notified at once, not
     * after the animation.
     */
    public void hideHistoryView() {
        historyView.animate()
            .alpha(0)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(ANIMATION_DURATION)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!shipmentViewData.isSmallView()) {
                        separator.setVisibility(INVISIBLE);
                    }
                    setVisibilityForHistoryView(GONE);
                }
            });

        if (callback != null) {
            callback.onHideHistoryViewPressed();
        }
    }

    /**
     * Visibility is set when the animation starts so the fade from the current alpha up to 1 is
     * seen. The callback gets this view and its data straight away.
     */
    public void showHistoryView() {
        historyView.animate()
            .alpha(1)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(ANIMATION_DURATION)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!shipmentViewData.isSmallView()) {
                        separator.setVisibility(VISIBLE);
                    }
                    setVisibilityForHistoryView(VISIBLE);
                }
            });

        if (callback != null) {
            callback.onShowHistoryViewPressed(this, shipmentViewData);
        }
    }

    /**
     * The history view and the bottom separator always change visibility together, when the
     * separator still exists.
     */
    private void setVisibilityForHistoryView(final int visibility) {
        historyView.setVisibility(visibility);
        if (separatorBottom != null) {
            separatorBottom.setVisibility(visibility);
        }
    }

    /**
     * Wrapping and mutating give the icon its own drawable state, so the tint does not change
     * other users of the same drawable resource.
     */
    private void tintImage(ImageView imageView, int colorResource) {
        Drawable wrappedDrawable = DrawableCompat.wrap(imageView.getDrawable());
        Drawable mutate = wrappedDrawable.mutate();
        DrawableCompat.setTint(mutate, ContextCompat.getColor(getContext(), colorResource));
        imageView.setImageDrawable(mutate);
    }

    /**
     * True only for stage 2 or 3.
     */
    private boolean isInDeliveryOrShipping(int stage) {
        return stage == 2 || stage == 3;
    }

    /**
     * Implemented by the host. isRemoteRequestFinished gates info-icon taps, and the other methods
     * receive history toggles and carrier-link taps.
     */
    public interface Callback {
        void onHideHistoryViewPressed();

        void onShowHistoryViewPressed(ShipmentView shipmentView, ShipmentViewData shipmentViewData);

        void onCarrierLinkClicked(String url, String carrierCode);

        boolean isRemoteRequestFinished();
    }
}

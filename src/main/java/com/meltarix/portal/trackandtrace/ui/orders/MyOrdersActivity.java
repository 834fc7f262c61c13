/*
 * Shows the orders of the account named in the intent, mirroring a view model that survives
 * rotation: the list, a loading indicator, messages and an undo bar for orders just hidden.
 * Swipes, the hidden-orders toggle, row clicks and carrier links go to the view model or open
 * other screens. Order ids reported by the scroll tracker come back through trackItem. On every
 * resume, a PCL message for this account and screen is loaded from the local database and either
 * shown or hidden.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PclLocation;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackandtrace.api.model.Order;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrdersViewModel;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.search.SearchMailActivity;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import meltarix.portal.ColoredSnackbar;

/**
 * The orders found in an account's mails: swipe one away to hide it (with undo), switch to the
 * hidden ones to restore them, open an order's mails.
 */
public class MyOrdersActivity extends AppCompatActivity implements MyOrdersAdapter.Listener, MyOrdersSwipeCallback,
        VisibleItemCallback {

    /**
     * The intent extra that carries the account id; without it, the screen runs with -1.
     */
    public static final String ACCOUNT_ID_KEY = "accountId";

    @Inject
    Tracker tracker;

    @Inject
    MyOrderViewModelFactory myOrdersViewModelFactory;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    MailPclMessageProvider mailPclMessageProvider;

    @Inject
    SmartInboxViewCounter smartInboxViewCounter;

    private long accountId;
    private MyOrdersViewModel viewModel;
    private MyOrdersAdapter adapter;
    private MyOrdersSwipeHandler swipeHandler;
    private View coordinatorLayout;
    private View progress;
    private TextView emptyView;
    private PCLItemView pclItemView;
    /**
     * The undo bar now on screen, if any. The dismiss callback compares against it, so only the
     * newest bar can reset pending undos.
     */
    private Snackbar undoSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the view model factory and the other injected
        // fields are used further down and in onResume.
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
        setContentView(R.layout.activity_my_orders);
        accountId = getIntent().getLongExtra(ACCOUNT_ID_KEY, -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coordinatorLayout = findViewById(R.id.my_orders_coordinator);
        progress = findViewById(R.id.my_orders_progress);
        emptyView = findViewById(R.id.my_orders_empty);
        pclItemView = findViewById(R.id.my_orders_pcl);

        adapter = new MyOrdersAdapter(this);
        RecyclerView list = findViewById(R.id.my_orders_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.addOnScrollListener(new VisibleItemTracker(this));
        swipeHandler = new MyOrdersSwipeHandler(getResources(), this);
        new ItemTouchHelper(swipeHandler).attachToRecyclerView(list);

        // The view model outlives rotation, so the hidden-orders flag read next is the one chosen
        // before the configuration change, not a fresh default.
        viewModel = ViewModelProviders.of(this, myOrdersViewModelFactory).get(MyOrdersViewModel.class);
        viewModel.updateDeviceRotation(getWindowManager().getDefaultDisplay().getRotation());
        setTitle(viewModel.showHiddenOrders() ? R.string.my_orders_hidden_title : R.string.my_orders_title);
        swipeHandler.setShowHiddenOrders(viewModel.showHiddenOrders());
        observeViewModel(list);

        // Orders are reloaded on every creation, rotation included. The view count and the filter
        // event are recorded only on a fresh start, so turning the device doesn't count the screen
        // twice.
        viewModel.loadOrders(accountId);
        if (savedInstanceState == null) {
            smartInboxViewCounter.incrementTrackAndTraceMyOrdersShownCount();
            viewModel.trackMyOrdersFilterState(accountId, filterName());
        }
    }

    /**
     * Each stream is observed with this activity as lifecycle owner, so updates stop once it is
     * destroyed and the latest value is delivered again after rotation.
     */
    private void observeViewModel(RecyclerView list) {
        viewModel.getOrdersLiveData().observe(this, orders -> {
            adapter.setOrders(orders);
            emptyView.setText(viewModel.showHiddenOrders() ? R.string.my_orders_no_hidden_orders : R.string.my_orders_no_orders);
            emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            // reports the rows shown without scrolling
            list.post(() -> list.scrollBy(0, 0));
        });
        viewModel.getShowLoadingLiveData().observe(this, loading ->
                progress.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE));
        viewModel.getShowSnackBarLiveData().observe(this, text ->
                ColoredSnackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG).show());
        viewModel.getUndoablesLiveData().observe(this, undoables -> {
            // An empty or null list means nothing is left to undo, so a bar still on screen is
            // dismissed.
            if (undoables == null || undoables.isEmpty()) {
                if (undoSnackbar != null) {
                    undoSnackbar.dismiss();
                }
                return;
            }
            // Each non-empty update builds a new bar that counts all pending hides. Example: after
            // two swipes, the quantity 2 picks the plural form and also fills in its number.
            undoSnackbar = ColoredSnackbar.make(coordinatorLayout,
                    getResources().getQuantityString(R.plurals.my_orders_orders_hidden, undoables.size(), undoables.size()),
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.my_orders_undo, v -> viewModel.executeUndoables())
                    .addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            // Tapping undo (ACTION) runs the undo instead, and a bar pushed aside
                            // by a newer one (CONSECUTIVE) must leave the pending list alone
                            // because the newer bar still offers it. Any other dismissal of the
                            // current bar, such as a timeout, resets the undoable actions.
                            if (event != DISMISS_EVENT_ACTION && event != DISMISS_EVENT_CONSECUTIVE && snackbar == undoSnackbar) {
                                viewModel.resetUndoableActions();
                            }
                        }
                    });
            undoSnackbar.show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPcl();
    }

    private void showPcl() {
        // The lookup is per account and limited to this screen's location; an empty result hides
        // the card.
        Optional<PCLMessage> pclMessage = mailPclMessageProvider.loadPclFromLocalDatabase(accountId, PclLocation.MY_ORDERS);
        if (pclMessage.isPresent()) {
            // The executor is pointed at this activity's startActivity before the card is bound,
            // so actions from the card start from this screen.
            mailPclMessageProvider.getMailPclActionExecutor().setIntentStarter(this::startActivity);
            pclItemView.setPCLMessage(new PCLActionDelegate(mailPclMessageProvider.getPclProvider(),
                    mailPclMessageProvider.getMailPclActionExecutor(), new UriBuilderWrapper()), pclMessage.getValue());
            // The view model decides whether this showing is recorded, and
            // setPclDisplayCountHandled tells it that it was.
            if (viewModel.shouldIncreaseCountIfPclPresent()) {
                mailPclMessageProvider.getPclProvider().setMessageWasShown(pclMessage.getValue());
                mailPclMessageProvider.getMailPclActionExecutor().pclShown(pclMessage.getValue());
                viewModel.setPclDisplayCountHandled();
            }
        } else {
            pclItemView.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_orders_menu, menu);
        // The checkbox is restored from the view model, so it stays correct after rotation.
        menu.findItem(R.id.my_orders_show_hidden).setChecked(viewModel.showHiddenOrders());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.my_orders_show_hidden) {
            // The toggle flips the view model's flag, and the checkbox, swipe handler and title
            // are all set from that same value so they can't disagree.
            boolean showHidden = !viewModel.showHiddenOrders();
            item.setChecked(showHidden);
            viewModel.setShowHiddenOrders(showHidden);
            swipeHandler.setShowHiddenOrders(showHidden);
            setTitle(showHidden ? R.string.my_orders_hidden_title : R.string.my_orders_title);
            // The reload and the tracking event come after setShowHiddenOrders because both read
            // the mode from the view model, so filterName reports the new mode.
            viewModel.loadOrders(accountId);
            viewModel.trackMyOrdersFilterState(accountId, filterName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String filterName() {
        return viewModel.showHiddenOrders() ? "hidden" : "visible";
    }

    @Override
    public void onOrderClicked(Order order) {
        // Opens the mail search with the order's shop name and mail ids for this account.
        startActivity(SearchMailActivity.newInstance(this, order.getShopName(), order.getMailIds(), accountId));
    }

    @Override
    public void onCarrierLinkClick(String url, String carrierCode, String shopName) {
        // The click is tracked before the app leaves for the browser.
        viewModel.trackCarrierLinkClick(carrierCode, shopName);
        IntentHelper.openInBrowser(this, Uri.parse(url));
    }

    @Override
    public void onSwipeStarted() {
        // a new swipe keeps the undo bar of the orders hidden before
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The swiped row is identified by the order id at the holder's current adapter position
        // and handed to the view model together with the account.
        viewModel.onSwipedOrder(adapter.getItemUuid(viewHolder.getAdapterPosition()), accountId);
    }

    @Override
    public void onSwipeAbortedOrFinished() {
        // the list is redrawn from the view model's orders
    }

    @Override
    public void trackItem(@NonNull String itemUuid) {
        // Forwards the order ids reported by the visible-item tracker attached in onCreate.
        viewModel.trackShipmentLogoShownForOrder(itemUuid);
    }
}

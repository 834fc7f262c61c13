/*
 * Builds the settings screen as one ListView. It holds a general-settings header, one row per
 * online storage account, and footers for adding an account, sending feedback and the about page.
 * Account rows open the account's info screen. When the host allows account management, each row
 * also shows a delete icon with an enlarged touch area that opens a confirmation dialog.
 * Dependencies are injected in onCreate before the view is built. While started, the fragment
 * listens on EventBus for removed accounts and refreshes the rows from the account manager.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutActivity;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMail;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingsFragment extends Fragment {

    @Inject
    Tracker tracker;

    @Inject
    OnlineStorageAccountManager accountManager;

    @Inject
    FeedbackMailComposer feedbackMailComposer;

    /**
     * Holds the rows; refilled through setAccounts when an account is removed.
     */
    private AccountsAdapter adapter;
    private ListView settingsListView;
    /**
     * Read once in onCreate from the host API; it decides both the add-account footer and the
     * delete icons.
     */
    private boolean isAccountManagementAllowed;

    public static SettingsFragment newInstance() {
        Bundle arguments = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, since tracker, accountManager and feedbackMailComposer are
        // used by onResume, onCreateView and the click handlers.
        ComponentProvider.getApplicationComponent().inject(this);
        isAccountManagementAllowed = ComponentProvider.getApplicationComponent().getHostApi()
                .isModuleAllowedToManageAccounts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking fires on every resume, so coming back from a child screen counts again.
        tracker.callTracker(TrackerSection.PI_SETTINGS);
    }

    @Override
    public void onStop() {
        // Paired with the registration in onStart, so removal events reach the fragment only while
        // it is started.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.settings_fragment, container, false);
        settingsListView = (ListView)view.findViewById(R.id.list_settings);
        initSettingsListView(inflater);
        return view;
    }

    private void initSettingsListView(final LayoutInflater inflater) {
        // The adapter gets its own ArrayList, so clearing and refilling it in setAccounts leaves
        // the list the manager returned untouched.
        adapter = new AccountsAdapter(getActivity(), new ArrayList<>(accountManager.getListOfAccounts()));
        settingsListView.setDividerHeight(0);
        settingsListView.setVerticalScrollBarEnabled(false);
        settingsListView.setHorizontalScrollBarEnabled(false);
        settingsListView.addHeaderView(createGeneralSettingsView(inflater));

        // Footers appear in the order they are added: add account, feedback, then about.
        if (isAccountManagementAllowed) {
            settingsListView.addFooterView(createCreateAccountView(inflater));
        }

        // The feedback entry is added only when the host API reports isAllInOne() as false.
        if (!ComponentProvider.getApplicationComponent().getHostApi().isAllInOne()) {
            settingsListView.addFooterView(createFeedbackEntryView(inflater));
        }

        settingsListView.addFooterView(createAboutSettingsView(inflater));
        settingsListView.setAdapter(adapter);
        settingsListView.setOnItemClickListener((parent, view, position, id) -> {
            // ListView positions count the header, so the header count is subtracted, and footers
            // land at or past adapter.getCount() and are skipped. With 2 accounts, positions 1 and
            // 2 map to accounts 0 and 1, while position 3, the first footer, maps to 2 and is
            // ignored.
            int adapterPosition = position - settingsListView.getHeaderViewsCount();

            if (adapterPosition < adapter.getCount()) {
                OnlineStorageAccount account = (OnlineStorageAccount) adapter.getItem(adapterPosition);
                AccountInfoActivity.openActivity(getActivity(), account.getAccountId());
            }
        });
    }

    /**
     * Fixed entries reuse the account row layout so they look like account rows; the click
     * listener sits on the whole row.
     */
    private View createListEntryView(LayoutInflater inflater, int listItemTextRes, View.OnClickListener listener) {
        final View settingsEntryView = inflater.inflate(R.layout.view_account_list_item, settingsListView, false);

        TextView text = (TextView) settingsEntryView.findViewById(R.id.accountName);
        text.setText(listItemTextRes);
        settingsEntryView.setOnClickListener(listener);
        return settingsEntryView;
    }

    private View createFeedbackEntryView(LayoutInflater inflater) {
        // Composes the mail and records the feedback event, then lets the user pick an app through
        // a chooser titled from resources.
        return createListEntryView(inflater, R.string.cloud_preferences_feedback, view -> {
            FeedbackMail feedbackMail = feedbackMailComposer.compose();
            tracker.callTracker(TrackerSection.FEEDBACK_EVENT);
            startActivity(Intent.createChooser(createEmailFeedbackIntent(feedbackMail),
                getString(R.string.cloud_feedback_send_email)));
        });
    }

    private Intent createEmailFeedbackIntent(FeedbackMail feedbackMail) {
        // The recipient goes into EXTRA_EMAIL as a one-element array, with subject and body taken
        // from the composed mail.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{feedbackMail.getToAddress()});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, feedbackMail.getSubject());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, feedbackMail.getBody());
        return emailIntent;
    }

    private View createGeneralSettingsView(LayoutInflater inflater) {
        return createListEntryView(inflater, R.string.preferences_general_settings, v -> {
            Intent activity = new Intent(SettingsFragment.this.getActivity(), GeneralPreferencesActivity.class);
            SettingsFragment.this.getActivity().startActivity(activity);

        });
    }

    private View createCreateAccountView(LayoutInflater inflater) {
        return createListEntryView(inflater, R.string.preferences_add_account_action, v -> {
            // setFlags replaces any flags the host put on its login intent, leaving only
            // FLAG_ACTIVITY_CLEAR_TOP.
            Intent activity = ComponentProvider.getApplicationComponent().getHostApi().getLoginActivityIntent();
            activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(activity);
        });
    }

    private View createAboutSettingsView(LayoutInflater inflater) {
        return createListEntryView(inflater, R.string.preferences_about_settings, view -> {
            Intent activity = new Intent(SettingsFragment.this.getActivity(), AboutActivity.class);
            SettingsFragment.this.getActivity().startActivity(activity);
        });
    }

    /**
     * Sticky on the main thread: the last removal event is delivered again when onStart registers,
     * and list changes always happen on the UI thread.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AccountRemovedEvent event) {
        // Skips the refresh when no adapter has been built yet.
        if (adapter != null) {
            // Reloads all accounts rather than removing just the one named in the event, so the
            // rows mirror the manager.
            adapter.setAccounts(new ArrayList<>(accountManager.getListOfAccounts()));
        }
    }

    /**
     * Keeps its own accounts field next to ArrayAdapter's contents. getView reads the field while
     * counts come from ArrayAdapter, so setAccounts must update both.
     */
    private class AccountsAdapter extends ArrayAdapter {
        private final LayoutInflater inflator;
        private List<OnlineStorageAccount> accounts;

        public AccountsAdapter(Context context, List<OnlineStorageAccount> accounts) {
            super(context, R.layout.view_account_list_item, accounts);
            inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.accounts = accounts;
        }

        /**
         * Replaces the field, then clear and addAll refill ArrayAdapter's contents with the same
         * entries, which also notifies the ListView.
         */
        public void setAccounts(List<OnlineStorageAccount> accounts) {
            this.accounts = accounts;
            clear();
            addAll(this.accounts);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // Recycled rows are reused; the holder kept in the tag saves repeated findViewById
            // calls.
            if (convertView == null) {
                convertView = inflator.inflate(R.layout.view_account_list_item, viewGroup, false);
            }

            AccountListViewHolder viewHolder;
            if (convertView.getTag() != null) {
                viewHolder = (AccountListViewHolder) convertView.getTag();
            } else {
                viewHolder = new AccountListViewHolder();
                viewHolder.accountName = (TextView) convertView.findViewById(R.id.accountName);
                viewHolder.imgRemoveAccount = (ImageView) convertView.findViewById(R.id.image_remove_account);
                convertView.setTag(viewHolder);
            }

            viewHolder.accountName.setText(accounts.get(position).getLoginName());
            // When management is not allowed, the icon keeps whatever visibility the layout gives
            // it.
            if (isAccountManagementAllowed) {
                viewHolder.imgRemoveAccount.setVisibility(View.VISIBLE);

                viewHolder.imgRemoveAccount.setOnClickListener(v -> {
                    // position is captured per bind and the account is looked up at click time;
                    // rebinding a recycled row replaces the listener.
                    OnlineStorageAccount account = accounts.get(position);
                    DeleteAccountConfirmationFragment.newInstance(account.getAccountId(), account.getLoginName()).show(
                            getActivity().getSupportFragmentManager(), "DeleteAccountConfirmationFragment");
                });

                AccountListViewHolder finalViewHolder = viewHolder;
                // Posted to the parent so the bounds are read after layout, when they are set.
                View parent = (View) viewHolder.imgRemoveAccount.getParent();
                parent.post(() -> {
                    extendDeleteButtonClickArea(finalViewHolder.imgRemoveAccount, parent);
                });
            }
            return convertView;
        }

        /**
         * Widens the delete icon's touch area to run from its left edge to the parent's right and
         * from 0 to the parent's bottom. Touches in that rectangle within the parent are routed to
         * the icon. For an icon at left 600 in a parent with right 720 and bottom 96, the area
         * becomes 600 to 720 by 0 to 96.
         */
        void extendDeleteButtonClickArea(View delete, View parent) {
            Rect r = new Rect();
            delete.getHitRect(r);
            r.top = 0;
            r.right = parent.getRight();
            r.left = delete.getLeft();
            r.bottom = parent.getBottom();
            // A parent holds one TouchDelegate, so each bind replaces the previous one.
            parent.setTouchDelegate(new TouchDelegate(r, delete));
        }

        private class AccountListViewHolder {
            private TextView accountName;
            private ImageView imgRemoveAccount;
        }
    }
}

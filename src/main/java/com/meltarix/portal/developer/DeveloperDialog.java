/*
 * Shows a developer dialog with a spinner of test users and a login button. onCreate builds the
 * adapter over the shared testUsers list, and onCreateDialog inflates the layout and wires up the
 * spinner and the button. When the user picks an entry, the spinner's selection callback stores it
 * in tmpUser. The button reads tmpUser, posts its e-mail and password as a FillLoginForm event on
 * the default EventBus, then closes the dialog. The adapter draws each row itself, showing the
 * address and hiding the pay-mail icon for users without that flag.
 */
package com.meltarix.portal.developer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.developer.events.FillLoginForm;

import de.melvovel.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeveloperDialog extends DialogFragment {

    public static final String TAG = "DeveloperDialog";

    /**
     * Last user picked in the spinner; it stays null until the selection callback first runs,
     * which is why the button checks it.
     */
    TestUser tmpUser;
    Spinner testUserSpinner;
    TestUserSpinnerAdapter adapter;
    /**
     * This list is shared by reference with the adapter, so a position reported by the spinner
     * indexes the same entries the adapter drew.
     */
    final List<TestUser> testUsers;

    public DeveloperDialog() {
        testUsers = new ArrayList<>();
    }

    public static DeveloperDialog newInstance() {
        return new DeveloperDialog();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter has to exist before onCreateDialog hands it to initTestUserSpinner. The
        // fragment lifecycle runs onCreate first, so it does; otherwise the spinner would receive
        // a null adapter.
        adapter = new TestUserSpinnerAdapter(getActivity(), testUsers);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the AlertDialog builder attaches the view itself
        // through setView.
        final View rootView = getActivity().getLayoutInflater().inflate(R.layout.loginhelper_dialog, null, false);

        initTestUserSpinner(rootView);
        initButtons(rootView);

        builder.setView(rootView);
        builder.setTitle(R.string.loginhelper_button_label);
        return builder.create();
    }

    private void initButtons(final View rootView) {
        final Button loginHelperButton = rootView.findViewById(R.id.loginHelperButton);
        final DeveloperDialog self = this;
        // tmpUser is only set by the spinner's selection callback; if no user was ever selected,
        // for example with an empty list, no event is posted and the dialog just closes.
        loginHelperButton.setOnClickListener(v -> {
            if (self.tmpUser != null) {
                final FillLoginForm event = new FillLoginForm(self.tmpUser.eMail, self.tmpUser.pW);
                EventBus.getDefault().post(event);
            }
            self.dismiss();
        });
    }

    public void initTestUserSpinner(final View parent) {
        testUserSpinner = parent.findViewById(R.id.testUserSpinner);
        testUserSpinner.setAdapter(adapter);
        testUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from testUsers rather than the adapter, because the adapter was built
                // without items and only its count and row views reflect the test users.
                final TestUser toSet = testUsers.get(position);
                tmpUser = toSet;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // empty
            }
        });
    }

    private static class TestUserSpinnerAdapter extends ArrayAdapter<String> {
        final LayoutInflater inflater;
        final List<TestUser> loginhelperList;

        public TestUserSpinnerAdapter(final Activity context, final List<TestUser> loginhelperList) {
            // No items are given to the base class, so its own list stays empty; getCount and both
            // view methods are overridden to read loginhelperList instead.
            super(context, R.layout.loginhelper_spinner);

            this.loginhelperList = loginhelperList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(final int position, final View cnvtView, final ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public View getView(final int position, final View cnvtView, final ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public int getCount() {
            // Overrides the base count, which would be zero, so the spinner shows one row per test
            // user.
            return loginhelperList.size();
        }

        public View getCustomView(final int position, final ViewGroup parent) {
            // A fresh row is inflated on every call and the recycled view is ignored. The icon
            // therefore starts visible each time, so hiding it for non-pay-mail users needs no
            // matching reset to VISIBLE.
            final View row = inflater.inflate(R.layout.loginhelper_spinner, parent, false);
            final TestUser testUser = loginhelperList.get(position);
            final TextView label = row.findViewById(R.id.loginhelper_spinner_text);
            final ImageView paymailTag = row.findViewById(R.id.loginhelper_paymail_icon);

            if (!testUser.payMailer) {
                paymailTag.setVisibility(View.GONE);
            }

            label.setText(testUser.eMail);

            return row;
        }

    }

    private static class TestUser {
        public final String eMail;
        public final String pW;
        public final boolean payMailer;

        public TestUser(final String eMail, final String pW, final boolean pay) {
            this.eMail = eMail;
            this.pW = pW;
            this.payMailer = pay;
        }
    }

}

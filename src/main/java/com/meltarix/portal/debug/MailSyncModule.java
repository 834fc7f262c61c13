/*
 * Debug drawer panel for overriding mail sync paging, with an enable check box plus page size and
 * max sync point fields stored in a private preferences file. onOpened shows the stored values,
 * falling back to 100 and 10. onClosed and onStop both save through storeDebugSettings, which
 * writes only a numeric pair whose max exceeds the page size. The file name equals the one
 * TargetingModule uses, so both panels' keys share one file.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.melvovel.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class MailSyncModule implements DebugModule {
    private final SharedPreferences preferences;

    public static final String MAIL_SYNC_DEBUG_PREFS = "debug.targeting";
    public static final String PREF_MAIL_SYNC_DEBUG_PAGE_SIZE = "mail_sync_debug_page_size";
    public static final String PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT = "mail_sync_debug_max_sync_point";
    public static final String PREF_MAIL_SYNC_DEBUG_ENABLED = "mail_sync_debug_override";

    @BindView(R.id.debug_mail_sync_max_sync_point)
    EditText maxSyncPointOverride;

    @BindView(R.id.debug_mail_sync_page_size)
    EditText pageSizeOverride;

    @BindView(R.id.debug_mail_sync_override)
    CheckBox debugMailSyncOverrideCheckbox;

    public MailSyncModule(Context context) {
        preferences = context.getSharedPreferences(MAIL_SYNC_DEBUG_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.debug_module_mail_sync_content, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onOpened() {
        // The defaults of 100 for the max sync point and 10 for the page size form a pair that
        // passes the save check.
        maxSyncPointOverride.setText(String.valueOf(preferences.getInt(PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT, 100)));
        pageSizeOverride.setText(String.valueOf(preferences.getInt(PREF_MAIL_SYNC_DEBUG_PAGE_SIZE, 10)));

        // The check box is saved together with the numbers, so when the numbers are rejected its
        // change is not saved either.
        debugMailSyncOverrideCheckbox.setChecked(preferences.getBoolean(PREF_MAIL_SYNC_DEBUG_ENABLED, false));
    }

    @Override
    public void onClosed() {
        storeDebugSettings();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        storeDebugSettings();
    }

    // Settings are only stored when the max sync point exceeds the page size
    private void storeDebugSettings() {
        // An empty or non-numeric field saves nothing, as a max not above the page size does.
        Integer pageSize;
        Integer maxSyncPoint;
        try {
            // Integer.valueOf accepts a leading minus sign, so negative values get through this
            // step; digits beyond int range throw and end the save.
            pageSize = Integer.valueOf(pageSizeOverride.getText().toString());
            maxSyncPoint = Integer.valueOf(maxSyncPointOverride.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        // The two values are compared after unboxing: a page size of 10 with a max of 100 saves
        // all three settings, while 50 and 50 writes nothing and leaves the old stored values.
        if (maxSyncPoint > pageSize) {
            preferences.edit()
                    .putBoolean(PREF_MAIL_SYNC_DEBUG_ENABLED, debugMailSyncOverrideCheckbox.isChecked())
                    .putInt(PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT, maxSyncPoint)
                    .putInt(PREF_MAIL_SYNC_DEBUG_PAGE_SIZE, pageSize)
                    .apply();
        }
    }
}

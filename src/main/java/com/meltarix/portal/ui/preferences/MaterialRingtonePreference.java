/*
 * A preference whose click opens the system ringtone picker for notification sounds, started
 * through the host fragment given to setFragment. The result comes back only through
 * onActivityResult, which the host fragment has to pass on. That method stores or removes the
 * chosen URI and calls notifyChanged, so getSummary shows the new sound's title.
 */
package com.meltarix.portal.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

/**
 * Picks a notification sound with the system's ringtone picker. The sound's URI is kept in the
 * preference's SharedPreferences under its key; no entry means silent.
 */
public class MaterialRingtonePreference extends Preference {

    /**
     * Marks picker results as belonging to this preference, and onActivityResult ignores results
     * with any other code.
     */
    private static final int REQUEST_CODE_RINGTONE = 4711;

    /**
     * Must be set before the first click, because onClick starts the picker through it.
     */
    private Fragment fragment;

    public MaterialRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fragment that starts the picker and gets its result.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public CharSequence getSummary() {
        String ringtone = getPersistedString(null);
        if (ringtone == null) {
            return null;
        }
        // The summary is the sound's own title; a sound that can't be resolved gives null and so
        // no summary.
        Ringtone sound = RingtoneManager.getRingtone(getContext(), Uri.parse(ringtone));
        return sound != null ? sound.getTitle(getContext()) : null;
    }

    @Override
    protected void onClick() {
        String ringtone = getPersistedString(null);
        // The picker offers both the system default and silent, and preselects the stored sound
        // when one is stored.
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getTitle())
                .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtone != null ? Uri.parse(ringtone) : null);
        fragment.startActivityForResult(intent, REQUEST_CODE_RINGTONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code or a result without data leaves the stored value
        // untouched.
        if (requestCode != REQUEST_CODE_RINGTONE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        // A null URI means silent was picked; the key is removed rather than stored, so a missing
        // entry keeps meaning silent.
        if (ringtone != null) {
            persistString(ringtone.toString());
        } else {
            getSharedPreferences().edit().remove(getKey()).apply();
        }
        // Makes the list redraw this preference so the summary reflects the new choice.
        notifyChanged();
    }
}

/*
 * Binds the list_settings view of a SettingsFragment layout to its settingsListView field and
 * clears it again on unbind. The constructor fails if the view is missing or is not a ListView,
 * and unbind works only once, throwing on a second call.
 */
package com.meltarix.portal.ui.preferences;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.settingsListView = Utils.findRequiredViewAsType(source, R.id.list_settings, "field 'settingsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsListView = null;
  }
}

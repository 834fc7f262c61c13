/*
 * Looks up the check box and the two text fields of a MailSyncModule layout by id and stores them
 * in the module's fields; unbind nulls them again. Binding throws if any id is missing or has
 * another view type, and unbind throws if it is called a second time.
 */
package com.meltarix.portal.debug;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MailSyncModule_ViewBinding implements Unbinder {
  private MailSyncModule target;

  public MailSyncModule_ViewBinding(MailSyncModule target, View source) {
    this.target = target;

    target.debugMailSyncOverrideCheckbox = Utils.findRequiredViewAsType(source, R.id.debug_mail_sync_override, "field 'debugMailSyncOverrideCheckbox'", CheckBox.class);
    target.maxSyncPointOverride = Utils.findRequiredViewAsType(source, R.id.debug_mail_sync_max_sync_point, "field 'maxSyncPointOverride'", EditText.class);
    target.pageSizeOverride = Utils.findRequiredViewAsType(source, R.id.debug_mail_sync_page_size, "field 'pageSizeOverride'", EditText.class);
  }

  @Override
  public void unbind() {
    MailSyncModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above catches a repeated call.
    this.target = null;

    target.debugMailSyncOverrideCheckbox = null;
    target.maxSyncPointOverride = null;
    target.pageSizeOverride = null;
  }
}

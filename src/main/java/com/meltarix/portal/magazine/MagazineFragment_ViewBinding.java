/*
 * Looks up the four views that MagazineFragment marks with BindView in the inflated layout and
 * stores them in its fields; unbind sets those fields to null again. One binding serves exactly
 * one unbind.
 */
package com.meltarix.portal.magazine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.melvovel.mobile.android.mail.R;

public class MagazineFragment_ViewBinding implements Unbinder {
  private MagazineFragment target;

  @UiThread
  public MagazineFragment_ViewBinding(MagazineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message, so a layout change that drops a view fails at bind time.
    target.magazineWebview = Utils.findRequiredViewAsType(source, R.id.magazine_webview, "field 'magazineWebview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.magazine_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.magazine_pull_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingScreen = Utils.findRequiredView(source, R.id.loading_screen, "field 'loadingScreen'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MagazineFragment target = this.target;
    // A second unbind throws because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magazineWebview = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
    target.loadingScreen = null;
  }
}

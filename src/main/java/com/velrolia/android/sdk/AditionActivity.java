/*
 * Shows an in-app browser for the "url" intent extra, and finishes at once if the extra is missing
 * or empty. A WebView fills the screen above a bottom row of five buttons: back, forward, reload,
 * open in the system browser and close. The inner WebViewClient keeps the buttons in step with
 * page loads. It disables reload and open-in-browser while a page loads, then enables back and
 * forward according to the WebView's history.
 */
package com.velrolia.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.velrolia.android.sdk.util.FileUtil;
import com.velrolia.android.sdk.util.Log;

public class AditionActivity extends Activity {

	private WebView wv;
	private ImageButton back;
	private ImageButton forward;
	private ImageButton reload;
	private ImageButton openInBrowser;
	private ImageButton cancel;
	private String url;

	/**
	 * The ids let RelativeLayout rules refer to the views; the WebView's ABOVE rule names
	 * CONTROLS_ID.
	 */
	private static final int WEBVIEW_ID = 100;
	private static final int CONTROLS_ID = 101;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra("url");

		Log.d("url:" + url);

		if (url == null || url.length() == 0) {
			Log.d("url is not set");
			finish();
			return;
		}

		/* Setup root view */
		RelativeLayout rl = new RelativeLayout(this);

		/*
		 * setup webview
		 */
		wv = new WebView(this);
		if (Build.VERSION.SDK_INT >= 19) {
			// Remote WebView debugging is switched on only when SDK logging is not off, and only
			// from API 19.
			if(Log.LOG_LEVEL != Log.LEVEL_OFF) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		}
		wv.setId(WEBVIEW_ID);
		wv.setWebViewClient(new AditionWebViewClient());
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setJavaScriptEnabled(true);

		wv.loadUrl(url);


		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// The rule names the controls by id before they are added; RelativeLayout resolves it at
		// layout time, so the WebView stops above the button row.
		lp.addRule(RelativeLayout.ABOVE, CONTROLS_ID);

		wv.setLayoutParams(lp);

		rl.addView(wv);

		/*
		 * setup webviewcontrols
		 */

		LinearLayout ll = new LinearLayout(this);
		ll.setId(CONTROLS_ID);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(Color.LTGRAY);

		back = new ImageButton(this);
		back.setImageBitmap(FileUtil.stringToBitmap(Assets.getBack2xpng()));
		// Each button is 80 by 80 pixels, since ViewGroup.LayoutParams takes raw pixels and not
		// density-independent units.
		back.setLayoutParams(new ViewGroup.LayoutParams(80,80));
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wv.goBack();
			}
		});

		ll.addView(back);

		forward = new ImageButton(this);
		forward.setImageBitmap(FileUtil.stringToBitmap(Assets.getForward2xpng()));
		forward.setLayoutParams(new ViewGroup.LayoutParams(80,80));
		forward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wv.goForward();
			}
		});

		ll.addView(forward);

		reload = new ImageButton(this);
		reload.setImageBitmap(FileUtil.stringToBitmap(Assets.getReload2xpng()));
		reload.setLayoutParams(new ViewGroup.LayoutParams(80,80));
		reload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wv.reload();
			}
		});

		ll.addView(reload);

		openInBrowser = new ImageButton(this);
		openInBrowser.setImageBitmap(FileUtil.stringToBitmap(Assets.getOpenbrowser2xpng()));
		openInBrowser.setLayoutParams(new ViewGroup.LayoutParams(80,80));
		openInBrowser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the url from the intent extra in an external app, not whatever page the
				// WebView has navigated to since.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(myIntent);
			}
		});

		ll.addView(openInBrowser);

		cancel = new ImageButton(this);
		cancel.setImageBitmap(FileUtil.stringToBitmap(Assets.getClose2xpng()));
		cancel.setLayoutParams(new ViewGroup.LayoutParams(80,80));
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll.addView(cancel);

		lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		ll.setLayoutParams(lp);

		rl.addView(ll);

		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(rl);
	}

	private class AditionWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			reload.setEnabled(false);
			openInBrowser.setEnabled(false);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			openInBrowser.setEnabled(true);
			reload.setEnabled(true);
			back.setEnabled(view.canGoBack());
			forward.setEnabled(view.canGoForward());
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps every link inside this WebView, so the back and forward
			// buttons can follow it.
			return false;
		}
	}
}

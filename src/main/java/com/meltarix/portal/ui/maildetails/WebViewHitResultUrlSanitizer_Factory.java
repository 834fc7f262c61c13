/*
 * Supplies WebViewHitResultUrlSanitizer to Dagger; the factory needs no dependencies.
 */
package com.meltarix.portal.ui.maildetails;

import dagger.internal.Factory;

public final class WebViewHitResultUrlSanitizer_Factory implements Factory<WebViewHitResultUrlSanitizer> {
	/**
	 * The factory holds no state, so one shared instance serves every caller of create.
	 */
	private static final WebViewHitResultUrlSanitizer_Factory INSTANCE = new WebViewHitResultUrlSanitizer_Factory();

	@Override
	public WebViewHitResultUrlSanitizer get() {
		// Still builds a new sanitizer on each call.
		return new WebViewHitResultUrlSanitizer();
	}

	public static WebViewHitResultUrlSanitizer_Factory create() {
		return INSTANCE;
	}

	public static WebViewHitResultUrlSanitizer newWebViewHitResultUrlSanitizer() {
		return new WebViewHitResultUrlSanitizer();
	}
}

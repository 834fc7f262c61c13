/*
 * Shows the registration page in a web view and loads it with the app's user agent from the
 * injected header provider. The page address comes from ConfigHandler. The provider is injected in
 * onCreate, before onCreateView reads it.
 */
package com.meltarix.portal.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The provider's registration page for a new mail address, in a web view.
 */
public class RegistrationFragment extends Fragment {

    @Inject
    RegistrationHeaderProvider headerProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which calls headerProvider. Without it, that call throws a
        // NullPointerException.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.registration_fragment, container, false);
        final WebView webView = view.findViewById(R.id.registration_webview);
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The user agent goes into the settings for later requests, and the next line also sends
        // it as a header on the first load.
        webView.getSettings().setUserAgentString(headerProvider.getUserAgent());
        webView.loadUrl(ConfigHandler.getRegistrationUrl(requireContext()), headerProvider.getHeaders());
        return view;
    }
}
